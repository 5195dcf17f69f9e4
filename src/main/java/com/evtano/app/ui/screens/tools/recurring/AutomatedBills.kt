/*
 * Two navigation destinations are built here: a list of recurring bills and a form for setting up
 * a new one. The list screen collects AutomatedBillsViewModel state and reloads it on every
 * resume. It draws one card per bill; pause and resume call the model directly, while run and
 * delete first go through a confirmation dialog driven by state.ask. The form screen collects
 * AutomateViewModel state, sends each field edit back through the model and leaves once state.done
 * turns true. The UNITS, UNIT_LABELS and TERMS lists are shared by both screens and are addressed
 * by position, so their order matters.
 */
package com.evtano.app.ui.screens.tools.recurring

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.EmptyState
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.navigation.Routes
import com.evtano.app.ui.screens.tools.SelectChip
import com.evtano.app.ui.screens.tools.ToolDatePicker
import com.evtano.app.ui.screens.tools.ToolHint
import com.evtano.app.ui.screens.tools.ToolInput
import com.evtano.app.ui.screens.tools.ToolLabel
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary
import com.evtano.app.ui.theme.warning
import com.evtano.app.invoice.IndianCurrency
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The form stores the chosen unit as an index into this list, and the card looks up bill.unit here
 * with indexOf. UNIT_LABELS must line up with this list position for position, and index 2 is the
 * fallback used by AutoCard.
 */
internal val UNITS = listOf("days", "weeks", "months", "years")

internal val UNIT_LABELS = listOf(R.string.ab_days, R.string.ab_weeks, R.string.ab_months, R.string.ab_years)

/**
 * The locale is fixed to English so the three-letter month abbreviation does not change with the
 * device language.
 */
private val dateFmt = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)

/**
 * Payment terms in days, addressed by index. The form stores the chip index, not the day count; 0
 * gets the immediate label and every other value is shown through ab_pay_days.
 */
internal val TERMS = listOf(0, 7, 15, 30)

fun NavGraphBuilder.recurringGraph(nav: NavController) {
    composable("tools/recurring") {
        AutomatedBillsRoute(
            onBack = { nav.popBackStack() },
            onOpenBill = { id -> nav.navigate(Routes.invoice(id)) },
        )
    }
    // The billId argument is declared as a string, but this block does not read it.
    composable("tools/recurring/new/{billId}", listOf(navArgument("billId") { type = NavType.StringType })) {
        // onDone replaces the form with the list and pops the form route inclusively, so pressing
        // back on the list does not reopen a form that has already been submitted.
        AutomateBillRoute(
            onBack = { nav.popBackStack() },
            onDone = {
                nav.navigate("tools/recurring") { popUpTo("tools/recurring/new/{billId}") { inclusive = true } }
            },
        )
    }
}

@Composable
fun AutomatedBillsRoute(
    onBack: () -> Unit,
    onOpenBill: (String) -> Unit,
    model: AutomatedBillsViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and the
    // ON_RESUME reload below refreshes the data when the screen comes back.
    val state by model.state.collectAsStateWithLifecycle()
    TrackLoading("auto-bills", state.loading)
    // Reload every time the screen resumes.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { model.load() }

    Column(Modifier.fillMaxSize().background(background).navigationBarsPadding()) {
        EvtaNoHeader(stringResource(R.string.ab_title), stringResource(R.string.ab_sub), onBack = onBack)
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(Dimens.pagePadding),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            item {
                ToolHint(stringResource(R.string.ab_hint))
            }
            // The empty message is shown only once loading has finished, so a first load that has
            // no rows yet does not flash it.
            if (!state.loading && state.rows.isEmpty()) {
                item { EmptyState(stringResource(R.string.ab_empty), "", icon = AppIcons.clock) }
            }
            // Rows are keyed by bill id so that per-item state follows a bill when rows move or
            // are removed. The ids must be unique within rows, because LazyColumn rejects
            // duplicate keys.
            items(state.rows.size, key = { state.rows[it].id }) { i -> AutoCard(state.rows[i], model) }
        }
    }

    // A non-null ask pair of (kind, bill) opens the dialog. Dismiss and Cancel both call model.ask
    // with the same kind and a null bill, and Confirm calls model.confirm. Any kind other than
    // "run" is treated as delete here, which gives it the destructive wording and the error
    // colour.
    state.ask?.let { (kind, bill) ->
        AlertDialog(
            onDismissRequest = { model.ask(kind, null) },
            confirmButton = {
                TextButton(onClick = model::confirm) {
                    Text(
                        stringResource(if (kind == "run") R.string.ab_make_bill else R.string.ab_delete_btn),
                        color = if (kind == "run") textPrimary else MaterialTheme.colorScheme.error,
                    )
                }
            },
            dismissButton = { TextButton(onClick = { model.ask(kind, null) }) { Text(stringResource(R.string.common_cancel)) } },
            title = { Text(stringResource(if (kind == "run") R.string.ab_run_q else R.string.ab_delete_q)) },
            text = { Text(if (kind == "run") stringResource(R.string.ab_run_text, bill.party) else stringResource(R.string.ab_delete_text)) },
        )
    }
}

/**
 * Renders one bill. Pause and resume act at once through model.toggle, while run and delete only
 * set a pending ask for the dialog in AutomatedBillsRoute.
 */
@Composable
internal fun AutoCard(bill: AutoBill, model: AutomatedBillsViewModel) {
    // Unknown units fall back to "months".
    val unitIdx = UNITS.indexOf(bill.unit).let { if (it < 0) 2 else it }
    AppCard(padding = 0.dp) {
        Column(Modifier.padding(horizontal = 14.dp, vertical = 12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    // A blank party falls back to the bill's name.
                    Text(bill.party.ifBlank { bill.name }, color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    // For example, every = 3 with unit "weeks" gives index 1, so ab_every is
                    // formatted with 3 and the ab_weeks label.
                    Text(stringResource(R.string.ab_every, bill.every, stringResource(UNIT_LABELS[unitIdx])), color = textSecondary, fontSize = 12.sp)
                }
                Column(horizontalAlignment = Alignment.End) {
                    Text(IndianCurrency.format(bill.amount, paise = true), color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    Text(
                        stringResource(if (bill.active) R.string.ab_active else R.string.ab_paused),
                        color = if (bill.active) success else warning,
                        fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
                    )
                }
            }
            Spacer(Modifier.height(4.dp))
            // LocalDate.parse expects ISO yyyy-MM-dd. A blank or malformed next value throws
            // inside runCatching, and an em dash is shown instead.
            val nextStr = runCatching { LocalDate.parse(bill.next).format(dateFmt) }.getOrDefault("—")
            Text(
                stringResource(R.string.ab_next_line, nextStr, bill.runs),
                color = textTertiary, fontSize = 12.sp,
            )
            HorizontalDivider(color = border)
            Row(Modifier.fillMaxWidth().padding(horizontal = 6.dp), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.Top) {
                // The colours describe the action, not the state: an active bill shows the
                // warning-coloured pause, and a paused bill shows the success-coloured resume.
                TextButton(onClick = { model.toggle(bill) }) {
                    Icon(AppIcons.back, contentDescription = null, tint = if (bill.active) warning else success, modifier = Modifier.size(16.dp))
                    Text(stringResource(if (bill.active) R.string.ab_pause else R.string.ab_resume), color = if (bill.active) warning else success, fontWeight = FontWeight.SemiBold)
                }
                // Run and delete both route through model.ask, so neither takes effect until the
                // dialog is confirmed.
                TextButton(onClick = { model.ask("run", bill) }) {
                    Icon(AppIcons.invoice, contentDescription = null, tint = textPrimary, modifier = Modifier.size(16.dp))
                    Text(stringResource(R.string.ab_run_now), color = textPrimary, fontWeight = FontWeight.SemiBold)
                }
                TextButton(onClick = { model.ask("delete", bill) }) {
                    Icon(AppIcons.delete, contentDescription = null, tint = MaterialTheme.colorScheme.error, modifier = Modifier.size(16.dp))
                    Text(stringResource(R.string.ab_delete_btn), color = MaterialTheme.colorScheme.error, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}

@Composable
fun AutomateBillRoute(
    onBack: () -> Unit,
    onDone: () -> Unit,
    model: AutomateViewModel = hiltViewModel(),
) {
    val state by model.state.collectAsStateWithLifecycle()
    TrackLoading("automate", state.busy)
    // Keying the effect on Unit launches onDone once when done first becomes true, not on every
    // recomposition. onDone pops this route, which takes the form out of composition.
    if (state.done) LaunchedEffect(Unit) { onDone() }
    // The picker's visibility is kept only in this composable, not in the model, and plain
    // remember does not survive a configuration change.
    val showPicker = remember { mutableStateOf(false) }

    // imePadding() lifts the pinned Create button above a visible keyboard.
    Column(Modifier.fillMaxSize().background(background).imePadding()) {
        EvtaNoHeader(stringResource(R.string.ab_automate_title), stringResource(R.string.ab_automate_sub), onBack = onBack)

        // weight(1f) gives the scrolling area whatever height is left, which keeps the footer with
        // the Create button pinned to the bottom.
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = Dimens.pagePadding, vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            AppCard(padding = Dimens.cardPadding) {
                ToolLabel(stringResource(R.string.ab_repeat_every))
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // The field shows state.every, so each keystroke reaches the screen only
                    // through model.every and whatever the model stores for it.
                    ToolInput(
                        state.every,
                        { v -> model.every(v) },
                        Modifier.width(90.dp),
                        keyboardType = KeyboardType.Number,
                        placeholder = "1",
                    )
                    // A unit chip is selected when state.unit equals its index in UNITS, and
                    // tapping it sends that index to the model.
                    Row(Modifier.weight(1f)) {
                        UNITS.forEachIndexed { i, unit ->
                            SelectChip(stringResource(UNIT_LABELS[i]), state.unit == i, { model.unit(i) }, Modifier.weight(1f))
                        }
                    }
                }

                ToolLabel(stringResource(R.string.ab_first_due))
                // The field is read-only with a no-op change handler; the date can only be changed
                // through the picker that a click opens.
                ToolInput(
                    value = state.start.toString(),
                    onValueChange = {},
                    placeholder = "YYYY-MM-DD",
                    readOnly = true,
                    trailingIcon = {
                        Icon(AppIcons.calendar, contentDescription = null, tint = textPrimary, modifier = Modifier.padding(end = 12.dp).size(18.dp))
                    },
                    modifier = Modifier.fillMaxWidth().clickable { showPicker.value = true },
                )

                ToolLabel(stringResource(R.string.ab_payment))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // For example, index 2 is 15 days, labelled through ab_pay_days with 15;
                    // tapping that chip stores index 2 through model.terms.
                    TERMS.forEachIndexed { i, days ->
                        val label = if (days == 0) stringResource(R.string.ab_pay_immediate) else stringResource(R.string.ab_pay_days, days)
                        SelectChip(label, state.terms == i, { model.terms(i) }, Modifier.weight(1f))
                    }
                }
            }
            ToolHint(stringResource(R.string.ab_automate_hint))
        }

        // This footer sits outside the scrolling column, and navigationBarsPadding keeps the
        // button clear of the system navigation bar.
        Column(Modifier.background(surface).navigationBarsPadding()) {
            HorizontalDivider(color = border)
            // create is fired straight from the button, and the screen leaves only when the model
            // later sets state.done.
            PrimaryButton(
                stringResource(R.string.ab_create),
                onClick = model::create,
                modifier = Modifier.fillMaxWidth().padding(horizontal = Dimens.pagePadding, vertical = 8.dp).height(Dimens.actionButtonHeight),
                icon = AppIcons.clock,
            )
        }
    }

    // Only onDismiss clears the flag here; a picked date is sent to model.start, and the field
    // above shows state.start.toString().
    if (showPicker.value) ToolDatePicker(state.start, onPicked ={ model.start(it) }, onDismiss = { showPicker.value = false })
}
