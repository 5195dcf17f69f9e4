package com.evtano.app.ui.screens.sale

import androidx.lifecycle.ViewModel
import com.evtano.app.R
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.repository.Customer
import com.evtano.app.data.repository.InvoiceRepository
import com.evtano.app.data.repository.SaleRepository
import java.math.BigDecimal
import java.time.LocalDate
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import org.json.JSONArray
import org.json.JSONObject

class NewSaleViewModel : ViewModel() {

    private val repository: SaleRepository = container.saleRepository

    internal val invoices: InvoiceRepository = InvoiceRepository(container.database.invoiceDao())

    // --- Mutable data streams ---
    private val tcsOptions = MutableStateFlow<List<TcsOption>>(emptyList())

    private val draft = MutableStateFlow(SaleDraft())

    private var tcsFromEdit: JSONObject? = null

    /**
     * Populates the whole draft from a saved invoice's detail JSON so the user can
     * tweak it. Lines, charges and payments get fresh row ids.
     */
    private suspend fun loadForEdit(id: String) {
        val json = serverCall { invoices.detail(id) }
        if (json == null) {
            draft.update { it.copy(errorRes = R.string.api_failed_short) }
            return
        }
        val jl = json.optJSONArray("lines") ?: JSONArray()
        val all = (0 until jl.length()).map { jl.getJSONObject(it) }

        val lines = all.filter { !it.optBoolean("is_charge") }.map { o ->
            SaleLine(
                id = UUID.randomUUID().toString(),
                itemId = o.optString("item_id").takeIf { it.isNotBlank() && it != "null" },
                name = o.optString("name"),
                hsn = if (o.isNull("hsn")) "" else o.optString("hsn"),
                qty = jsonDecimal(o, "qty"),
                unit = if (o.isNull("unit")) "" else o.optString("unit"),
                price = jsonDecimal(o, "price"),
                priceIncludesTax = o.optBoolean("price_includes_tax"),
                discount = jsonDecimal(o, "discount"),
                taxRate = jsonDecimal(o, "tax_rate"),
            )
        }
        // Lines flagged is_charge become charge rows that keep their tax rate. They go after the
        // bill charges.
        val lineCharges = all.filter { it.optBoolean("is_charge") }.map { o ->
            BillCharge(UUID.randomUUID().toString(), o.optString("name"),
                jsonDecimal(o, "price").stripTrailingZeros().toPlainString(), jsonDecimal(o, "tax_rate"))
        }
        // Prefer the itemized charges list; fall back to the scalar `other_charges`
        // as a single "Other Charges" row.
        val cj = json.opt("charges")
        // The charges list may come as a JSON array or as a JSON-encoded string. A string that
        // fails to parse counts as absent.
        val chargesArr: JSONArray? = when (cj) {
            is JSONArray -> cj
            is String -> runCatching { JSONArray(cj) }.getOrNull()
            else -> null
        }
        val chargeRows = jsonDecimal(json, "other_charges")
        val otherCharges: List<BillCharge> = when {
            // stripTrailingZeros plus toPlainString turns "150.00" into "150" and never produces
            // exponent form such as "1E+2".
            chargesArr != null -> (0 until chargesArr.length()).map { chargesArr.getJSONObject(it) }.map { o ->
                BillCharge(UUID.randomUUID().toString(), o.optString("name"),
                    jsonDecimal(o, "amount").stripTrailingZeros().toPlainString(), null)
            }
            // Used only when no charges list exists and other_charges is positive.
            chargeRows.signum() > 0 -> listOf(BillCharge(UUID.randomUUID().toString(), "Other Charges",
                chargeRows.stripTrailingZeros().toPlainString(), null))
            else -> emptyList()
        }
        val ja = json.optJSONArray("payments") ?: JSONArray()
        // Map each payment method to a tender mode: bank-like methods become BANK,
        // unknown ones CASH. The raw method is kept as the row reference.
        val payRows = (0 until ja.length()).map { ja.getJSONObject(it) }.map { o ->
            val m = o.optString("method")
            PayRow(
                UUID.randomUUID().toString(),
                when (m) {
                    "upi" -> PaymentMode.UPI
                    "card" -> PaymentMode.CARD
                    "bank_transfer", "cheque", "online" -> PaymentMode.BANK
                    else -> PaymentMode.CASH
                },
                jsonDecimal(o, "amount").stripTrailingZeros().toPlainString(),
                reference = m.takeIf { it.isNotBlank() },
            )
        }
        // Sum of per-line discounts, subtracted from the invoice's total discount below.
        val lineDiscount = lines.fold(BigDecimal.ZERO) { acc, l -> acc.add(l.discount) }
        tcsFromEdit = json.optJSONObject("tcs")

        val custs = repository.customers.first()
        val partyId = jsonText(json, "party_id")
        // A party missing from the local customer list is rebuilt from the invoice fields. A blank
        // party_id means no customer.
        val customer = custs.find { it.id == partyId } ?: if (partyId.isNotBlank()) Customer(
            partyId, jsonText(json, "party_name"),
            jsonText(json, "party_phone"), null,
            jsonText(json, "place_of_supply_code"), "",
        ) else null

        draft.value = SaleDraft(
            customer = customer,
            billNumber = jsonText(json, "number"),
            date = runCatching { LocalDate.parse(jsonText(json, "date")) }.getOrDefault(LocalDate.now()),
            paymentMode = payRows.firstOrNull()?.mode ?: PaymentMode.DUE,
            lines = lines,
            discountOnBill = jsonDecimal(json, "discount").subtract(lineDiscount).max(BigDecimal.ZERO),
            discountBeforeTax = json.optBoolean("discount_before_tax"),
            notes = jsonText(json, "notes").take(200),
            dueDate = runCatching { LocalDate.parse(jsonText(json, "due_date")) }.getOrNull(),
            reference = jsonText(json, "reference"),
            placeOfSupplyCode = jsonText(json, "place_of_supply_code").ifBlank { null },
            otherCharges = otherCharges + lineCharges,
            roundOffOverride = if (jsonDecimal(json, "round_off").signum() != 0) true else null,
            payments = payRows.ifEmpty { listOf(PayRow("p0")) },
            terms = jsonText(json, "terms").replace("\r\n", "\n"),
            termsTouched = true,
        )
        // The saved TCS object is always kept in tcsFromEdit, but it is applied here only if TCS
        // options are already loaded.
        if (tcsOptions.value.isNotEmpty()) tcsFromEdit?.let { applyTcsFromEdit(it) }
    }

    /**
     * JSON null maps to "" instead of optString's "null".
     */
    private fun jsonText(json: JSONObject, key: String): String =
        if (json.isNull(key)) "" else json.optString(key, "")

    /**
     * Missing, JSON null or non-numeric values all become zero.
     */
    private fun jsonDecimal(json: JSONObject, key: String): BigDecimal =
        json.optString(key, "0").toBigDecimalOrNull() ?: BigDecimal.ZERO

}
