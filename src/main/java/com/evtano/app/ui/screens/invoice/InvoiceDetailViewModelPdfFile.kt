/*
 * Runs the invoice PDF write on the IO dispatcher and suspends until the written file is returned,
 * keeping the file work off the caller's dispatcher.
 */
package com.evtano.app.ui.screens.invoice

import com.evtano.app.data.repository.Invoice
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class InvoiceDetailViewModelPdfFile(
    private val model: InvoiceDetailViewModel,
    private val invoice: Invoice,
) {
    suspend fun execute(): File = withContext(Dispatchers.IO) { InvoiceDetailViewModelPdfWrite(model, invoice).execute() }
}
