package com.evtano.app.ui.screens.tools.payroll

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.evtano.app.R
import java.time.LocalDate

/** Button in the stepper bar that moves the selected day back to today. */
@Composable
internal fun StaffListDateConfirmContent(
    vm: StaffListViewModel,
    today: LocalDate
) {
    // Keyed on today as well as vm, so the click sets the current day after midnight rather than
    // the day first captured.
    TextButton(
        onClick = remember(vm, today) {
            { -> vm.setDate(today) }
        }
    ) {
        Text(stringResource(R.string.pr_today))
    }
}
