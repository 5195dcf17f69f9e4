package com.evtano.app.ui.screens.returns

import com.evtano.app.data.repository.ReturnDoc
import com.evtano.app.data.repository.ReturnKind

/**
 * The defaults describe an empty sale-returns screen: nothing listed, nothing open, no dialog, not
 * busy.
 */
data class ReturnsUiState(
    /** Which ledger is shown (sale or purchase returns). */
    val kind: ReturnKind = ReturnKind.SALE,
    /** The returns listed for [kind]. */
    val rows: List<ReturnDoc> = emptyList(),
    /** The return that is open, or null. */
    val open: ReturnDoc? = null,
    /** Whether the delete confirmation is showing. */
    val confirmDelete: Boolean = false,
    val busy: Boolean = false,
)
