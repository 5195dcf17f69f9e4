/*
 * Renders the expenses feature: a searchable, filterable list of expenses and a full-screen form
 * for adding or editing one. ExpensesRoute reads the view model's UI state and picks one of the
 * two screens. A non-null form shows ExpenseFormScreen, otherwise ExpensesScreen shows. Every edit
 * in the form goes out through an ExpenseFormActions bundle of view-model callbacks, and the
 * changed form comes back through the state, so the composables here hold almost no state of their
 * own. The list rows and the form share categoryLook for their colours and icons, and share the
 * date and money formatting helpers.
 */
package com.evtano.app.ui.screens.expenses

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.data.repository.Customer
import com.evtano.app.data.repository.Expense
import com.evtano.app.data.repository.ExpenseRepository
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.BkDropdown
import com.evtano.app.ui.components.BkSwitch
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.ExtendedFab
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.SearchField
import com.evtano.app.ui.components.StatCard
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.screens.tools.ToolChoiceRow
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.bodyStrong
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.brown
import com.evtano.app.ui.theme.brownLight
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.dangerLight
import com.evtano.app.ui.theme.gold
import com.evtano.app.ui.theme.goldLight
import com.evtano.app.ui.theme.infoBlue
import com.evtano.app.ui.theme.infoBlueLight
import com.evtano.app.ui.theme.navyBlue
import com.evtano.app.ui.theme.navyBlueLight
import com.evtano.app.ui.theme.pink
import com.evtano.app.ui.theme.pinkLight
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.purple
import com.evtano.app.ui.theme.purpleLight
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.successLight
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary
import com.evtano.app.ui.theme.warning
import com.evtano.app.ui.theme.warningLight
import com.evtano.app.invoice.IndianCurrency
import com.evtano.app.utils.AppNotice
import com.evtano.app.utils.WebLists
import java.math.BigDecimal
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Two-digit day, three-letter month and two-digit year, pinned to English so month names stay the
 * same whatever the device language is; the list rows and the form's date field both use it.
 */
private val dateFormat = DateTimeFormatter.ofPattern("dd MMM yy", Locale.ENGLISH)

/** Indian-format ₹ amount. */
internal fun money(v: BigDecimal) = IndianCurrency.format(v.toDouble())

/**
 * Same conversion to Double as money, but it passes true as the second argument to
 * IndianCurrency.format; the row amounts and the delete dialog's total use this variant, while the
 * KPI cards use money.
 */
private fun moneyExact(v: BigDecimal) =
    IndianCurrency.format(v.toDouble(), true)

/**
 * Icon, colour and light colour for an expense category name.
 * Unknown names get the generic expenses look.
 */
internal fun categoryLook(category: String): Triple<ImageVector, Color, Color> = when (category) {
    "Rent" -> Triple(AppIcons.navHome, purple, purpleLight)
    "Salary" -> Triple(AppIcons.customers, success, successLight)
    "Electricity" -> Triple(AppIcons.bolt, gold, goldLight)
    "Repair" -> Triple(AppIcons.repair, infoBlue, infoBlueLight)
    "Transport" -> Triple(AppIcons.suppliers, navyBlue, navyBlueLight)
    "Marketing" -> Triple(AppIcons.campaign, pink, pinkLight)
    "Tea & Food" -> Triple(AppIcons.cafe, brown, brownLight)
    "Stationery" -> Triple(AppIcons.document, warning, warningLight)
    "Bank Charges" -> Triple(AppIcons.bank, primaryTeal, tealLight)
    else -> Triple(AppIcons.expenses, danger, dangerLight)
}

// Shows the expense form while one is open, otherwise the expense list.
@Composable
fun ExpensesRoute(onBack: () -> Unit, viewModel: ExpensesViewModel = hiltViewModel()) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so state
    // updates that arrive while the screen is hidden are not collected until it is visible again.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Keep the loader up while the form is saving.
    TrackLoading("expense-save", state.form?.saving == true)
    // Remembered so the same host survives recomposition; only the list screen's SnackbarHost uses
    // it.
    val snackbarHostState = remember { SnackbarHostState() }
    // The context is captured during composition because getString is called later, inside the
    // effect's coroutine, where LocalContext cannot be read.
    val appContext = LocalContext.current
    // Keyed on the message, so the effect restarts each time a new message id arrives. Clearing it
    // afterwards returns the key to null, which lets an identical message show again later.
    LaunchedEffect(state.message) {
        state.message?.let { msg ->
            AppNotice.show(appContext.getString(msg))
            // Called only after the notice is shown; skipping it would leave the message in state,
            // and it would show again whenever the effect restarted.
            viewModel.consumeMessage()
        }
    }

    // ExpenseFormScreen returns Unit, which is never null, so the elvis branch runs only when
    // state.form itself is null; the form fully replaces the list while it is open.
    state.form?.let { form ->
        val partiesState by viewModel.parties.collectAsStateWithLifecycle()
        // Each callback is a method reference on the view model, so the form never changes its own
        // data and only renders what the next state holds.
        ExpenseFormScreen(
            form = form,
            actions = ExpenseFormActions(
                onClose = viewModel::closeForm, onCategory = viewModel::fCategory, onTitle = viewModel::fTitle,
                onAmount = viewModel::fAmount, onMode = viewModel::fMode,
                onGst = viewModel::fGst, onPartySheet = viewModel::fPartySheet, onParty = viewModel::fParty,
                onTax = viewModel::fTax,
                onReference = viewModel::fReference, onShowDate = viewModel::fShowDate, onDate = viewModel::fDate,
                onPaidTo = viewModel::fPaidTo, onNote = viewModel::fNote,
                onConfirmDelete = viewModel::fConfirmDelete,
                onAddLine = viewModel::fAddLine, onLine = viewModel::fLine, onRemoveLine = viewModel::fRemoveLine,
                onSave = viewModel::save, onDelete = viewModel::delete
            ),
            parties = partiesState
        )
    } ?: ExpensesScreen(
        state = state, snackbar = snackbarHostState, onBack = onBack,
        onQueryChange = viewModel::onQueryChange, onFilterChange = viewModel::onFilterChange, onCategoryChange = viewModel::onCategoryChange,
        onOpen = viewModel::openForm
    )
}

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
    // navigationBarsPadding keeps the list and the FAB clear of the system navigation bar.
    Column(
        Modifier
            .fillMaxSize()
            .background(background)
            .navigationBarsPadding(),
    ) {
        // The header takes the search field as its content slot; each keystroke goes straight to
        // onQueryChange, and the field shows state.query.
        EvtaNoHeader(
            title = stringResource(R.string.qa_expenses),
            subtitle = stringResource(R.string.expenses_subtitle),
            onBack = onBack,
            showActions = false,
            showContent = true,
        ) {
            // Positional arguments: the current query, the change callback, the hint text and the
            // modifier.
            SearchField(
                state.query,
                onQueryChange,
                stringResource(R.string.expense_search_hint),
                Modifier.fillMaxWidth(),
            )
        }
        // The Box stacks the list, the snackbar host and the FAB. imePadding shrinks it when the
        // keyboard opens, for example while searching.
        Box(
            Modifier
                .fillMaxSize()
                .imePadding(),
        ) {
            // Bottom padding of fabClearance lets the last expense scroll up above the floating
            // button instead of sitting under it.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = Dimens.fabClearance),
            ) {
                // Each item body is its own class, built from this state and the callbacks.
                item { PeriodRowItem(state, onFilterChange)(this) }
                item { StatRowItem(state)(this) }
                item { CategoryRowItem(state, onCategoryChange)(this) }
                item { SummaryRowItem(state)(this) }
                // When no rows match, the empty-state item appears after the period, stats,
                // category and summary items. The items call below then adds nothing, because the
                // row count is zero.
                if (state.rows.isEmpty()) {
                    item { EmptyStateItem(state)(this) }
                }
                // Rows are keyed by expense id, so scroll position and item state follow the
                // expense when the list changes. Compose requires these keys to be unique within
                // the list.
                items(state.rows.size, key = { state.rows[it].id }) { ExpenseItem(state, onOpen)(this, it) }
            }
            // Lifted by the same fabClearance as the list, so a snackbar appears above the FAB
            // rather than over it.
            SnackbarHost(
                snackbar,
                Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = Dimens.fabClearance),
            )
            // Passes no id to onOpen, which asks for a new expense rather than an edit of an
            // existing one.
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

/** Period filter row. */
@Composable
internal fun PeriodRow(filter: ExpenseFilter, onSelect: (ExpenseFilter) -> Unit) {
    // A horizontally scrolling row, so any number of filter entries fits on narrow screens.
    LazyRow(
        modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
        contentPadding = PaddingValues(horizontal = Dimens.pagePadding),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // One chip per ExpenseFilter entry, in declaration order. Only ALL gets the list icon;
        // every other entry gets the calendar icon.
        items(ExpenseFilter.entries) { f ->
            FilterChip(
                selected = filter == f,
                onClick = { onSelect(f) },
                label = { Text(stringResource(f.label)) },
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
internal fun StatRow(state: ExpensesUiState) {
    // The summary supplies the totals for today, this month and last month, and the counts for the
    // first two; last month shows a fixed comparison caption instead of a count.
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
        // weight(1f) on each card splits the width into thirds, and fillMaxHeight stretches each
        // card to the row's intrinsic max height.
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
        // Same sizing as the other two cards, which keeps the three columns equal whatever their
        // text length.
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
        // This card has no entry count, so its subtitle is the fixed comparison caption.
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
internal fun CategoryRow(selected: String?, onSelect: (String) -> Unit) {
    // The context is needed by WebLists.expenseCategories, which receives it with the repository's
    // category list.
    val context = androidx.compose.ui.platform.LocalContext.current
    // remember has no keys, so the category list is built once while this row stays in composition
    // and is not rebuilt on recomposition.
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
        // A category named exactly "all" gets the localized All label and the theme's primary
        // colour; every other name is shown as it stands.
        items(cats) { cat ->
            val isAll = cat == "all"
            // For real categories the chip colour is the main tint from categoryLook, so an
            // unknown name gets the generic danger tint.
            val col = if (isAll) MaterialTheme.colorScheme.primary else categoryLook(cat).second
            // Only the selected chip gets custom colours, the category's tint as fill with white
            // text; unselected chips keep the default FilterChip colours.
            FilterChip(
                selected = selected == cat,
                onClick = { onSelect(cat) },
                label = {
                    Text(
                        if (isAll) stringResource(com.evtano.app.R.string.all)
                        else cat
                    )
                },
                colors = if (selected == cat)
                    FilterChipDefaults.filterChipColors(
                        selectedContainerColor = col, selectedLabelColor = androidx.compose.ui.graphics.Color.White
                    )
                else FilterChipDefaults.filterChipColors()
            )
        }
    }
}

// ─── Expense Row (vibrant card) ─────────────────────────────────────────────────

@Composable
internal fun ExpenseRow(expense: Expense, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Destructures categoryLook's triple into icon, tint and light background, which colour the
    // icon disc.
    val (icon, tint, bg) = categoryLook(expense.category)
    // The whole card is clickable; onClick carries the row's open action.
    AppCard(modifier = modifier, onClick = onClick, padding = Dimens.cardPadding) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier.size(Dimens.listIconDisc).clip(CircleShape).background(bg),
                Alignment.Center
            ) {
                Icon(icon, null, Modifier.size(24.dp), tint = tint)
            }
            Spacer(Modifier.width(10.dp))
            // weight(1f) gives the text column whatever width is left after the disc, the amount
            // and the chevron, so long titles ellipsize instead of pushing the amount off screen.
            Column(Modifier.weight(1f)) {
                Text(
                    expense.title,
                    color = textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = bodyStrong
                )
                // Category, formatted date and payment mode are joined with a spaced middle dot,
                // for example "Rent  ·  <date>  ·  CASH".
                Text(
                    listOf(
                        expense.category,
                        expense.date.format(dateFormat),
                        expense.mode
                    ).joinToString("  \u00b7  "),
                    color = textSecondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodySmall
                )
                // The payee line is left out when paidTo is empty or only whitespace, so rows
                // without a payee stay two lines tall.
                if (expense.paidTo.isNotBlank()) {
                    Text(
                        stringResource(R.string.paid_to_label, expense.paidTo),
                        color = textTertiary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            Spacer(Modifier.width(8.dp))
            // softWrap false and maxLines 1 keep the amount on one line, so the title column is
            // the part that gets squeezed.
            Text(
                moneyExact(expense.amount),
                color = danger,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                softWrap = false,
                maxLines = 1
            )
            Spacer(Modifier.width(4.dp))
            // The chevron is decorative; its null contentDescription hides it from accessibility
            // services.
            Icon(
                imageVector = AppIcons.chevronRight, contentDescription = null,
                modifier = Modifier.size(20.dp), tint = textTertiary
            )
        }
    }
}

// ─── Expense items card — name/qty/price/GST lines ─────────────────────────────
@Composable
private fun ExpenseItemsCard(
    form: ExpenseForm,
    actions: ExpenseFormActions,
) {
    // The rates are kept as strings so the dropdown's selected index maps straight back to a rate;
    // for example, index 2 becomes BigDecimal("12").
    val gstRates = listOf("0", "5", "12", "18", "28")
    // Lays out one block per line item: name and remove button, then quantity, price and (with
    // GST) a rate, then the inclusive-GST checkbox.
    AppCard(padding = Dimens.cardPadding) {
        Text(stringResource(R.string.exi_title), style = MaterialTheme.typography.bodyMedium, color = textPrimary, fontWeight = FontWeight.SemiBold)
        // Items are addressed by list index, so each edit sends the whole copied line back to
        // onLine together with its position.
        form.lines.forEachIndexed { index, line ->
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The name is cut to 100 characters before it is stored, so pasted text longer
                // than that is truncated.
                BkTextField(line.name, { actions.onLine(index, line.copy(name = it.take(100))) }, label = stringResource(R.string.exi_name), modifier = Modifier.weight(1f), minHeight = 44.dp)
                // Removes the item at this index; items after it shift down, and their indices
                // change on the next composition.
                IconButton(onClick = { actions.onRemoveLine(index) }) { Icon(Icons.Outlined.Close, contentDescription = null, modifier = Modifier.size(22.dp)) }
            }
            Spacer(Modifier.height(6.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // Quantity keeps only digits and dots, up to 8 characters; typing "1,5 kg" stores
                // "15". Price below does the same with a 10-character cap.
                BkTextField(line.qty, { actions.onLine(index, line.copy(qty = it.filter { c -> c.isDigit() || c == '.' }.take(8))) }, label = stringResource(R.string.exi_qty), modifier = Modifier.weight(0.8f), keyboardType = KeyboardType.Decimal, minHeight = 44.dp)
                BkTextField(line.price, { actions.onLine(index, line.copy(price = it.filter { c -> c.isDigit() || c == '.' }.take(10))) }, label = stringResource(R.string.exi_price), modifier = Modifier.weight(1.2f), keyboardType = KeyboardType.Decimal, prefix = stringResource(R.string.rupee_sign), minHeight = 44.dp)
                // The rate dropdown exists only when the form is marked as having GST; without it
                // the quantity and price fields share the row.
                if (form.withGst) {
                    // The shown value strips trailing zeros, so a stored 18.00 reads "GST 18%" and
                    // zero reads "GST 0%"; a rate outside the list still shows as stored.
                    BkDropdown(
                        label = "",
                        value = "GST ${line.gst.stripTrailingZeros().toPlainString()}%",
                        options = gstRates.map { "GST $it%" },
                        onSelected = { i -> actions.onLine(index, line.copy(gst = BigDecimal(gstRates[i]))) },
                        modifier = Modifier.weight(1.1f),
                        minHeight = 44.dp,
                    )
                }
            }
            // The inclusive checkbox appears under each item only in GST mode.
            if (form.withGst) {
                // Tapping anywhere on the row flips incl, while the checkbox itself sets the value
                // it reports; both paths send the updated line through onLine.
                Row(modifier = Modifier.clickable { actions.onLine(index, line.copy(incl = !line.incl)) }, verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = line.incl, onCheckedChange = { actions.onLine(index, line.copy(incl = it)) }, colors = CheckboxDefaults.colors(checkedColor = primaryTeal))
                    Text(stringResource(R.string.exi_incl), style = MaterialTheme.typography.bodySmall, color = textSecondary)
                }
            }
            // The divider closes each item, including the last one, before the add link.
            HorizontalDivider(color = border, modifier = Modifier.padding(top = 6.dp))
        }
        // The link says add-first when there are no items and add otherwise; both call onAddLine.
        Text("+ " + stringResource(if (form.lines.isEmpty()) R.string.exi_add_first else R.string.exi_add),
            fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = primaryTeal,
            modifier = Modifier.padding(top = 8.dp).clickable(onClick = actions.onAddLine))
    }
}

// The expense form: its fields, its option rows, and its action buttons and dialogs.
// Members used here and declared elsewhere in this file:
//   private fun moneyExact(v: BigDecimal): String
//   @Composable private fun ExpenseItemsCard(form: ExpenseForm, a: ExpenseFormActions)
//   @Composable private fun FieldError(s: String)
@Composable
fun ExpenseFormScreen(
    form: ExpenseForm,
    actions: ExpenseFormActions,
    parties: List<Customer> = emptyList()
) {
    // System back closes the form through onClose instead of leaving the route, which sends the
    // user back to the list.
    BackHandler(onBack = actions.onClose)
    // The amount field below is attached to this requester; the effect can then focus it.
    val amountFocus = remember { FocusRequester() }
    // Keyed on Unit, so it runs once when the form enters composition. It runs after that first
    // composition, by which point the requester is already attached to the amount field.
    LaunchedEffect(Unit) {
        // Focus the amount field when adding a new expense.
        if (form.id == null) amountFocus.requestFocus()
    }
    // Edit mode sets the header title and the save label, and decides whether the delete button is
    // shown.
    val isEdit = form.id != null

    // modeKeys and modeLabelIds are parallel lists: the key at each index is the value sent to
    // onMode, and the string at the same index labels it. form.mode is matched against these keys
    // exactly, case included.
    val modeKeys = listOf("CASH", "UPI", "CARD", "online", "BANK", "cheque")
    val modeLabelIds = listOf(
        R.string.pay_cash, R.string.pay_upi, R.string.pay_card,
        R.string.rpay_netbanking, R.string.rpay_bank_transfer, R.string.rpay_cheque
    )
    // stringResource is composable, so the labels are resolved here during composition rather than
    // inside the choice rows' lambdas.
    val modeLabels = modeLabelIds.map { id -> stringResource(id) }

    // imePadding is on the outer column, so the pinned save bar rises with the keyboard too.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(background)
            .navigationBarsPadding()
            // Lift the whole form when the keyboard opens.
            .imePadding()
    ) {
        // The header has only a back action, which shares onClose with the system back handler.
        EvtaNoHeader(
            title = stringResource(if (isEdit) R.string.edit_expense else R.string.add_expense),
            subtitle = stringResource(R.string.expenses_subtitle),
            onBack = actions.onClose
        )

        // weight(1f) gives the scrolling fields all the height left after the header and the save
        // bar, so the save bar stays pinned at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = Dimens.pagePadding)
                .padding(top = 10.dp)
        ) {
            // ── Is there GST on this expenditure? ──────────────────────────
            AppCard(padding = Dimens.cardPadding) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        AppIcons.gstDoc,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = primaryTeal
                    )
                    Spacer(Modifier.width(8.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            stringResource(R.string.ex_with_gst),
                            style = bodyStrong,
                            color = textPrimary
                        )
                        Text(
                            stringResource(R.string.ex_with_gst_sub),
                            style = MaterialTheme.typography.bodySmall,
                            color = textSecondary
                        )
                    }
                    // Turning GST on reveals the supplier, GST amount and bill number fields, and
                    // it hides the free-text payee further down.
                    BkSwitch(checked = form.withGst, onCheckedChange = actions.onGst)
                }

                // Everything in this block appears only for GST expenses, including its validation
                // messages.
                if (form.withGst) {
                    // The supplier field is a clickable Surface, not a text field; tapping it
                    // opens the supplier sheet through onPartySheet(true).
                    Spacer(Modifier.height(10.dp))
                    // Supplier
                    Surface(
                        onClick = { actions.onPartySheet(true) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(Dimens.fieldHeight),
                        shape = RoundedCornerShape(10.dp),
                        color = surface,
                        border = BorderStroke(
                            1.dp,
                            if (form.showErrors && form.party == null) danger else border
                        )
                    ) { PartyContent(form) }
                    // Errors appear only after showErrors is set, so a fresh form shows no red;
                    // the supplier border turns to the danger colour at the same time.
                    if (form.showErrors && form.party == null) {
                        FieldError(stringResource(R.string.ex_party_missing))
                    }

                    Spacer(Modifier.height(Dimens.fieldGap))
                    // GST amount + invoice number, side by side.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap),
                        verticalAlignment = Alignment.Top
                    ) {
                        // The GST amount is stored as typed text; the check below reads the form's
                        // parsed taxValue instead.
                        BkTextField(
                            value = form.tax,
                            onValueChange = actions.onTax,
                            label = stringResource(R.string.ex_gst_amount),
                            modifier = Modifier.weight(1f),
                            keyboardType = KeyboardType.Decimal,
                            prefix = stringResource(R.string.rupee_sign)
                        )
                        // The supplier bill number is free text with no filtering or length cap
                        // here.
                        BkTextField(
                            value = form.reference,
                            onValueChange = actions.onReference,
                            label = stringResource(R.string.supplier_bill_no),
                            modifier = Modifier.weight(1f)
                        )
                    }

                    // The GST must fit inside the total.
                    val amt = form.amountValue
                    // Checked only when the amount parses. The comparison is strict, so with
                    // amount 1000 a tax of 1000 passes and 1200 shows the error. An empty amount
                    // gets its own error below instead.
                    if (form.showErrors && amt != null && form.taxValue > amt) {
                        FieldError(stringResource(R.string.ex_gst_too_big))
                    }
                }
            }

            // Items sit between the GST card and the category card, and they are shown whether or
            // not GST is on.
            Spacer(Modifier.height(10.dp))

            // ── Items ─────────────────────────────────────────────────────
            ExpenseItemsCard(form, actions)

            Spacer(Modifier.height(10.dp))

            // ── Category ───────────────────────────────────────────────────
            AppCard(padding = Dimens.cardPadding) {
                Text(
                    stringResource(R.string.category),
                    style = MaterialTheme.typography.bodyMedium,
                    color = textSecondary
                )
                Spacer(Modifier.height(6.dp))
                // FlowRow wraps the category chips onto as many lines as the width needs.
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    ExpenseCategoryChips(form = form, actions = actions)
                }
                Spacer(Modifier.height(4.dp))

                // Amount + title
                BkTextField(
                    value = form.amount,
                    onValueChange = actions.onAmount,
                    label = stringResource(R.string.amount_rupees),
                    modifier = Modifier.focusRequester(amountFocus),
                    keyboardType = KeyboardType.Decimal,
                    prefix = stringResource(R.string.rupee_sign)
                )
                // amountValue is null when the amount text does not parse, so both an empty field
                // and unusable text show the required message.
                if (form.showErrors && form.amountValue == null) {
                    FieldError(stringResource(R.string.amount_required))
                }

                // The title label changes with the category, and the field itself is always shown.
                Spacer(Modifier.height(Dimens.fieldGap))
                // "Other" needs a title; any other category takes an optional one.
                BkTextField(
                    value = form.title,
                    onValueChange = actions.onTitle,
                    label = stringResource(
                        if (form.category == "Other") R.string.expense_title_required
                        else R.string.expense_title
                    )
                )
                // A blank title is an error only for the exact category "Other"; for any other
                // category, whitespace or an empty title passes.
                if (form.showErrors && form.category == "Other" && form.title.isBlank()) {
                    FieldError(stringResource(R.string.expense_title_missing))
                }
            }

            Spacer(Modifier.height(10.dp))

            // ── Paid by ───────────────────────────────────────────────────
            AppCard(padding = Dimens.cardPadding) {
                Text(
                    stringResource(R.string.paid_by),
                    style = MaterialTheme.typography.bodyMedium,
                    color = textSecondary
                )
                Spacer(Modifier.height(6.dp))
                // The six modes are split three and three; selectedIndex is the mode's position
                // within this half, or -1 when the chosen mode is in the other row.
                ToolChoiceRow(
                    options = modeLabels.take(3),
                    selectedIndex = modeKeys.take(3).indexOf(form.mode),
                    onSelect = { actions.onMode(modeKeys[it]) }
                )
                Spacer(Modifier.height(8.dp))
                // The second row starts at key index 3, so onSelect adds 3 back; picking its
                // second option sends modeKeys[4], which is "BANK".
                ToolChoiceRow(
                    options = modeLabels.drop(3),
                    selectedIndex = modeKeys.drop(3).indexOf(form.mode),
                    onSelect = { actions.onMode(modeKeys[it + 3]) }
                )
                // The date field opens the picker dialog by setting showDate; the dialog itself is
                // drawn after the main column.
                Spacer(Modifier.height(Dimens.fieldGap))
                // Date
                Surface(
                    onClick = { actions.onShowDate(true) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(Dimens.fieldHeight),
                    shape = RoundedCornerShape(10.dp),
                    color = surface,
                    border = BorderStroke(1.dp, border)
                ) { ExpenseDateContent(form) }

                Spacer(Modifier.height(Dimens.fieldGap))
                // Free-text payee, only without GST; with GST the picked supplier
                // above is the payee.
                if (!form.withGst) {
                    // Without GST the payee is free text; in GST mode this field and its spacer
                    // are left out.
                    BkTextField(
                        value = form.paidTo,
                        onValueChange = actions.onPaidTo,
                        label = stringResource(R.string.paid_to)
                    )
                    Spacer(Modifier.height(Dimens.fieldGap))
                }
                // ImeAction.Done on the last field makes the keyboard's action key say Done
                // instead of Next.
                BkTextField(
                    value = form.note,
                    onValueChange = actions.onNote,
                    label = stringResource(R.string.notes_optional),
                    imeAction = ImeAction.Done
                )
            }

            // The bottom spacer lets the notes field scroll clear of the pinned save bar.
            Spacer(Modifier.height(Dimens.pageBottomPadding))
        }

        // ── Save ───────────────────────────────────────────────────────────
        Column(modifier = Modifier.background(surface)) {
            // The divider and surface background set the save bar apart from the scrolling fields
            // above it.
            HorizontalDivider(color = border)
            Row(
                modifier = Modifier.padding(horizontal = Dimens.pagePadding, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap)
            ) {
                // Delete shows only when editing, and it only opens the confirmation dialog;
                // nothing is deleted until that dialog confirms.
                if (isEdit) {
                    OutlinedButton(
                        onClick = { actions.onConfirmDelete(true) },
                        modifier = Modifier
                            .weight(0.8f)
                            .height(Dimens.actionButtonHeight),
                        shape = RoundedCornerShape(Dimens.cardRadius),
                        border = BorderStroke(1.5.dp, danger),
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = danger)
                    ) { DeleteExpenseLabel() }
                }
                // With the delete button present the widths split 0.8 to 1.4; alone, its weight
                // lets the save button fill the row.
                PrimaryButton(
                    text = stringResource(if (isEdit) R.string.save_changes else R.string.save_expense),
                    onClick = actions.onSave,
                    modifier = Modifier
                        .weight(1.4f)
                        .height(Dimens.actionButtonHeight),
                    icon = AppIcons.checkCircle
                )
            }
        }
    }

    // Date picker
    if (form.showDate) {
        // Shown while showDate is true. Dismissing clears the flag; picking passes the date to
        // onDate.
        com.evtano.app.ui.screens.sale.DateDialog(
            current = form.date,
            onPick = actions.onDate,
            onDismiss = { actions.onShowDate(false) }
        )
    }

    // Supplier picker
    if (form.partySheet) {
        // onSelect looks the id up in the parties list passed in; an id with no match is ignored
        // and no party is set. Add-new only closes the sheet.
        com.evtano.app.ui.screens.sale.SupplierSheet(
            suppliers = parties,
            onSelect = { id ->
                parties.firstOrNull { it.id == id }?.let(actions.onParty)
            },
            onAddNew = { actions.onPartySheet(false) },
            onDismiss = { actions.onPartySheet(false) }
        )
    }

    // Delete confirmation with the stored total.
    if (form.confirmDelete) {
        // An amount that does not parse shows as zero in the dialog rather than blocking it.
        val total = moneyExact(form.amountValue ?: java.math.BigDecimal.ZERO)
        // A blank title falls back to the category name, so the dialog always names something.
        val what = form.title.ifBlank { form.category }
        // Dismissing the dialog and pressing cancel both clear confirmDelete; only the confirm
        // button calls onDelete.
        AlertDialog(
            onDismissRequest = { actions.onConfirmDelete(false) },
            confirmButton = {
                TextButton(onClick = actions.onDelete) {
                    DeleteButtonText()
                }
            },
            dismissButton = {
                TextButton(onClick = { actions.onConfirmDelete(false) }) {
                    CancelButtonText()
                }
            },
            title = { DeleteExpenseTitle() },
            text = { Text(stringResource(R.string.delete_expense_body, total, what)) }
        )
    }
}

/**
 * Error text for a form field, in the danger color, inset 4dp at start and top.
 */
@Composable
private fun FieldError(text: String) =
    Text(text, color = danger, style = MaterialTheme.typography.bodySmall,
        modifier = Modifier.padding(start = 4.dp, top = 4.dp))

/** One chip per expense category; the chosen one takes its category's colours. */
@Composable
private fun ExpenseCategoryChips(form: ExpenseForm, actions: ExpenseFormActions) {
    // The context is passed to WebLists.expenseCategories along with the repository categories,
    // the same way as in CategoryRow.
    val context = LocalContext.current
    // Built once while the chips stay in composition, because remember has no keys.
    val cats = remember {
        WebLists.expenseCategories(context, ExpenseRepository.CATEGORIES)
    }
    cats.forEach { cat ->
        val (icon, tint, bg) = categoryLook(cat)
        // Selection is an exact string match with form.category; the selected chip takes the light
        // background and the tint from categoryLook.
        FilterChip(
            selected = form.category == cat,
            onClick = { actions.onCategory(cat) },
            label = { Text(cat) },
            leadingIcon = { Icon(icon, null, Modifier.size(16.dp), tint = tint) },
            colors = FilterChipDefaults.filterChipColors(selectedContainerColor = bg, selectedLabelColor = tint)
        )
    }
}

/** The supplier field: the picked party's name, or the prompt to pick one. */
@Composable
private fun PartyContent(form: ExpenseForm) {
    // fillMaxSize fills the fixed-height Surface, so the text and chevron centre vertically within
    // the field.
    Row(
        Modifier.fillMaxSize().padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(AppIcons.suppliers, null, Modifier.size(20.dp), tint = textSecondary)
        Spacer(Modifier.width(8.dp))
        // Shows the party's name once one is picked; otherwise it shows the prompt in the tertiary
        // colour, so it reads as a placeholder.
        Text(
            form.party?.name ?: stringResource(R.string.select_supplier),
            modifier = Modifier.weight(1f),
            color = if (form.party == null) textTertiary else textPrimary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // The chevron is decorative and has no content description.
        Icon(AppIcons.chevronDown, null, Modifier.size(20.dp), tint = textSecondary)
    }
}

/** The date field: the expense date, tapped to pick another. */
@Composable
private fun ExpenseDateContent(form: ExpenseForm) {
    Row(
        Modifier.fillMaxSize().padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(AppIcons.calendar, null, Modifier.size(20.dp), tint = textSecondary)
        Spacer(Modifier.width(8.dp))
        // Uses the same English day-month-year pattern as the list rows, so both show dates the
        // same way.
        Text(form.date.format(dateFormat), modifier = Modifier.weight(1f), color = textPrimary)
        Icon(AppIcons.chevronDown, null, Modifier.size(20.dp), tint = textSecondary)
    }
}

/**
 * The icon, spacer and text are placed in the outlined button's content row, so they line up
 * horizontally.
 */
@Composable
private fun DeleteExpenseLabel() {
    Icon(AppIcons.delete, null, Modifier.size(18.dp))
    Spacer(Modifier.width(6.dp))
    Text(stringResource(R.string.delete))
}

/**
 * The confirm label uses the danger colour, which sets the destructive action apart from cancel.
 */
@Composable
private fun DeleteButtonText() = Text(stringResource(R.string.delete), color = danger)

/**
 * The dismiss button label, with default colours.
 */
@Composable
private fun CancelButtonText() = Text(stringResource(R.string.cancel))

/**
 * The dialog's question title; the body text carries the amount and the name being deleted.
 */
@Composable
private fun DeleteExpenseTitle() = Text(stringResource(R.string.delete_expense_q))
