/*
 * Renders the invoice PDF to a PNG on the IO dispatcher, then shares the image; when rendering
 * gives null, it sets the PDF failure message instead of sharing.
 */
package com.evtano.app.ui.screens.invoice

import com.evtano.app.R
import com.evtano.app.data.repository.Invoice
import com.evtano.app.utils.export.ReportExport
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class InvoiceDetailViewModelShareImage(
    private val model: InvoiceDetailViewModel,
    private val file: File,
    private val invoice: Invoice,
) {
    suspend fun execute() {
        val png = withContext(Dispatchers.IO) { InvoiceDetailViewModelPngRender(file, model, invoice).render() }
        if (png == null) {
            model.message.value = R.string.pdf_failed
            return
        }
        ReportExport.share(model.context, png)
    }
}
