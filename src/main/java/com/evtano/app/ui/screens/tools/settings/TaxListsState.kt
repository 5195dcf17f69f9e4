/*
 * Tax rates, groups and component lists plus a busy flag, empty and false at first.
 */
package com.evtano.app.ui.screens.tools.settings

data class TaxListsState(
    val rates: List<TaxRateRow> = emptyList(),
    val groups: List<TaxGroupRow> = emptyList(),
    val components: List<TaxRateRow> = emptyList(),
    val busy: Boolean = false,
)
