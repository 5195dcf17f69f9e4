/*
 * Screen state for bulk editing: loading and saving flags, group, query, editable rows and tax
 * options.
 */
package com.evtano.app.ui.screens.tools.bulkedit

data class BulkState(
    val loading: Boolean = true,
    val saving: Boolean = false,
    val group: Int = 0,
    val query: String = "",
    val rows: List<BulkRow> = emptyList(),
    val taxes: List<TaxOpt> = emptyList(),
) {
    val changedCount get() = rows.count { it.changed }
    /**
     * Finds the row's tax_rate_id among taxes, taking the first match; no match gives 0.0.
     */
    fun rate(r: BulkRow): Double = taxes.firstOrNull { it.id == r.v("tax_rate_id") }?.rate ?: 0.0
}
