/*
 * Forwards the list state and view model to Summary unchanged.
 */
package com.evtano.app.ui.screens.tools.payroll

import androidx.compose.runtime.Composable

@Composable
internal fun StaffListSummaryItem(
    state: StaffListState,
    vm: StaffListViewModel
) {
    Summary(state, vm)
}
