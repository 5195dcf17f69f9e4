package com.evtano.app.ui.screens.sale

import com.evtano.app.data.repository.Quotation

/**
 * Resolves the customer and line items, then updates the quotation being edited
 * or saves it as a new one.
 */
suspend fun persistSavedQuotation(
    model: NewSaleViewModel,
    draft: SaleDraft,
    quotation: Quotation,
): Quotation {
    val matched = model.resolveParty(draft.customer)
    // When no party matches, customerId becomes null and the quotation keeps its own customer
    // name.
    val named = quotation.copy(
        customerId = matched?.id,
        customerName = matched?.name ?: quotation.customerName,
        lines = model.resolveLines(quotation.lines),
    )
    val editId = model.editId
    // A non-null editId overwrites that quotation; otherwise a new one is saved.
    return if (editId != null) model.quotations.update(editId, named)
    else model.quotations.save(named)
}
