package com.evtano.app.ui.screens.sale

import androidx.lifecycle.ViewModel
import com.evtano.app.data.repository.Product
import com.evtano.app.domain.gst.GstInvoiceResult
import java.math.BigDecimal
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class NewSaleViewModel : ViewModel() {
    private val productsFlow: StateFlow<List<Product>>

    /** Products created inline from the line editor, keyed by id. */
    private val pendingProducts = HashMap<String, Product>()

    private val draft: MutableStateFlow<SaleDraft>

    fun closePicker() = draft.update { it.copy(pickerOpen = false) }

    // ---- Intents: cart --------------------------------------------------

    fun stepLine(id: String, delta: Int) = draft.update { d ->
        val line = d.lines.find { it.id == id } ?: return@update d
        // Reaching zero or below drops the line from the cart, so stepping 1 by -1 removes it.
        // changeQty never removes a line.
        val next = line.qty + BigDecimal(delta)
        d.copy(
            lines = if (next.signum() <= 0) d.lines.filterNot { it.id == id }
            else d.lines.map { if (it.id == id) it.copy(qty = next) else it },
        )
    }

    fun pickerCreate(name: String) {
        // Order matters. openEditor replaces the editor with a blank one, so the name must be set
        // afterwards. A null id matches no line, so this always starts a new entry.
        openEditor(null)
        if (name.isNotBlank()) editorName(name)
    }

    fun openLineMenu(id: String?) = draft.update { it.copy(lineMenuId = id) }

    fun changeQty(id: String, delta: Int) = draft.update { d ->
        d.copy(
            lines = d.lines.map { line ->
                if (line.id != id) line
                else {
                    // Clamped at one, so the line stays in the cart. With qty 1 and delta -3, qty
                    // stays 1.
                    val qty = (line.qty + BigDecimal(delta)).max(BigDecimal.ONE)
                    line.copy(qty = qty)
                }
            },
        )
    }

    fun removeLine(id: String) = draft.update { d ->
        d.copy(lines = d.lines.filterNot { it.id == id }, lineMenuId = null)
    }

    // ---- Intents: line editor ------------------------------------------

    /** Opens the editor sheet, pre-filled when editing an existing cart line. */
    fun openEditor(lineId: String?) = draft.update { d ->
        d.copy(
            editor = d.lines.find { it.id == lineId }?.let {
                LineMath.fromLine(it, ::priceFor)
            } ?: LineEditor(),
        )
    }

    fun closeEditor() = draft.update { it.copy(editor = null) }

    /** Typing the name unlinks any auto-ticked product. */
    fun editorName(value: String) = edit { it.copy(productId = null, name = value, nameTyped = true) }

    fun editorUseTyped() = edit { it.copy(productId = null, nameTyped = false) }

    fun editorPick(productId: String) = edit { e ->
        val product = productsFlow.value.find { it.id == productId } ?: return@edit e
        LineMath.pick(e, product, priceFor(product), ::priceFor)
    }

    fun editorQty(value: String) = edit { LineMath.resync(it.copy(qty = value), true, ::priceFor) }

    fun editorUnit(value: String) = edit { it.copy(unit = value) }

    /**
     * Keeps only letters and digits, at most 8. For example, "1234-56 78" becomes "12345678".
     */
    fun editorHsn(value: String) = edit { it.copy(hsn = value.filter(Char::isLetterOrDigit).take(8)) }

    fun editorRate(value: String) = edit { LineMath.resync(it.copy(rate = value), true, ::priceFor) }

    fun editorInclusive(value: Boolean) = edit { LineMath.resync(it.copy(inclusive = value), true, ::priceFor) }

    fun editorGst(rate: BigDecimal) = edit { LineMath.resync(it.copy(gstRate = rate), true, ::priceFor) }

    fun editorDiscPct(value: String) = edit { LineMath.resync(it.copy(discountPct = value), true, ::priceFor) }

    fun editorDiscAmt(value: String) = edit { LineMath.resync(it.copy(discountAmt = value), false, ::priceFor) }

    fun editorTotal(value: String) = edit { LineMath.fromTypedTotal(it, value) }

    /** Commits the line; [andNew] keeps the sheet open for the next item. */
    fun editorSave(andNew: Boolean): Boolean {
        // Returns false when no editor is open, and nothing is committed.
        val editor = draft.value.editor ?: return false
        // On an invalid line the sheet stays open with errors shown, and neither the cart nor
        // pendingProducts changes.
        if (!editor.isValid) {
            edit { it.copy(showErrors = true) }
            return false
        }
        // A new product for an unlinked line is parked in [pendingProducts].
        val created = if (editor.productId == null) LineMath.newProduct(editor, false) else null
        // Keyed by the same id the saved line links to, so a later lookup by that line's productId
        // finds it.
        created?.let { pendingProducts[it.id] = it }
        val line = LineMath.toLine(editor, editor.productId ?: created?.id)
        draft.update { d ->
            d.copy(
                lines = if (editor.lineId == null) {
                    // A null lineId means a new entry, which is appended to the end of the cart.
                    d.lines + line
                } else {
                    // Editing replaces the matching line in place, so cart order is kept.
                    d.lines.map { if (it.id == editor.lineId) line else it }
                },
                editor = if (andNew) LineEditor() else null,
            )
        }
        return true
    }

    /**
     * Totals are computed on a copy of the draft with rate zero, and the live draft is left
     * unchanged.
     */
    internal fun probeTotals(lines: List<SaleLine>): GstInvoiceResult =
        totalsFor(lines, draft.value.copy(rate = BigDecimal.ZERO))

    /**
     * When no editor is open, the draft is returned unchanged, so editor intents do nothing.
     */
    private fun edit(block: (LineEditor) -> LineEditor) = draft.update { d ->
        d.copy(editor = d.editor?.let(block) ?: return@update d)
    }

    // ---- Intents: inline customer add -----------------------------------

    fun openCustomerForm(prefillName: String) = draft.update {
        it.copy(customerSearch = null, customerForm = CustomerForm(name = prefillName))
    }

    fun closeCustomerForm() = draft.update { it.copy(customerForm = null) }

    private fun editCustomerForm(block: (CustomerForm) -> CustomerForm) = draft.update { d ->
        d.copy(customerForm = d.customerForm?.let(block) ?: return@update d)
    }

    /**
     * Any name edit clears the earlier conflict flag.
     */
    fun cfName(v: String) = editCustomerForm { it.copy(name = v, nameConflict = false) }

    fun cfPhone(v: String) = editCustomerForm { it.copy(phone = PartyFormLogic.phone(v)) }

    fun cfWhatsapp(v: String) = editCustomerForm { it.copy(whatsapp = PartyFormLogic.phone(v)) }

    fun cfSameWhatsapp(v: Boolean) = editCustomerForm { it.copy(sameWhatsapp = v) }

    fun cfEmail(v: String) = editCustomerForm { it.copy(email = v.trim()) }

    fun cfAddress(v: String) = editCustomerForm { it.copy(address = v) }

    fun cfArea(v: String) = editCustomerForm { it.copy(area = v) }

    fun cfCity(v: String) = editCustomerForm { it.copy(city = v) }

    fun cfState(index: Int) = editCustomerForm { it.copy(stateIndex = index) }

    fun cfGstin(v: String) = editCustomerForm { PartyFormLogic.gstin(it, v) }

}
