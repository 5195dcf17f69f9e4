package com.evtano.app.ui.screens.tools.payroll

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** One staff card of the list, for the row at [index]. */
@Composable
internal fun StaffListRowItems(
    state: StaffListState,
    onOpen: Function1<String, Unit>,
    vm: StaffListViewModel,
    index: Int
) {
    // index must be within state.rows; an index outside it throws IndexOutOfBoundsException.
    val row: StaffRow = state.rows[index]
    // Both callbacks are keyed on row, so after the row changes they act on the new row's id and
    // data.
    StaffCard(
        row,
        remember(onOpen, row) {
            { -> onOpen.invoke(row.id) }
        },
        remember(vm, row) {
            { status: AttStatus -> vm.mark(row, status) }
        }
    )
}
