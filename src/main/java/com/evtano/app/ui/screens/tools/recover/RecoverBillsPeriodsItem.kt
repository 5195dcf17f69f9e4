/*
 * Renders a ToolChoiceRow of period options built from PERIODS, highlights the entry equal to
 * state.value.days and passes the chosen entry to model.days.
 */
package com.evtano.app.ui.screens.tools.recover

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.evtano.app.R
import com.evtano.app.ui.screens.tools.ToolChoiceRow

@Composable
internal fun LazyItemScope.RecoverBillsPeriodsItem(
    model: RecoverBillsViewModel,
    state: State<RecoverState>,
) {
    ToolChoiceRow(
        options = PERIODS.map { d ->
            when (d) {
                // 0 is labelled all time and 365 a year; any other value, such as 30, formats
                // rb_days with that number.
                0 -> stringResource(R.string.rb_all_time)
                365 -> stringResource(R.string.rb_year)
                else -> stringResource(R.string.rb_days, d)
            }
        },
        selectedIndex = PERIODS.indexOf(state.value.days),
        onSelect = { model.days(PERIODS[it]) },
    )
}
