package com.evtano.app.ui.screens.purchase

import com.evtano.app.data.repository.Purchase

/** save block: resolve the supplier and lines; update in edit mode, save otherwise. */
class SavedPurchaseBlock(
    private val viewModel: NewPurchaseViewModel,
    private val draft: PurchaseDraft,
    private val purchase: Purchase,
) {
    suspend operator fun invoke(): Purchase {
        // A null party leaves supplierId null.
        val party = viewModel.resolveParty(draft.supplier)
        val resolved = purchase.copy(
            supplierId = party?.id,
            // Fall back to the name typed on the purchase when no party resolves.
            supplierName = party?.name ?: purchase.supplierName,
            lines = viewModel.resolveLines(purchase.lines),
        )
        // Read once into a local so the null check holds for the call below; non-null updates that
        // purchase, null saves a new one.
        val editId = viewModel.editId
        return if (editId != null) {
            viewModel.purchases.update(editId, resolved)
        } else {
            viewModel.purchases.save(resolved)
        }
    }
}
