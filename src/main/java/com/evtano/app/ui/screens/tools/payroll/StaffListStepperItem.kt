/*
 * Feeds StepperBar the state's date formatted with DAY_FMT, callbacks that shift the day by -1 and
 * +1 or call pickDate(true), and a trailing slot that holds StaffListDateConfirmContent only when
 * the date is not today.
 */
package com.evtano.app.ui.screens.tools.payroll

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evtano.app.ui.theme.Dimens
import java.time.LocalDate

/** Day stepper at the top of the staff list. */
@Composable
internal fun StaffListStepperItem(
    state: StaffListState,
    today: LocalDate,
    vm: StaffListViewModel
) {
    val s: String
    val isPast: Boolean
    s = state.date.format(DAY_FMT)
    // This is true only for dates strictly before today; today and later dates give false.
    isPast = state.date.isBefore(today)
    StepperBar(
        s,
        remember(vm) {
            { -> vm.shiftDay(-1) }
        },
        remember(vm) {
            { -> vm.shiftDay(1) }
        },
        isPast,
        Modifier.padding(horizontal = Dimens.pagePadding).padding(top = 12.dp),
        remember(vm) {
            { -> vm.pickDate(true) }
        },
        if (state.date != today)
            { { StaffListDateConfirmContent(vm, today) } }
        else
            null
    )
}
