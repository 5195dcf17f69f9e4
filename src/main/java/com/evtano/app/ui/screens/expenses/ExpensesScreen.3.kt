package com.evtano.app.ui.screens.expenses

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Done
import androidx.compose.material.icons.outlined.Payments
import androidx.compose.material.icons.outlined.Receipt
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.evtano.app.R
import com.evtano.app.ui.components.ExtendedFab
import com.evtano.app.ui.components.SearchField
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.Dimens

/** شاشة المصاريف: ترويسة مع حقل البحث، ثم اللائحة. الزر العائم يفتح تسجيل مصروف جديد. */
@Composable
fun ExpensesScreen(
    state: ExpensesUiState,
    snackbar: SnackbarHostState,
    onBack: () -> Unit,
    onQueryChange: (String) -> Unit,
    onFilterChange: (ExpenseFilter) -> Unit,
    onCategoryChange: (String?) -> Unit,
    onOpen: (String?) -> Unit,
) {
    Column(
        Modifier
            .fillMaxSize()
            .background(background)
            .navigationBarsPadding(),
    ) {
        // The header, with the search field, sits outside the LazyColumn, so it stays on screen
        // while the list scrolls.
        EvtaNoHeader(
            title = stringResource(R.string.qa_expenses),
            subtitle = stringResource(R.string.expenses_subtitle),
            onBack = onBack,
            showMenu = false,
            sticky = true,
        ) {
            SearchField(
                state.query,
                onQueryChange,
                stringResource(R.string.expense_search_hint),
                Modifier.fillMaxWidth(),
            )
        }
        // imePadding sits on this box, so the list, snackbar and button shift above the keyboard
        // while the header stays put.
        Box(
            Modifier
                .fillMaxSize()
                .imePadding(),
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = Dimens.fabClearance),
            ) {
                item {
                    ScrollableRow {
                        // Selection is matched by position in ExpenseFilter.entries, so
                        // filterIndex must follow the enum's declaration order. The callback still
                        // receives the enum value, not the index.
                        repeat(ExpenseFilter.entries.size) { index ->
                            val filter = ExpenseFilter.entries[index]
                            FilterChip(
                                selected = state.filterIndex == index,
                                onClick = { onFilterChange(filter) },
                                label = { Text(stringResource(expenseFilterLabel(filter)), fontWeight = FontWeight.W700) },
                                leadingIcon = if (state.filterIndex == index) {
                                    { Icon(Icons.Outlined.Done, null, Modifier.size(FilterChipDefaults.IconSize)) }
                                } else {
                                    null
                                },
                            )
                        }
                    }
                }
                item {
                    // When stats is empty, the whole pill row is left out.
                    if (state.stats.isNotEmpty()) {
                        ScrollableRow {
                            // Each stats entry emits four fixed pills plus up to two spender
                            // pills. The spender pills read from state rather than from stat.
                            repeat(state.stats.size) { index ->
                                val stat = state.stats[index]
                                StatPill(
                                    Icons.Outlined.Payments,
                                    stringResource(R.string.expenses_this_month),
                                    formatMoney(stat.totalPiasters),
                                    if (stat.rollover) stringResource(R.string.expenses_rollover_note) else null,
                                )
                                StatPill(
                                    Icons.Outlined.Receipt,
                                    stringResource(R.string.expenses_this_month),
                                    stat.count.toString(),
                                    null,
                                )
                                StatPill(
                                    Icons.Outlined.Payments,
                                    stringResource(R.string.expenses_fixed_obligations),
                                    formatMoney(stat.fixedObligationsPiasters),
                                    null,
                                )
                                StatPill(
                                    Icons.Outlined.Payments,
                                    stringResource(R.string.expense_available_balance),
                                    formatMoney(stat.availableBalancePiasters),
                                    state.unfundedFixedCount
                                        .takeIf { count -> count > 0 }
                                        ?.let { count ->
                                            stringResource(R.string.expense_unfunded_warning, count, state.missingFixedPiasters)
                                        },
                                )
                                val topFixed = state.topFixedSpender
                                if (topFixed != null) {
                                    StatPill(
                                        Icons.Outlined.Payments,
                                        stringResource(R.string.expense_top_recurring_spender),
                                        formatMoney(topFixed.piasters),
                                        topFixed.name,
                                    )
                                }
                                val topFlexible = state.topFlexibleSpender
                                if (topFlexible != null) {
                                    StatPill(
                                        Icons.Outlined.Payments,
                                        stringResource(R.string.expense_top_flexible_spender),
                                        formatMoney(topFlexible.piasters),
                                        topFlexible.name,
                                    )
                                }
                            }
                        }
                    }
                }
                item {
                    if (state.categories.isNotEmpty()) {
                        ScrollableRow {
                            // This chip clears the category by passing null, and it shows as
                            // selected exactly when selectedCategory is null.
                            FilterChip(
                                selected = state.selectedCategory == null,
                                onClick = { onCategoryChange(null) },
                                label = { Text(stringResource(R.string.all_products), fontWeight = FontWeight.W700) },
                                leadingIcon = if (state.selectedCategory == null) {
                                    { Icon(Icons.Outlined.Done, null, Modifier.size(FilterChipDefaults.IconSize)) }
                                } else {
                                    null
                                },
                            )
                            repeat(state.categories.size) { index ->
                                val category = state.categories[index]
                                // Category chips match on id, so two categories with the same name
                                // stay distinct. The label adds the count after a middle dot.
                                FilterChip(
                                    selected = state.selectedCategory == category.id,
                                    onClick = { onCategoryChange(category.id) },
                                    label = { Text("${category.name} · ${category.count}", fontWeight = FontWeight.W700) },
                                    leadingIcon = if (state.selectedCategory == category.id) {
                                        { Icon(Icons.Outlined.Done, null, Modifier.size(FilterChipDefaults.IconSize)) }
                                    } else {
                                        null
                                    },
                                )
                            }
                        }
                    }
                }
                item {
                    // This item is always emitted. When there is no message it simply takes no
                    // space.
                    state.editorMessage?.let { message ->
                        StatusBanner(message, error = false, modifier = Modifier.fillMaxWidth())
                    }
                }
                // This item is added on top of the keyed rows below. With no rows, items(0) emits
                // nothing, so only the empty state appears.
                if (state.rows.isEmpty()) {
                    item {
                        EmptyState(
                            icon = Icons.Outlined.Payments,
                            title = stringResource(expensesEmptyMessage(state.filterIndex)),
                            message = "",
                        )
                    }
                }
                // Keys come from row ids, so ids must be unique within the list. Compose rejects
                // duplicate keys, and a stable key keeps a row's state attached when rows are
                // filtered or reordered.
                items(state.rows.size, key = { state.rows[it].id }) { index ->
                    ExpenseRow(
                        row = state.rows[index],
                        onOpen = onOpen,
                    )
                }
            }
            // Children of a Box draw in declaration order. The snackbar and then the button are
            // drawn over the list.
            SnackbarHost(
                snackbar,
                Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = Dimens.fabClearance),
            )
            // A null id means a new expense. Rows pass their own id through the same onOpen.
            ExtendedFab(
                stringResource(R.string.add_expense),
                { onOpen(null) },
                Modifier
                    .align(Alignment.BottomEnd)
                    .padding(Dimens.pagePadding),
            )
        }
    }
}
