package com.evtano.app.ui.screens.returns

import com.evtano.app.data.repository.ReturnKind
import com.evtano.app.domain.gst.GstInvoiceResult

// ── Return form ───────────────────────────────────────────────────────────────

data class ReturnFormState(
    val kind: ReturnKind = ReturnKind.SALE,
    val loading: Boolean = true,
    val billNumber: String = "",
    val partyId: String? = null,
    val partyName: String = "",
    val stateCode: String = "",
    val picks: List<ReturnPick> = emptyList(),
    val noteOnly: Boolean = false,
    val notes: String = "",
    val totals: GstInvoiceResult? = null,
    val saving: Boolean = false,
    val savedId: String? = null,
    val error: Int? = null,
)
