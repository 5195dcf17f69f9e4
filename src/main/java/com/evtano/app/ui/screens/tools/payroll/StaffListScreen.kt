/*
 * Compose UI for the payroll staff list. StaffListRoute collects StaffListViewModel state, reloads
 * on every resume, and hands both the state and the model to StaffListScreen. StaffListScreen
 * renders a LazyColumn in this order: a header item with the day stepper and the Summary card, an
 * optional inactive toggle, an error or empty item, and then one StaffCard per row. Every tap
 * calls a model method such as mark, markAllPresent, toggleInactive, pickDate or setDate, and the
 * screen redraws from the state that comes back. StaffCard locks rows for inactive or
 * not-yet-joined staff, and BalanceText chooses a label and colour from the sign of an amount.
 */
package com.evtano.app.ui.screens.tools.payroll

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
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
import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.EmptyState
import com.evtano.app.ui.components.FilterChipPill
import com.evtano.app.ui.components.ExtendedFab
import com.evtano.app.ui.components.FitText
import com.evtano.app.ui.components.SecondaryButton
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.bodyStrong
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary
import com.evtano.app.ui.theme.warning

import java.time.LocalDate

/** Staff list route: reloads on resume and shows the date picker on request. */
@Composable
fun StaffListRoute(
    onBack: () -> Unit,
    onOpen: (String) -> Unit,
    onAdd: () -> Unit,
    model: StaffListViewModel = hiltViewModel(),
) {
    // Delegated state, collected only while the lifecycle is at least STARTED, so each emission
    // from the model recomposes this route.
    val s by model.state.collectAsStateWithLifecycle()
    // True only before the first load completes: once loaded is set, later reloads with loading
    // true give false here and are reported only through busy.
    TrackLoading("staff-list", s.loading && !s.loaded)
    TrackLoading("staff-list-busy", s.busy)
    // ON_RESUME fires on first display and again each time the screen returns to the foreground,
    // including coming back from the onOpen or onAdd destinations, so load runs every time.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { model.load() }
    StaffListScreen(s, model, onBack, onOpen, onAdd)
    // The picker lives outside StaffListScreen and is driven only by pickingDate; dismissing it
    // calls pickDate(false), and choosing a date goes to setDate.
    if (s.pickingDate) {
        PrDatePicker(s.date, model::setDate, { model.pickDate(false) }, LocalDate.now())
    }
}

@Composable
private fun StaffListScreen(
    s: StaffListState,
    model: StaffListViewModel,
    onBack: () -> Unit,
    onOpen: (String) -> Unit,
    onAdd: () -> Unit,
) {
    // Read on every recomposition and passed to the stepper, which uses it as the upper bound for
    // forward navigation.
    val today = LocalDate.now()
    Column(Modifier.fillMaxSize().background(background)) {
        EvtaNoHeader(
            title = stringResource(R.string.pr_title),
            subtitle = stringResource(R.string.pr_subtitle),
            onBack = onBack,
        )

        Box(Modifier.fillMaxSize().navigationBarsPadding()) {
            // The bottom padding lets the last card scroll clear of the floating add button
            // overlaid at BottomEnd.
            LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = Dimens.fabClearance)) {
                // Day stepper + totals + actions.
                item {
                    // Forward navigation is disabled on today, so the stepper never moves into a
                    // future day.
                    StaffListStepperItem(s, today, model)
                    Summary(s, model)
                }
                // "Show inactive (n)" toggle.
                if (s.rows.isNotEmpty() || s.inactiveCount > 0) item {
                    // This item is emitted only when there is at least one visible row or hidden
                    // inactive staff, so a completely empty list shows no chip here.
                    Row(Modifier.padding(horizontal = Dimens.pagePadding).padding(top = 6.dp)) {
                        FilterChipPill(
                            label = stringResource(R.string.pr_show_inactive, s.inactiveCount),
                            selected = s.showInactive,
                            activeColor = primaryTeal,
                            activeBg = chipNeutralBg,
                            onClick = { model.toggleInactive() },
                        )
                    }
                }
                when {
                    // Order matters: failure beats empty. If the load failed but rows are still
                    // held, the rows render with no error item. While the first load is running,
                    // neither branch matches and nothing appears.
                    s.failed && s.rows.isEmpty() -> item { StaffListErrorItem(model) }
                    s.loaded && s.rows.isEmpty() -> item {
                        EmptyState(
                            title = stringResource(R.string.pr_no_staff_title),
                            message = stringResource(R.string.pr_no_staff_body),
                        )
                    }
                }
                // Keying by id keeps each card's identity across reloads and filter changes;
                // LazyColumn throws on duplicate keys, so row ids must be unique.
                items(s.rows.size, key = { s.rows[it].id }) { i ->
                    val row = s.rows[i]
                    // The tapped status is passed to the model together with its row; the card
                    // itself holds no attendance state.
                    StaffCard(row, onClick = { onOpen(row.id) }, onMark = { model.mark(row, it) })
                }
            }
            ExtendedFab(
                text = stringResource(R.string.pr_add_staff),
                onClick = onAdd,
                modifier = Modifier.align(Alignment.BottomEnd).padding(Dimens.pagePadding),
            )
        }
    }
}

@Composable
internal fun Summary(s: StaffListState, model: StaffListViewModel) {
    AppCard(
        modifier = Modifier.padding(horizontal = Dimens.pagePadding).padding(top = 10.dp),
        padding = Dimens.cardPadding,
    ) {
        // One line showing all four figures compactly (they shrink as the card narrows).
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The weights sum to 4.6, so each count gets about 22% of the row and the money figure
            // about 35%, leaving room for a longer formatted amount.
            Figure(stringResource(R.string.pr_present), s.present.toString(), success, Modifier.weight(1f))
            Figure(stringResource(R.string.pr_absent), s.absent.toString(), danger, Modifier.weight(1f))
            Figure(stringResource(R.string.pr_unmarked), s.unmarked.toString(), textSecondary, Modifier.weight(1f))
            Figure(stringResource(R.string.pr_total_to_pay), prMoney(s.toPay), primaryTeal, Modifier.weight(1.6f), alignEnd = true)
        }
        Spacer(Modifier.height(10.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight fills whatever width the optional chip beside it leaves free.
            SecondaryButton(
                text = stringResource(R.string.pr_mark_all_present),
                onClick = model::markAllPresent,
                icon = AppIcons.checkCircle,
                modifier = Modifier.weight(1f).height(40.dp),
            )
            // The chip also stays visible while showInactive is on, so the filter can still be
            // switched off even when inactiveCount is 0.
            if (s.inactiveCount > 0 || s.showInactive) {
                FilterChipPill(
                    label = stringResource(R.string.pr_show_inactive, s.inactiveCount),
                    selected = s.showInactive,
                    activeColor = primaryTeal,
                    activeBg = chipNeutralBg,
                    onClick = model::toggleInactive,
                )
            }
        }
    }
}

/** One key stat: label small + value large, shrinking to fit its column. */
@Composable
private fun Figure(label: String, value: String, color: Color, modifier: Modifier, alignEnd: Boolean = false) {
    // alignEnd flips both the column alignment and each text's alignment, keeping the value and
    // label flush on the same edge.
    Column(modifier.padding(horizontal = 2.dp), horizontalAlignment = if (alignEnd) Alignment.End else Alignment.Start) {
        // Starts at 17sp and shrinks toward the 11sp floor as the weighted column narrows.
        FitText(
            value,
            bodyStrong.copy(fontSize = 17.sp),
            color,
            textAlign = if (alignEnd) TextAlign.End else TextAlign.Start,
            minFontSize = 11.sp,
        )
        FitText(
            label,
            MaterialTheme.typography.bodySmall,
            textSecondary,
            textAlign = if (alignEnd) TextAlign.End else TextAlign.Start,
            minFontSize = 9.sp,
        )
    }
}

@Composable
internal fun StaffCard(row: StaffRow, onClick: () -> Unit, onMark: (AttStatus) -> Unit) {
    // Inactive / not-joined-yet staff stay visible but aren't markable.
    val locked = !row.active || !row.joined
    AppCard(
        modifier = Modifier.padding(horizontal = Dimens.pagePadding, vertical = 4.dp).padding(top = 4.dp),
        padding = Dimens.cardPadding,
        onClick = onClick,
    ) {
        // Dimming applies to the content only; the card keeps its onClick, so locked staff can
        // still be opened.
        Row(Modifier.alpha(if (locked) 0.6f else 1f), verticalAlignment = Alignment.CenterVertically) {
            StaffAvatar(row.initials, row.name, size = 42.dp, unmarked = locked)
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(row.name, style = bodyStrong, color = textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // Blank parts are dropped before joining. Designation "Cook" with a blank salary
                // gives "Cook", and when both are blank the subtitle line is skipped.
                val sub = listOf(row.designation, row.salary).filter { it.isNotBlank() }.joinToString(" · ")
                if (sub.isNotBlank()) FitText(sub, MaterialTheme.typography.bodySmall, textSecondary, minFontSize = 9.sp)
            }
            Spacer(Modifier.width(8.dp))
            BalanceText(row.balance)
        }
        Spacer(Modifier.height(8.dp))
        // When staff are both inactive and not joined, the inactive label wins because the active
        // check comes first.
        if (locked) {
            // Same pill for inactive + not-joined — shown in place of the mark buttons.
            Text(
                text = stringResource(if (!row.active) R.string.pr_inactive else R.string.pr_not_joined),
                fontSize = 12.sp,
                color = textSecondary,
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .background(chipNeutralBg)
                    .padding(horizontal = 10.dp, vertical = 3.dp),
            )
        } else {
            // Mark buttons, then the current status label right-aligned.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // One chip per AttStatus entry, in declaration order. A chip is highlighted
                    // only if the row is marked, so a leftover status on an unmarked row selects
                    // nothing.
                    AttStatus.entries.forEach { st ->
                        AttChip(st, selected = row.marked && row.status == st, onClick = { onMark(st) })
                    }
                }
                Spacer(Modifier.width(8.dp))
                // Null when unmarked, which makes the label fall back to pr_unmarked and the
                // colour to textTertiary.
                val status = row.status.takeIf { row.marked }
                FitText(
                    stringResource(status?.label ?: R.string.pr_unmarked),
                    MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold),
                    status?.tint ?: textTertiary,
                    Modifier.weight(1f),
                    textAlign = TextAlign.End,
                    minFontSize = 9.sp,
                )
            }
        }
    }
}

/** Signed balance: "to pay" / "advance due" / "settled", coloured by sign. [large] for a bigger figure. */
@Composable
fun BalanceText(amount: Double, large: Boolean = false) {
    // The ±0.004 band treats floating-point residue as settled. For example, 0.003 gives settled,
    // 0.005 gives to pay, and -0.01 gives advance due.
    val (label, color) = when {
        amount > 0.004 -> R.string.pr_to_pay to primaryTeal
        amount < -0.004 -> R.string.pr_advance_due to warning
        else -> R.string.pr_settled to textSecondary
    }
    Column(horizontalAlignment = Alignment.End) {
        // The shown amount is unsigned; direction comes only from the label and colour, so -250
        // appears as 250 under advance due.
        Text(
            prMoney(kotlin.math.abs(amount)),
            color = color,
            fontSize = if (large) 20.sp else 15.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
        )
        Text(
            stringResource(label),
            color = textSecondary,
            fontSize = 11.sp,
            maxLines = 1,
        )
    }
}
