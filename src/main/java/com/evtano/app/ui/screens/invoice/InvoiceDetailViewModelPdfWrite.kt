/*
 * Builds the invoice document through the view model and writes it as a PDF named from the invoice
 * number and customer name.
 */
package com.evtano.app.ui.screens.invoice

import com.evtano.app.data.repository.Invoice
import com.evtano.app.utils.export.DocumentPdf
import java.io.File

internal class InvoiceDetailViewModelPdfWrite(
    private val model: InvoiceDetailViewModel,
    private val invoice: Invoice,
) {
    suspend fun execute(): File = DocumentPdf.write(model.context, model.docFor(invoice), "Invoice_${invoice.number}_${invoice.customerName}")
}
