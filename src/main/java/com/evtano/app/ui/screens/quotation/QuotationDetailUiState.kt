/*
 * Immutable state for one quotation's detail view; its defaults describe a screen that is still
 * loading, with no quotation yet and nothing busy.
 */
package com.evtano.app.ui.screens.quotation

import com.evtano.app.data.repository.Quotation

data class QuotationDetailUiState(
    val loading: Boolean = true,
    val quotation: Quotation? = null,
    val justSaved: Boolean = false,
    val busy: Boolean = false,
    val phone: String = "",
    val closed: Boolean = false,
)
