package com.evtano.app.ui.screens.invoice

import com.evtano.app.data.repository.InvoiceRepository
import com.evtano.app.utils.export.DocSettings
import com.evtano.app.utils.export.DocumentPdf
import com.evtano.app.utils.export.WebPdf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

// The invoice / extra-state collection loop of [InvoiceDetailViewModel]:
// re-runs whenever the invoice or the (copy, rev) pair of the extra state changes.

internal suspend fun InvoiceDetailViewModel.collectInvoiceDetail(repository: InvoiceRepository) {
    // Only copy and rev are watched, so the phone and preview writes below do not
    // re-trigger this loop; collectLatest cancels an in-progress lookup or render when a newer
    // invoice or stamp arrives.
    repository.observe(id)
        .combine(
            extra.map { it.copy to it.rev }.distinctUntilChanged()
        ) { inv, stamp -> inv to stamp }
        .collectLatest { (inv, _) ->
            if (inv == null) return@collectLatest
            // Resolve the customer phone on every (re)emission, falling back to
            // the WhatsApp number when the phone is blank.
            val phone = withContext(Dispatchers.IO) {
                // A missing customerId or customer gives an empty phone rather than null.
                inv.customerId?.let { customers.getById(it) }
                    ?.let { c -> c.phone.ifBlank { c.whatsapp } }.orEmpty()
            }
            // This write leaves copy and rev unchanged, so the combined flow does not fire again.
            extra.update { it.copy(phone = phone) }
            // Refresh the in-screen preview; a failed render yields no bitmap.
            WebPdf.previews(
                context, writer, id, extra.value.copy, WebPdf.sig(inv),
                render = {
                    withContext(Dispatchers.IO) {
                        runCatching {
                            DocumentPdf.preview(
                                context, docFor(inv),
                                DocSettings.template(context), DocSettings.paper(context),
                            )
                        }.getOrNull()
                    }
                },
                onPreview = { bitmap -> extra.update { it.copy(preview = bitmap) } },
            )
        }
}
