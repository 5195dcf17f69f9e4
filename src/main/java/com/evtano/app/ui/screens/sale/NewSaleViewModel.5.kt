package com.evtano.app.ui.screens.sale

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.evtano.app.R
import com.evtano.app.data.repository.CategoryRepository
import com.evtano.app.data.repository.CustomerRepository
import com.evtano.app.data.repository.InvoiceRepository
import com.evtano.app.data.repository.Product
import com.evtano.app.data.repository.ProductRepository
import com.evtano.app.data.repository.SettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.math.BigDecimal
import java.time.LocalDate
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class NewSaleViewModel @Inject constructor(
    savedState: SavedStateHandle,
    customers: CustomerRepository,
    private val products: ProductRepository,
    private val category: CategoryRepository,
    private val invoices: InvoiceRepository,
    private val settings: SettingsRepository,
) : ViewModel() {

    private val productsFlow: StateFlow<List<Product>>

    private val draft = MutableStateFlow(SaleDraft())

    fun addCharge() = draft.update {
        it.copy(charges = it.charges + BillCharge(UUID.randomUUID().toString()))
    }
    fun chargeName(id: String, v: String) = draft.update {
        it.copy(charges = it.charges.map { c -> if (c.id == id) c.copy(name = v.take(40)) else c })
    }
    fun chargeAmount(id: String, v: String) = draft.update {
        // Keeps only digits and dots, up to 10 characters. For example, "Rs 1,250" becomes "1250".
        val digits = v.filter { ch -> ch.isDigit() || ch == '.' }.take(10)
        it.copy(charges = it.charges.map { c ->
            if (c.id == id) c.copy(amount = digits) else c
        })
    }
    fun chargeTax(id: String, rate: BigDecimal?) = draft.update {
        it.copy(charges = it.charges.map { c ->
            if (c.id == id) c.copy(taxRate = rate) else c
        })
    }
    fun removeCharge(id: String) = draft.update {
        it.copy(charges = it.charges.filterNot { c -> c.id == id })
    }
    fun setRoundOff(on: Boolean) = draft.update { it.copy(roundOff = on) }

    fun payAmount(id: String, v: String) = draft.update { current ->
        val digits = v.filter { it.isDigit() || it == '.' }.take(12)
        val updated = current.payRows.map { if (it.id == id) it.copy(amount = digits) else it }
        // Keep the header payment-mode chip in sync with the first entered
        // split row.
        val mode = updated.firstOrNull { it.value.signum() > 0 }?.mode
            ?: if (current.paymentMode == PaymentMode.DUE) null else current.paymentMode
        // Any manual amount edit turns off fully-paid, because the rows may no longer add up to
        // the total.
        current.copy(payRows = updated, paymentMode = mode, fullyPaid = false)
    }

    fun payMode(id: String, mode: PaymentMode) = draft.update {
        it.copy(payRows = it.payRows.map { r -> if (r.id == id) r.copy(mode = mode) else r })
    }

    fun addPayRow() = draft.update {
        it.copy(
            payRows = it.payRows + PayRow(UUID.randomUUID().toString(), PaymentMode.UPI),
            fullyPaid = false,
        )
    }

    fun removePayRow(id: String) = draft.update {
        // At least one payment row is always kept, so there is a row to settle the balance on.
        if (it.payRows.size <= 1) it else it.copy(payRows = it.payRows.filterNot { r -> r.id == id })
    }

    fun setFullyPaid(on: Boolean) = draft.update {
        if (!on) {
            // Turning fully-paid off clears every amount but keeps the rows and their modes.
            it.copy(
                fullyPaid = false,
                payRows = it.payRows.map { r -> r.copy(amount = "") },
            )
        } else {
            // Reduce (not wipe) the entry: keep the LAST row's mode and settle
            // the remaining balance on it.
            val grand = totalsFor(it.lines, it).grandTotal
            // Only the rows before the last count as already settled. The last row takes the
            // balance, floored at zero. Example: grand total 500 with earlier rows 120 and 80
            // gives the last row "300".
            val others = it.payRows.dropLast(1)
                .fold(BigDecimal.ZERO) { acc, r -> acc.add(r.value) }
            // last() throws on an empty list. removePayRow never removes the only remaining row.
            val lastRow = it.payRows.last()
            val mode = lastRow.mode
            val keep = it.payRows.dropLast(1)
            val remainder = grand.subtract(others).max(BigDecimal.ZERO)
            // toPlainString after stripTrailingZeros keeps "300.00" as "300" instead of "3E+2".
            val lastAmt = remainder.stripTrailingZeros().toPlainString()
            it.copy(
                fullyPaid = true,
                payRows = keep + lastRow.copy(amount = lastAmt),
                paymentMode = mode,
            )
        }
    }
    /**
     * Choosing a date also closes the date picker.
     */
    fun setDate(date: LocalDate) = draft.update { it.copy(date = date, datePicker = null) }
    fun setValidTill(date: LocalDate) = draft.update { it.copy(validTill = date, datePicker = null) }

    fun setDueDate(date: LocalDate) = draft.update { it.copy(dueDate = date, datePicker = null) }
    fun setReference(value: String) = draft.update { it.copy(reference = value.take(100)) }
    fun setPlaceOfSupply(code: String) = draft.update { it.copy(placeOfSupply = code) }

    fun setQuickQuery(value: String) = draft.update { it.copy(quickQuery = value.take(60)) }

    fun quickAdd(productId: String) {
        // Codes for products missing from the loaded list are ignored.
        val p = productsFlow.value.find { it.id == productId } ?: return
        draft.update { d ->
            val existing = d.lines.find { it.productId == p.id }
            // Adding a product already on the bill raises that line's quantity by one instead of
            // adding a duplicate line.
            val newLines = if (existing != null) d.lines.map {
                if (it.id == existing.id) it.copy(qty = it.qty.add(BigDecimal.ONE)) else it
            } else d.lines + SaleLine(
                id = UUID.randomUUID().toString(), productId = p.id,
                name = p.name, hsn = p.hsn, qty = BigDecimal.ONE,
                unit = p.unit, price = priceFor(p),
                priceInclusive = p.priceInclusive, discount = BigDecimal.ZERO, taxRate = p.gstRate,
            )
            d.copy(lines = newLines, quickQuery = "")
        }
    }

    // Barcode scan: add the product whose barcode or SKU matches the code,
    // otherwise flag an error on the draft.
    fun scanned(code: String) {
        val trimmed = code.trim()
        val p = productsFlow.value.firstOrNull {
            // The code is trimmed and compared case-insensitively. The first product whose barcode
            // or SKU matches wins.
            it.barcode.equals(trimmed, true) || it.sku.equals(trimmed, true)
        }
        if (p != null) quickAdd(p.id)
        else draft.update { it.copy(error = R.string.no_item_for_barcode) }
    }

    /**
     * Clearing the sheet means the catalog never opens on top of another sheet.
     */
    fun openPicker() = draft.update { it.copy(catalogOpen = true, sheet = null) }

}
