/*
 * Holds the invoice detail screen's state as a data class of read-only values, so a new state is
 * made with copy().
 */
package com.evtano.app.ui.screens.invoice

import android.graphics.Bitmap
import android.net.Uri
import com.evtano.app.data.repository.Invoice

/**
 * With no arguments it starts with loading true, no invoice or payments, and zero counters.
 */
data class InvoiceDetailUiState(
    val loading: Boolean = true,
    val invoice: Invoice? = null, val justSaved: Boolean = false,
    val busy: Boolean = false, val message: Int? = null,
    val payments: List<PayHistory> = emptyList(),
    val confirm: String? = null, val closed: Boolean = false,
    val preview: Bitmap? = null,
    val copy: Int = 0,
    val phone: String = "", val rev: Int = 0, val opened: Uri? = null,
)
