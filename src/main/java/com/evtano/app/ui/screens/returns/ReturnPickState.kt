/*
 * Groups return kind, query, an optional party and lists of parties and bills, defaulting to SALE
 * with everything else empty.
 */
package com.evtano.app.ui.screens.returns

import com.evtano.app.data.repository.ReturnKind

data class ReturnPickState(
    val kind: ReturnKind = ReturnKind.SALE,
    val query: String = "",
    val party: PickParty? = null,
    val parties: List<PickParty> = emptyList(),
    val bills: List<PickBill> = emptyList(),
)
