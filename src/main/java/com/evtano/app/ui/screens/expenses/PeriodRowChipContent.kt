/*
 * Returns a lazy-list item lambda that draws one chip per index by looking the filter up by
 * position in ExpenseFilter.entries, so the caller's item count must not exceed the number of
 * entries. A chip shows as selected when its filter equals selected, and its click handler is
 * remembered per onSelect and filter so recompositions reuse the same lambda.
 */
package com.evtano.app.ui.screens.expenses

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.evtano.app.ui.components.FilterChipPill
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.dangerLight
import com.evtano.app.ui.theme.infoBlue
import com.evtano.app.ui.theme.infoBlueLight
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.purple
import com.evtano.app.ui.theme.purpleLight

/**
 * Item content of the period row: one chip per [ExpenseFilter], each with its own
 * accent and background colors.
 */
internal fun periodRowChipContent(
    selected: ExpenseFilter,
    onSelect: (ExpenseFilter) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val f = ExpenseFilter.entries[index]
    val (color, bg) = when (f) {
        // The when has no else branch, so a new ExpenseFilter entry will not compile until it gets
        // its own accent and background pair here.
        ExpenseFilter.ALL -> primaryTeal to chipNeutralBg
        ExpenseFilter.TODAY -> danger to dangerLight
        ExpenseFilter.THIS_MONTH -> infoBlue to infoBlueLight
        ExpenseFilter.LAST_MONTH -> purple to purpleLight
    }
    val text = stringResource(f.label)
    val onClick = remember(onSelect, f) { { onSelect(f) } }
    FilterChipPill(label = text, selected = f == selected, activeColor = color, activeBg = bg, onClick = onClick)
}
