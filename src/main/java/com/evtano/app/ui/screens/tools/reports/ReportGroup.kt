package com.evtano.app.ui.screens.tools.reports

import com.evtano.app.R

/**
 * A logical grouping of the reports as the dashboard presents them. The keys
 * are the web dashboard's report keys.
 */
internal enum class ReportGroup(val label: Int, val keys: List<String>) {
    /**
     * Keys must match the web dashboard's report keys exactly, since each one is also passed as
     * the {key} argument of WebReportRoutes.one.
     */
    ACCOUNTS(R.string.wr_g_accounts, listOf(
        "profit-loss", "balance-sheet", "trial-balance",
        "cash-flow", "day-book", "all-transactions")),
    SALES(R.string.wr_g_sales, listOf(
        "sales", "purchase", "bill-wise-profit", "party-wise-pl",
        "sale-purchase-by-party", "all-parties", "party-statement")),
    ITEMS(R.string.wr_g_items, listOf(
        "stock-summary", "low-stock-summary", "item-wise-pl",
        "item-category-pl", "item-wise-discount")),
    GST(R.string.wr_g_gst, listOf(
        "gstr-1", "gstr-2", "gstr-3b", "gstr-9",
        "hsn-summary", "sac-report")),
    /**
     * MORE lists no keys, so a lookup by key never resolves to it.
     */
    MORE(R.string.wr_g_more, emptyList()),
}
