/*
 * Screen-local subset of ItemDetailUiState, with the same names, types and defaults, minus
 * loading, product, timeline, adjust and customers.
 */
package com.evtano.app.ui.screens.stock

internal data class Local(
    val tab: Int = 0, val confirmDelete: Boolean = false, val deleted: Boolean = false,
    val busy: Boolean = false,
    val godowns: List<GodownQty> = emptyList(), val serials: List<SerialRow> = emptyList(),
    val ppOn: Boolean = false, val ppRows: List<PartyPriceRow> = emptyList(), val ppAdd: Boolean = false,
)
