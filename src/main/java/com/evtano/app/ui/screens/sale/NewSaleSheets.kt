/*
 * Bottom sheets and dialogs for entering a sale: a searchable picker for customers or suppliers, a
 * payment-mode chooser, an amount entry dialog (also used for the discount) and a date picker. In
 * the party picker, PartySheet turns a Customer list into labels and icons and hands it to
 * PickerSheet. PickerSheet keeps the search text, filters the list and draws each match through
 * PickerRow, with AddNewRow above the results when adding a party is allowed. Every composable
 * here reports back only through its callbacks and never closes itself, so the caller must stop
 * showing it after onSelect, onPick, onApply or onDismiss.
 */
package com.evtano.app.ui.screens.sale

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtano.app.R
import com.evtano.app.data.repository.Customer
import com.evtano.app.ui.components.SearchField
import com.evtano.app.ui.theme.*
import com.evtano.app.utils.BarcodeScan
import com.evtano.app.utils.Fuzzy
import com.evtano.app.utils.WebPrefs
import java.math.BigDecimal
import java.time.LocalDate

/** A searchable bottom sheet over [items], fuzzy-matched on [searchKeys] (at most 8 results). [addNewLabel]/[onAddNew]
 *  append an "Add new …" row when both are given; [nothingFoundRes] words its prompt when the search finds nothing. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
@Suppress("LongParameterList")
private fun <T> PickerSheet(
    title: String,
    hint: String,
    items: List<T>,
    searchKeys: (T) -> List<String>,
    onDismiss: () -> Unit,
    addNewLabel: String? = null,
    onAddNew: ((String) -> Unit)? = null,
    nothingFoundRes: Int = R.string.no_customer_named,
    row: @Composable (T) -> Unit,
) {
    // The search text lives inside the sheet, so it is empty each time the sheet is first shown;
    // typing and a barcode scan both write to it.
    var query by remember { mutableStateOf("") }
    val focus = remember { FocusRequester() }
    // Fuzzy.filter runs again only when the query or the list changes, with at most 8 results;
    // keying on items means a refreshed list is filtered again with the same query.
    val results = remember(query, items) { Fuzzy.filter(items, query, 8, searchKeys) }
    // LaunchedEffect(Unit) runs once, after the first composition is applied, so the keyboard
    // opens on the search field once and not on every recomposition.
    LaunchedEffect(Unit) { focus.requestFocus() }
    // skipPartiallyExpanded = true opens the sheet at full height instead of stopping halfway.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = surface,
    ) {
        // The column takes 92% of the available height, and imePadding lifts the content so the
        // list stays above the keyboard.
        Column(Modifier.fillMaxHeight(0.92f).imePadding()) {
            Text(
                title,
                modifier = Modifier.padding(horizontal = Dimens.pagePadding, vertical = 4.dp),
                color = textPrimary,
                style = MaterialTheme.typography.titleLarge,
            )
            // The context is read here during composition because the scan callback below runs
            // later, outside composition, where LocalContext cannot be read.
            val context = LocalContext.current
            // The last argument starts a barcode scan, and the scanned text replaces the query, so
            // a scanned code is searched the same way as typed text.
            SearchField(
                query,
                { query = it },
                hint,
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Dimens.pagePadding, vertical = 8.dp)
                    .focusRequester(focus),
                { BarcodeScan.start(context, { query = it }) },
            )
            // The row needs both a label and a callback; PartySheet always passes a label, so
            // there it depends only on whether onAddNew is null.
            if (onAddNew != null && addNewLabel != null) {
                // The typed text is trimmed before it is handed on, so "  abc " creates "abc";
                // results.isEmpty() decides whether the "nothing found" hint appears.
                AddNewRow(addNewLabel, query, results.isEmpty(), nothingFoundRes) { onAddNew(query.trim()) }
            }
            // navigationBarsPadding keeps the last result row clear of the system navigation bar.
            LazyColumn(Modifier.navigationBarsPadding()) {
                // Rows are drawn by position from the filtered results, so the order is whatever
                // Fuzzy.filter returned.
                items(results.size) { index -> row(results[index]) }
            }
        }
    }
}

/** The "Add new …" row; when the search found nothing, it also shows [nothingFoundRes] filled with the typed [query]. */
@Composable
private fun AddNewRow(
    label: String,
    query: String,
    nothingFound: Boolean,
    nothingFoundRes: Int,
    onClick: () -> Unit,
) {
    // The click target covers the whole column, including the hint line, so tapping anywhere on
    // the row triggers add-new.
    Column(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = Dimens.pagePadding, vertical = 10.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier.size(40.dp).clip(CircleShape).background(tealLight),
                contentAlignment = Alignment.Center,
            ) { Icon(AppIcons.add, null, modifier = Modifier.size(24.dp), tint = primaryTeal) }
            Spacer(Modifier.width(12.dp))
            Column {
                Text(label, color = primaryTeal, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                // The hint needs both an empty result and a non-blank query; with an empty query
                // only the label shows, even if the list itself is empty.
                if (nothingFound && query.isNotBlank()) {
                    Text(
                        stringResource(nothingFoundRes, query),
                        color = textSecondary,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
    // The divider sits outside the clickable column, separating the add-new row from the result
    // list below it.
    HorizontalDivider(color = border)
}

/** One row in the searchable picker — a round [icon] on a tinted disc, the party NAME (bold), a secondary
 *  [subtitle] line (phone / state), and an optional right-aligned word ([trailing]).
 *  [clickable] so the whole row selects. Used by both [SupplierSheet] & [CustomerSheet]. */
@Composable
private fun PickerRow(
    icon: ImageVector,
    iconTint: Color,
    iconBg: Color,
    title: String,
    subtitle: String,
    trailing: String? = null,
    onClick: () -> Unit,
) {
    // The whole row is the click target, and its padding lies inside the clickable area, so taps
    // on the margins also select.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = Dimens.pagePadding, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.size(40.dp).clip(CircleShape).background(iconBg),
            contentAlignment = Alignment.Center,
        ) { Icon(icon, null, tint = iconTint, modifier = Modifier.size(22.dp)) }
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text column all the width left over, which pushes the optional
        // trailing text to the right edge.
        Column(Modifier.weight(1f)) {
            Text(title, style = bodyStrong, color = textPrimary)
            Text(subtitle, color = textSecondary, style = MaterialTheme.typography.bodySmall)
        }
        if (trailing != null) {
            Text(trailing, style = bodyStrong, color = textPrimary)
        }
    }
}

/** Customer-flavoured party picker. */
@Composable
fun CustomerSheet(
    customers: List<Customer>,
    onSelect: (String) -> Unit,
    onAddNew: (String) -> Unit,
    onDismiss: () -> Unit,
) = PartySheet(
    customers,
    onSelect,
    onAddNew,
    onDismiss,
    R.string.select_customer,
    R.string.add_new_customer,
    R.string.no_customer_named,
    AppIcons.profile,
    success,
    successLight,
)

/** Supplier-flavoured party picker. */
@Composable
fun SupplierSheet(
    suppliers: List<Customer>,
    onSelect: (String) -> Unit,
    onAddNew: (String) -> Unit,
    onDismiss: () -> Unit,
) = PartySheet(
    suppliers,
    onSelect,
    onAddNew,
    onDismiss,
    R.string.select_supplier,
    R.string.add_new_supplier,
    R.string.no_supplier_named,
    AppIcons.suppliers,
    infoBlue,
    infoBlueLight,
)

/** The shared body behind [CustomerSheet] / [SupplierSheet] — the only difference is the copy, the icon/colour,
 *  and the [Customer] list it's fed (suppliers reuse the customer shape). Each row shows the party name (bold),
 *  then phone + state as a secondary line. The "Add new" row only appears when [WebPrefs.newParties] allows it. */
@Composable
@Suppress("LongParameterList")
private fun PartySheet(
    parties: List<Customer>,
    onSelect: (String) -> Unit,
    onAddNew: (String) -> Unit,
    onDismiss: () -> Unit,
    titleRes: Int,
    addNewRes: Int,
    noPartyRes: Int,
    icon: ImageVector,
    iconTint: Color,
    iconBg: Color,
) {
    // Searching matches name, phone or GSTIN; a missing GSTIN becomes an empty string, so the key
    // list never holds null.
    PickerSheet(
        title = stringResource(titleRes),
        hint = stringResource(R.string.search_customer_hint),
        items = parties,
        searchKeys = { listOf(it.name, it.phone, it.gstin.orEmpty()) },
        onDismiss = onDismiss,
        addNewLabel = stringResource(addNewRes),
        onAddNew = if (WebPrefs.newParties(LocalContext.current)) onAddNew else null,
        nothingFoundRes = noPartyRes,
    ) { p ->
        val subtitle = listOfNotNull(p.phone.takeIf { it.isNotBlank() }, stringResource(R.string.state_with_code, p.stateName, p.stateCode)).joinToString("  ·  ")
        // The subtitle built above drops a blank phone, so a party with no phone shows only the
        // state line, otherwise "phone · state". Selecting a row reports only the party id, not
        // the Customer object.
        PickerRow(icon, iconTint, iconBg, p.name, subtitle) { onSelect(p.id) }
    }
}

/**
 * Shows every PaymentMode as a tile with the amount due and reports the tapped mode through
 * onPick. The sheet does not close itself; the caller must hide it after onPick or onDismiss.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PaymentSheet(
    total: BigDecimal,
    onPick: (PaymentMode) -> Unit,
    onDismiss: () -> Unit,
    /** The prompt + subtitle copy; callers may override the defaults. */
    questionRes: Int = R.string.payment_question,
    amountRes: Int = R.string.amount_to_collect,
) {
    // No custom sheet state is passed here, unlike the picker, so this sheet uses the default
    // state and may open only partly expanded.
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = surface) {
        Column(Modifier.padding(horizontal = Dimens.pagePadding).navigationBarsPadding()) {
            Text(stringResource(questionRes), style = MaterialTheme.typography.titleLarge, color = textPrimary)
            // money(total) formats the amount and fills it into the subtitle string.
            Text(stringResource(amountRes, money(total)), style = MaterialTheme.typography.bodyMedium, color = textSecondary)
            Spacer(Modifier.height(12.dp))
            // Compact tiles in rows of 3, all modes (incl. Due); short rows are padded with empty weights.
            PaymentMode.entries.chunked(3).forEach { row ->
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // DUE is the only mode drawn with warning colours, which sets it apart from
                    // the modes that are paid at once.
                    row.forEach { mode ->
                        val due = mode == PaymentMode.DUE
                        Surface(
                            onClick = { onPick(mode) },
                            modifier = Modifier.weight(1f),
                            shape = RoundedCornerShape(Dimens.cardRadius),
                            color = if (due) warningLight else tealLight,
                        ) {
                            PaymentModeContent(mode, due)
                        }
                    }
                    // With 7 modes the chunks would be 3, 3 and 1; the last row gets 2 weighted
                    // spacers, so its single tile stays one third wide instead of stretching
                    // across the row.
                    repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
                }
                // A fixed gap follows every row, including the last, before the final bottom
                // spacer.
                Spacer(Modifier.height(10.dp))
            }
            Spacer(Modifier.height(8.dp))
        }
    }
}

/**
 * A thin wrapper around AmountDialog that supplies the discount wording and pre-fills the current
 * discount.
 */
@Composable
fun DiscountDialog(
    current: BigDecimal,
    onApply: (BigDecimal) -> Unit,
    onDismiss: () -> Unit,
) {
    AmountDialog(
        stringResource(R.string.discount),
        stringResource(R.string.discount_amount),
        current,
        onApply,
        onDismiss
    )
}

/** Amount entry — [title]/[label] set the wording. The field takes up to 7 integer digits and 2 decimals;
 *  an empty or unparsable entry applies zero. */
@Composable
fun AmountDialog(
    title: String,
    label: String,
    current: BigDecimal,
    onApply: (BigDecimal) -> Unit,
    onDismiss: () -> Unit
) {
    // A zero amount starts as an empty field rather than "0"; for other amounts, 12.50 shows
    // "12.5" and 100.00 shows "100", because toPlainString undoes the 1E+2 form that
    // stripTrailingZeros gives. The remember has no key, so a new current value does not reset
    // text already shown.
    var v by remember {
        mutableStateOf(
            if (current.signum() == 0) "" else current.stripTrailingZeros().toPlainString()
        )
    }
    // Edits that fail the pattern are dropped and the field keeps its last text. "1234567.89" is
    // accepted, while "12345678" and "1.234" are rejected. There is no sign, so the value is never
    // negative. A lone "." is accepted but does not parse, so Confirm then applies zero. The
    // dialog does not close on Confirm; the caller must dismiss it.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            OutlinedTextField(value = v, onValueChange = {
                if (it.isEmpty() || it.matches(
                        Regex("^\\d{0,7}(\\.\\d{0,2})?$")
                    )
                ) v = it
            }, label = { AmountDialogLabel(label) }, singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
        },
        confirmButton = {
            TextButton(onClick = { onApply(v.toBigDecimalOrNull() ?: BigDecimal.ZERO) }) { AmountConfirmLabel() }
        },
        dismissButton = { TextButton(onClick = onDismiss) { AmountCancelLabel() } },
    )
}

/** Date picker; confirming without a selection just dismisses. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DateDialog(current: LocalDate, onPick: (LocalDate) -> Unit, onDismiss: () -> Unit) {
    // Epoch day times milliseconds per day gives UTC midnight, the value the picker works in; for
    // example, 1970-01-03 is day 2, which is 172,800,000 ms. Dividing on confirm turns it back
    // into an epoch day.
    val state = rememberDatePickerState(initialSelectedDateMillis = current.toEpochDay() * 86_400_000L)
    // Confirm with no date selected calls onDismiss instead of onPick, so callers never receive a
    // null date.
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                state.selectedDateMillis?.let { onPick(LocalDate.ofEpochDay(it / 86_400_000L)) } ?: onDismiss()
            }) { DateConfirmLabel() }
        },
        dismissButton = { TextButton(onClick = onDismiss) { DateCancelLabel() } },
    ) { DatePicker(state = state) }
}

/** One tile of the payment sheet: the mode's icon over its name; Due in warning colours. */
@Composable
private fun PaymentModeContent(mode: PaymentMode, due: Boolean) {
    val tint = if (due) warning else primaryTeal
    Column(
        Modifier.fillMaxWidth().padding(vertical = 14.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(if (due) AppIcons.clock else AppIcons.payMode, null, Modifier.size(24.dp), tint = tint)
        Spacer(Modifier.height(6.dp))
        Text(stringResource(mode.label), color = tint, fontWeight = FontWeight.SemiBold, fontSize = 14.sp)
    }
}

@Composable
private fun AmountDialogLabel(label: String) = Text(label)

@Composable
private fun AmountConfirmLabel() = Text(stringResource(R.string.apply))

@Composable
private fun AmountCancelLabel() = Text(stringResource(R.string.cancel))

@Composable
private fun DateConfirmLabel() = Text(stringResource(R.string.ok))

@Composable
private fun DateCancelLabel() = Text(stringResource(R.string.cancel))
