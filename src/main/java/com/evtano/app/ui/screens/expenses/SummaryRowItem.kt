/*
 * Draws the heading line above the expense list: a title on the left and, beside it, the number of
 * listed rows with their filtered total formatted by money. Both values are read from the state
 * object held since construction, so they describe the same state.
 */
package com.evtano.app.ui.screens.expenses

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.evtano.app.R
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary

/**
 * Item row: list title on the left, entry count and filtered total on the right.
 */
internal class SummaryRowItem(
    private val state: ExpensesUiState,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
    ) {
        // The horizontal padding uses the same Dimens.pagePadding as each expense item, so the
        // heading lines up with the rows below it.
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = Dimens.pagePadding).padding(top = 16.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the title all width left after the count text is measured, which
            // keeps the count at the right edge; a long title wraps instead of squeezing the
            // count.
            Text(
                text = stringResource(R.string.expense_list),
                modifier = Modifier.weight(1f),
                color = textPrimary,
                style = MaterialTheme.typography.titleLarge,
            )
            // entries_total takes two format arguments in order: the row count as an integer and
            // the already formatted total string. For example, three filtered rows give 3 as the
            // first argument.
            Text(
                text = stringResource(R.string.entries_total, state.rows.size, money(state.filteredTotal)),
                color = textSecondary,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
