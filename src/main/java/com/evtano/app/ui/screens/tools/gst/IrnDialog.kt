package com.evtano.app.ui.screens.tools.gst

/** IRN (e-invoice) dialog for an invoice row and its IRN details. */
data class IrnDialog(
    val rowId: String?,
    val irn: String = "",
    val ackNo: String = "",
    val ackDate: String = "",
    val response: String = "",
)
