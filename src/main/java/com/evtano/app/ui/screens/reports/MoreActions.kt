package com.evtano.app.ui.screens.reports

/** Click handlers used by [MoreReportsCard]. */
internal data class MoreActions(
    val onOpenGst: () -> Unit,
    val onOpenCustomers: () -> Unit,
    val onPick: (MoreReport) -> Unit,
    val onExport: (Boolean) -> Unit,
    val onAllReports: () -> Unit = {}
)
