package com.evtano.app.ui.screens.expenses

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.evtano.app.R
import com.evtano.app.ui.components.StatCard
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.dangerLight
import com.evtano.app.ui.theme.infoBlue
import com.evtano.app.ui.theme.infoBlueLight
import com.evtano.app.ui.theme.purple
import com.evtano.app.ui.theme.purpleLight

/** Period filter row. */
@Composable
private fun PeriodRow(filter: ExpenseFilter, onSelect: (ExpenseFilter) -> Unit) {
    LazyRow(
        modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
        contentPadding = PaddingValues(horizontal = Dimens.pagePadding),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Chips follow the enum's declaration order. ALL gets the list icon and every other period
        // gets the calendar icon.
        items(ExpenseFilter.entries) { f ->
            FilterChip(
                selected = filter == f,
                onClick = { onSelect(f) },
                label = { Text(stringResource(f.labelRes)) },
                leadingIcon = {
                    Icon(
                        if (f == ExpenseFilter.ALL) AppIcons.list
                        else AppIcons.calendar,
                        null,
                        Modifier.size(Dimens.iconXs)
                    )
                }
            )
        }
    }
}

/** Three KPI cards. */
@Composable
private fun StatRow(state: ExpensesUiState) {
    val s = state.summary
    // IntrinsicSize.Max + stretch makes all three cards match the tallest.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(androidx.compose.foundation.layout.IntrinsicSize.Max)
            .padding(horizontal = Dimens.pagePadding)
            .padding(top = Dimens.sectionGap),
        horizontalArrangement = Arrangement.spacedBy(Dimens.gridGap),
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) gives each card an equal share of the width left after the two gaps, and
        // fillMaxHeight stretches it to the row's intrinsic height.
        StatCard(
            label = stringResource(R.string.today_label),
            value = money(s.today),
            subtitle = stringResource(R.string.entries_count, s.todayCount),
            icon = AppIcons.expenses,
            tint = danger,
            tintBg = dangerLight,
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
        )
        StatCard(
            label = stringResource(R.string.this_month_purchase),
            value = money(s.month),
            subtitle = stringResource(R.string.entries_count, s.monthCount),
            icon = AppIcons.calendar,
            tint = infoBlue,
            tintBg = infoBlueLight,
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
        )
        // The last-month card shows a fixed comparison caption instead of an entry count.
        StatCard(
            label = stringResource(R.string.last_month),
            value = money(s.lastMonth),
            subtitle = stringResource(R.string.for_comparison),
            icon = AppIcons.reports,
            tint = purple,
            tintBg = purpleLight,
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
        )
    }
}

/** Category filter row. */
@Composable
private fun CategoryRow(selected: String, onSelect: (String) -> Unit) {
    val context = androidx.compose.ui.platform.LocalContext.current
    // remember has no keys, so the category list is built once while this row stays in
    // composition. Later recompositions reuse it even if the context changes.
    val cats = androidx.compose.runtime.remember {
        com.evtano.app.utils.WebLists.expenseCategories(
            context, com.evtano.app.data.repository.ExpenseRepository.CATEGORIES
        )
    }
    LazyRow(
        modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
        contentPadding = PaddingValues(horizontal = Dimens.pagePadding),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        items(cats) { cat ->
            val isAll = cat.value == "all"
            val col = if (isAll) MaterialTheme.colorScheme.primary else categoryLook(cat.value).second
            FilterChip(
                selected = selected == cat.value,
                onClick = { onSelect(cat.value) },
                label = {
                    Text(
                        if (isAll) stringResource(com.evtano.app.R.string.all)
                        else "${cat.icon} ${cat.label}"
                    )
                },
                colors = if (selected == cat.value)
                    FilterChipDefaults.filterChipColors(
                        selectedContainerColor = col, selectedLabelColor = androidx.compose.ui.graphics.Color.White
                    )
                else FilterChipDefaults.filterChipColors()
            )
        }
    }
}
