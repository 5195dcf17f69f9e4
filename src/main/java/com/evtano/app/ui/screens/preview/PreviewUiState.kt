package com.evtano.app.ui.screens.preview

import android.graphics.Bitmap
import com.evtano.app.invoice.InvoicePaper
import com.evtano.app.utils.export.InvoiceDoc

/** UI state of the invoice preview screen. */
data class PreviewUiState(
    val doc: InvoiceDoc? = null,
    val paper: InvoicePaper = InvoicePaper.A4,
    val template: String = "premium",
    val bitmap: Bitmap? = null,
    val busy: Boolean = false,
    val message: String? = null,
    /** The customer's phone, when known. */
    val phone: String? = null,
    val fileName: String = "",
)
