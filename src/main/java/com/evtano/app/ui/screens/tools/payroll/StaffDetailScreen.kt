/*
 * Shows one staff member's payroll for a chosen month and routes every user action to
 * StaffDetailViewModel. The route collects the view model's state and reports several kinds of
 * loading through TrackLoading. It reloads on resume, goes back once the staff is deleted, and
 * overlays the day sheet, the pay sheet and two confirmation dialogs whenever the matching state
 * fields are set. The screen draws the header and, once data exists, a scrolling board with the
 * month stepper, figures, attendance calendar and payment history, plus a pinned pay button. The
 * composables keep no state of their own, so everything shown comes from StaffDetailState.
 */
package com.evtano.app.ui.screens.tools.payroll

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.runtime.LaunchedEffect
import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.FitText
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary
import com.evtano.app.ui.theme.warning
import java.time.LocalDate
import java.time.YearMonth

/** The main route: header, month figures, calendar, payment history and the actions. */
@Composable
fun StaffDetailRoute(
    onBack: () -> Unit,
    onEdit: (String) -> Unit,
    model: StaffDetailViewModel = hiltViewModel(),
) {
    // Collecting with lifecycle awareness means a new state value recomposes the route and every
    // sheet and dialog below, while updates stop when the screen is not visible.
    val state by model.state.collectAsStateWithLifecycle()
    // Only the first load of the month, before any data is on screen, counts as loading.
    TrackLoading("staff-month", state.loading && state.data == null)
    // Unlike the month load, these three flags report loading even while data is already on
    // screen: a general busy action, and saving inside the day sheet or the pay sheet.
    TrackLoading("staff-busy", state.busy)
    TrackLoading("staff-day", state.day?.saving == true)
    TrackLoading("staff-pay", state.pay?.saving == true)

    // Reload whenever the screen comes back to the front.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { model.load() }
    // once the staff is deleted, go back
    LaunchedEffect(state.deleted) { if (state.deleted) onBack() }

    // The edit callback passes the view model's staffId, so the screen itself never needs to know
    // which staff it shows.
    StaffDetailScreen(state, model, onBack = onBack, onEdit = { onEdit(model.staffId) })

    // The day sheet is shown for as long as state.day is non-null. Clearing that field is the only
    // way it goes away here.
    state.day?.let { DaySheet(it, model) }
    // PaySheet also needs the month data; if pay is set while data is still null, return@let skips
    // drawing the sheet instead of failing.
    state.pay?.let { PaySheet(it, state.data ?: return@let, model) }

    // A non-null deletePayment holds the payment awaiting confirmation. Both dismissing and Cancel
    // pass null to askDeletePayment, and an unrecognised type falls back to the salary label in
    // the message.
    state.deletePayment?.let { payment ->
        AlertDialog(
            onDismissRequest = { model.askDeletePayment(null) },
            confirmButton = {
                TextButton(onClick = model::deletePayment) { Text(stringResource(R.string.pr_delete)) }
            },
            dismissButton = {
                TextButton(onClick = { model.askDeletePayment(null) }) { Text(stringResource(R.string.cancel)) }
            },
            title = { Text(stringResource(R.string.pr_delete)) },
            text = {
                Text(
                    stringResource(
                        R.string.pr_delete_payment_msg,
                        stringResource(PayType.of(payment.type)?.label ?: R.string.pr_type_salary),
                        prMoney(payment.amount),
                    )
                )
            },
        )
    }

    // Staff deletion is confirmed here. If data is missing, the message gets an empty name through
    // orEmpty instead of null.
    if (state.confirmDelete) {
        AlertDialog(
            onDismissRequest = { model.askDelete(false) },
            confirmButton = {
                TextButton(onClick = model::delete) { Text(stringResource(R.string.pr_delete)) }
            },
            dismissButton = {
                TextButton(onClick = { model.askDelete(false) }) { Text(stringResource(R.string.cancel)) }
            },
            title = { Text(stringResource(R.string.pr_delete)) },
            text = {
                Text(stringResource(R.string.pr_delete_staff_msg, state.data?.staff?.name.orEmpty()))
            },
        )
    }
}

/**
 * Lays out the page from state alone. The header is always drawn, and the body switches between
 * the failure message and the full board depending on whether data is null.
 */
@Composable
private fun StaffDetailScreen(
    state: StaffDetailState,
    vm: StaffDetailViewModel,
    onBack: () -> Unit,
    onEdit: () -> Unit,
) {
    val data = state.data

    Column(Modifier.fillMaxSize().background(background)) {
        // The title falls back to the generic payroll title while data is null or the name is
        // blank. The subtitle keeps only non-blank parts, so designation "Cook" with an empty
        // salary gives just "Cook". Edit and delete icons appear only once data has loaded, so
        // neither action can fire before the staff is known.
        EvtaNoHeader(
            title = data?.staff?.name?.takeIf { it.isNotBlank() }
                ?: stringResource(R.string.pr_title),
            subtitle = data?.staff?.let { s ->
                listOf(s.designation, s.salary).filter { it.isNotBlank() }.joinToString(" · ")
            }.orEmpty(),
            onBack = onBack,
            showActions = false,
            trailingContent = if (data == null) null else {
                {
                    PrHeaderIcon(AppIcons.edit, stringResource(R.string.edit), onEdit)
                    PrHeaderIcon(AppIcons.delete, stringResource(R.string.delete)) { vm.askDelete(true) }
                }
            },
        )

        // With no data and no failure this branch draws nothing below the header.
        if (data == null) {
            // loading is reported through TrackLoading; only a failed load needs UI here
            if (state.failed) Column(
                Modifier.fillMaxWidth().padding(top = 32.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    stringResource(R.string.pr_load_failed),
                    Modifier.padding(horizontal = 24.dp),
                    color = textSecondary,
                    textAlign = TextAlign.Center,
                )
                // Retry calls the same load used on resume.
                TextButton(onClick = { vm.load() }) { Text(stringResource(R.string.retry)) }
            }
        } else {
        // The whole board scrolls (payments included); the Pay button pins below.
        LazyColumn(
            Modifier.weight(1f).fillMaxWidth(),
            contentPadding = PaddingValues(bottom = 16.dp),
        ) {
            // Forward stepping stops at the current month.
            item {
                // The fourth argument is true only when the shown month is before YearMonth.now().
                // Viewing the current month gives false, while a past month gives true.
                StepperBar(
                    state.month.format(MONTH_FMT), { vm.shiftMonth(-1) }, { vm.shiftMonth(1) },
                    state.month.isBefore(YearMonth.now()),
                    Modifier.padding(horizontal = Dimens.pagePadding).padding(top = 12.dp),
                )
            }
            // Each section is its own lazy item, so the figures, calendar and payment cards
            // compose independently as they scroll into view.
            item { Figures(data) }
            item { Spacer(Modifier.height(10.dp)) }
            item { Calendar(data) { cell -> vm.openDay(cell) } }
            item { PrSectionTitle(stringResource(R.string.pr_payment_history)) }
            item { Payments(data) { pay -> vm.askDeletePayment(pay) } }
        }

        // This column sits outside the LazyColumn, which takes the remaining height through
        // weight(1f), so the pay button stays visible above the navigation bar.
        Column(Modifier.background(surface).navigationBarsPadding()) {
            HorizontalDivider(color = border)
            PrimaryButton(
                stringResource(R.string.pr_pay_salary),
                onClick = { vm.openPay() },
                modifier = Modifier.fillMaxWidth()
                    .padding(horizontal = Dimens.pagePadding, vertical = 8.dp)
                    .height(Dimens.actionButtonHeight),
                icon = AppIcons.wallet,
            )
        }
        }
    }
}

// ── figures ───────────────────────────────────────────────

@Composable
private fun Figures(m: StaffMonth) {
    // Every value comes straight from StaffMonth. Nothing is computed here beyond formatting with
    // prMoney and plain.
    AppCard(
        Modifier.padding(horizontal = Dimens.pagePadding).padding(top = 10.dp),
        padding = Dimens.cardPadding,
    ) {
        // Three rows of two cells; FitText shrinks a long label instead of wrapping it.
        Row(verticalAlignment = Alignment.Top) {
            // Both cells in a row take weight 1f, so each row splits the card width into equal
            // halves.
            Cell(R.string.pr_earned, m.earned, textPrimary, Modifier.weight(1f))
            Cell(R.string.pr_bonus, m.bonus, success, Modifier.weight(1f))
        }
        Row(verticalAlignment = Alignment.Top) {
            Cell(R.string.pr_deduction, m.deduction, danger, Modifier.weight(1f))
            Cell(R.string.pr_paid, m.paid, textPrimary, Modifier.weight(1f))
        }
        Row(verticalAlignment = Alignment.Top) {
            Cell(R.string.pr_advance, m.advance, warning, Modifier.weight(1f))
            Cell(R.string.pr_net_month, m.net, primaryTeal, Modifier.weight(1f))
        }
        // The arithmetic behind "Earned": payable days, base, overtime hours and overtime pay.
        FitText(
            stringResource(
                R.string.pr_pay_basis,
                plain(m.payableDays), prMoney(m.base),
                plain(m.overtimeHours), prMoney(m.overtimePay),
            ),
            style = MaterialTheme.typography.bodySmall,
            color = textSecondary,
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
            minFontSize = 9.sp,
        )

        // The divider separates this month's figures from the overall balance below it.
        HorizontalDivider(Modifier.padding(vertical = 10.dp), color = border)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(R.string.pr_balance_overall),
                Modifier.weight(1f),
                color = textPrimary,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
            )
            // BalanceText gets the signed balance and the large flag. How the sign is coloured or
            // worded is left to it.
            BalanceText(m.balance, large = true)
        }
    }
}

/**
 * Draws a small label over a bold amount in the given colour. The amount's minimum font size is
 * larger than the label's, so figures stay readable when they shrink.
 */
@Composable
private fun Cell(label: Int, value: Double, color: androidx.compose.ui.graphics.Color, modifier: Modifier) {
    Column(modifier.padding(horizontal = 2.dp, vertical = 4.dp)) {
        // FitText stops "Deduction" / "Net month" from wrapping mid-word.
        FitText(
            stringResource(label),
            style = MaterialTheme.typography.bodySmall,
            color = textSecondary,
            minFontSize = 9.sp,
        )
        FitText(
            prMoney(value),
            style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold),
            color = color,
            minFontSize = 10.sp,
        )
    }
}

// ── calendar ──────────────────────────────────────────────

@Composable
private fun Calendar(m: StaffMonth, onDay: (DayCell) -> Unit) {
    // Today is read once per composition and compared with each cell's date to draw the highlight
    // border.
    val today = LocalDate.now()
    val weekdays = stringArrayResource(R.array.pr_weekdays)   // columns start on Sunday

    AppCard(Modifier.padding(horizontal = Dimens.pagePadding), padding = Dimens.cardPadding) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
            weekdays.take(7).forEach { d ->
                FitText(
                    d,
                    style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold),
                    color = textTertiary,
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center,
                    minFontSize = 8.sp,      // long day names compress instead of wrapping
                )
            }
        }
        Spacer(Modifier.height(4.dp))
        // dayOfWeek.value runs from 1 for Monday to 7 for Sunday, so modulo 7 puts Sunday at 0. A
        // month starting on a Wednesday (3) gets three blank cells, and an empty days list gets
        // none.
        val leading = (m.days.firstOrNull()?.date?.dayOfWeek?.value ?: 0) % 7   // Sun=0
        // Nulls stand for the blank slots before day one, and the real days follow in list order.
        val cells = buildList<DayCell?> {
            repeat(leading) { add(null) }
            addAll(m.days)
        }
        // chunked(7) yields one row per week. The last chunk may hold fewer than seven cells.
        cells.chunked(7).forEach { week ->
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                // Seven boxes are always drawn, with getOrNull giving null past a short final
                // week, so every column lines up with the weekday header.
                for (i in 0..6) {
                    val cell = week.getOrNull(i)
                    Box(
                        Modifier.weight(1f).aspectRatio(1f).padding(2.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Null slots leave an empty square box, which keeps the grid shape without
                        // drawing anything.
                        if (cell != null) DayBox(cell, today = cell.date == today) { onDay(cell) }
                    }
                }
            }
        }

        Spacer(Modifier.height(8.dp))
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // One pill per status in AttStatus order (a status missing from counts shows 0), then
            // the unmarked days.
            AttStatus.entries.forEach { CountPill(stringResource(it.label), m.counts[it.key] ?: 0, it.tint, it.bg) }
            // Unmarked days are looked up under the literal key "unmarked" rather than through an
            // AttStatus entry.
            CountPill(stringResource(R.string.pr_unmarked), m.counts["unmarked"] ?: 0, textSecondary, AttStatus.UnmarkedBg)
        }
        Text(
            stringResource(R.string.pr_tap_day_hint),
            Modifier.padding(top = 6.dp),
            color = textTertiary,
            fontSize = 11.sp,
        )
    }
}

@Composable
private fun DayBox(cell: DayCell, today: Boolean, onClick: () -> Unit) {
    // The background fills only when the day is both marked and has a status. Otherwise it stays
    // transparent.
    val st = cell.status
    val bg = when {
        cell.marked && st != null -> st.bg
        else -> androidx.compose.ui.graphics.Color.Transparent
    }
    // Inactive days take the border colour whatever their status, which dims them. Marked days
    // with a status use its tint.
    val fg = when {
        !cell.active -> border
        cell.marked && st != null -> st.tint
        else -> textPrimary
    }
    // The today border is drawn after clipping and the background, and only active days get a
    // click handler, so inactive days ignore taps.
    Column(
        Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(8.dp))
            .background(bg)
            .then(
                if (today) Modifier.border(1.5.dp, primaryTeal, RoundedCornerShape(8.dp)) else Modifier,
            )
            .then(if (cell.active) Modifier.clickable(onClick = onClick) else Modifier),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // Marked days are set bold, and unmarked ones medium.
        Text(cell.date.dayOfMonth.toString(), color = fg, fontSize = 13.sp, fontWeight = if (cell.marked) FontWeight.Bold else FontWeight.Medium, maxLines = 1)
        // The dot shows the status tint whenever a status exists on an active day, even if the day
        // is not marked. Otherwise it is transparent but still takes up space.
        Box(
            Modifier.size(5.dp).clip(androidx.compose.foundation.shape.CircleShape)
                .background(if (st != null && cell.active) st.tint else androidx.compose.ui.graphics.Color.Transparent)
        )
    }
}

/**
 * RoundedCornerShape(50) is a 50 percent corner, so the clipped background has fully rounded ends.
 */
@Composable
private fun CountPill(label: String, count: Int, color: androidx.compose.ui.graphics.Color, bg: androidx.compose.ui.graphics.Color) {
    Text(
        "$label $count",
        Modifier.clip(RoundedCornerShape(50)).background(bg).padding(horizontal = 10.dp, vertical = 4.dp),
        color = color,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        maxLines = 1,
    )
}

// ── payment history ───────────────────────────────────────

@Composable
private fun Payments(m: StaffMonth, onDelete: (StaffPayment) -> Unit) {
    AppCard(Modifier.padding(horizontal = Dimens.pagePadding), padding = Dimens.cardPadding) {
        // The empty message replaces the rows but not the hint at the bottom, which is always
        // shown.
        if (m.payments.isEmpty()) Text(
            stringResource(R.string.pr_no_payments),
            Modifier.fillMaxWidth().padding(vertical = 12.dp),
            color = textTertiary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
        m.payments.forEachIndexed { i, p ->
            if (i > 0) HorizontalDivider(color = border)
            val type = PayType.of(p.type)
            // Advance, bonus and deduction get their own colours. Any other type, including one
            // PayType.of does not recognise, uses primaryTeal.
            val color = when (type) {
                PayType.ADVANCE -> warning
                PayType.BONUS -> success
                PayType.DEDUCTION -> danger
                else -> primaryTeal
            }
            Row(Modifier.padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    // A type PayType.of cannot map is shown as its raw stored string instead of
                    // being hidden.
                    Text(
                        type?.label?.let { stringResource(it) } ?: p.type,
                        color = color,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // The payment method falls back to its raw string in the same way.
                    val method = PayMethod.of(p.method)?.label?.let { stringResource(it) } ?: p.method
                    // A null date turns into an empty string, and blank parts are dropped, so a
                    // payment with no date, method or note shows an empty line.
                    Text(
                        listOf(p.date?.format(SHORT_FMT).orEmpty(), method, p.note)
                            .filter { it.isNotBlank() }.joinToString(" · "),
                        color = textSecondary,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // softWrap false keeps the amount on one line. The weighted column to its left
                // gives up width first.
                Text(prMoney(p.amount), color = textPrimary, fontWeight = FontWeight.Bold, softWrap = false, maxLines = 1)
                // Tapping delete only hands the payment to the callback, which the screen wires to
                // askDeletePayment. The confirmation dialog in the route does the actual deletion.
                IconButton(onClick = { onDelete(p) }, modifier = Modifier.size(36.dp)) {
                    Icon(AppIcons.delete, contentDescription = stringResource(R.string.pr_delete), tint = textTertiary, modifier = Modifier.size(18.dp))
                }
            }
        }

        // This hint is drawn after the list in every case, including when there are no payments.
        Text(
            stringResource(R.string.pr_expense_hint),
            Modifier.padding(top = 6.dp),
            color = textTertiary,
            fontSize = 11.sp,
        )
    }
}
