package com.evtano.app.ui.screens.sale

import com.evtano.app.data.repository.Invoice

/** Resolves the party and lines, then updates the invoice being edited or saves a new one. */
internal class PersistSaveBlock(
    private val viewModel: NewSaleViewModel,
    private val draft: SaleDraft,
    private val invoice: Invoice,
    private val confirmLowStock: Boolean,
) {
    suspend operator fun invoke(): Invoice? {
        val party = viewModel.resolveParty(draft.customer)
        // With no resolved party the customer id is cleared, but the invoice's own customer name
        // is kept.
        val resolved = invoice.copy(
            customerId = party?.id,
            customerName = party?.name ?: invoice.customerName,
            lines = viewModel.resolveLines(invoice.lines),
        )
        val id = viewModel.editId
        // A set editId updates that invoice in place; confirmLowStock goes to both update and
        // save.
        return if (id != null) viewModel.invoices.update(id, resolved, confirmLowStock)
        else viewModel.invoices.save(resolved, confirmLowStock)
    }
}
