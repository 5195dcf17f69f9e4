package com.evtano.app.ui.screens.returns

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.data.repository.ReturnKind
import com.evtano.app.domain.gst.GstInvoiceResult
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.components.FitText
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary
import com.evtano.app.utils.AppNotice
import com.evtano.app.invoice.IndianCurrency
import java.math.BigDecimal

/**
 * Formats through a Double, so the exact BigDecimal is rounded only for display; the state values
 * stay unchanged.
 */
internal fun money(v: BigDecimal) = IndianCurrency.format(v.toDouble(), true)

/** ReturnFormRoute — full return UI */
@Composable
fun ReturnFormRoute(
    onBack: () -> Unit,
    onSaved: (ReturnKind) -> Unit,
    model: ReturnFormViewModel = hiltViewModel(),
) {
    val state by model.uiState.collectAsStateWithLifecycle()
    TrackLoading("return-save", state.saving)
    val context = LocalContext.current

    // Runs when savedId changes. It does nothing while savedId is still null, and recomposing with
    // the same id does not repeat the notice or the onSaved callback.
    LaunchedEffect(state.savedId) {
        if (state.savedId != null) {
            AppNotice.show(context.getString(R.string.return_saved))
            onSaved(state.kind)
        }
    }
    // Keyed on the error resource id. consumeError clears it to null, so the same message can fire
    // again later; if it were left set, a repeated identical error would not change the key and
    // would show no notice.
    LaunchedEffect(state.error) {
        state.error?.let {
            AppNotice.show(context.getString(it))
            model.consumeError()
        }
    }

    val isSale = state.kind == ReturnKind.SALE
    val noteOnly = state.noteOnly
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(background)
            .navigationBarsPadding()
            .imePadding(),
    ) {
        EvtaNoHeader(
            title = stringResource(
                when {
                    // Order matters: noteOnly is checked before isSale, otherwise a sale-side note
                    // would get the sales-return title. Sale notes are credit notes; purchase
                    // notes are debit notes.
                    noteOnly && isSale -> R.string.credit_note
                    noteOnly -> R.string.debit_note
                    isSale -> R.string.sales_return
                    else -> R.string.purchase_return
                }
            ),
            subtitle = if (state.billNumber.isNotBlank()) stringResource(R.string.against_bill, state.billNumber) else "",
            onBack = onBack,
        )
        // weight(1f) gives the scrolling area only the height left over, so the save column below
        // stays pinned at the bottom. The outer imePadding lifts it above the keyboard.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = Dimens.pagePadding)
                .padding(top = 10.dp),
        ) {
            AppCard(padding = Dimens.cardPadding) {
                ReturnItemsCard(state = state, isSale = isSale)
            }

            Spacer(Modifier.height(10.dp))

            Text(
                stringResource(if (noteOnly) R.string.note_items_title else R.string.return_pick_title),
                style = MaterialTheme.typography.titleMedium,
                color = textPrimary,
                modifier = Modifier.padding(bottom = 6.dp),
            )

            AppCard(padding = Dimens.cardPadding) {
                ReturnPickCard(model = model, state = state)
            }

            Spacer(Modifier.height(10.dp))

            AppCard(padding = Dimens.cardPadding) {
                ReturnNotesLinesCard(model = model, isSale = isSale, state = state)
            }

            Spacer(Modifier.height(10.dp))

            // Notes field
            BkTextField(
                value = state.notes,
                onValueChange = model::setNotes,
                label = stringResource(R.string.notes_optional),
            )

            Spacer(Modifier.height(10.dp))

            // Totals
            state.totals?.let { r: GstInvoiceResult ->
                AppCard(padding = Dimens.cardPadding) {
                    Sum(stringResource(R.string.taxable_label), money(r.taxableValue))
                    // Total GST is the sum of all four components. For example, cgst 9 + sgst 9 +
                    // igst 0 + cess 0 = 18.
                    val totalTax = r.cgst.add(r.sgst).add(r.igst).add(r.cess)
                    Sum("GST", money(totalTax))
                    // Uses signum rather than equals because BigDecimal.equals compares scale, so
                    // 0.00 would not equal ZERO. The round-off row appears only when the
                    // adjustment is nonzero, positive or negative.
                    if (r.roundOff.signum() != 0) Sum(stringResource(R.string.round_off), money(r.roundOff))
                    HorizontalDivider(
                        modifier = Modifier.padding(vertical = 4.dp),
                        color = border,
                    )
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = stringResource(if (isSale) R.string.refund_to_customer else R.string.refund_from_supplier),
                            fontWeight = FontWeight.Bold,
                            color = textPrimary,
                            modifier = Modifier.weight(1f),
                        )
                        Text(
                            text = money(r.grandTotal),
                            color = primaryTeal,
                            fontWeight = FontWeight.Bold,
                            fontSize = 18.sp,
                        )
                    }
                }
            }

            Spacer(Modifier.height(Dimens.pageBottomPadding))
        }

        // Sticky save button
        Column(
            modifier = Modifier
                .background(surface),
        ) {
            HorizontalDivider(color = border)
            PrimaryButton(
                text = stringResource(
                    when {
                        noteOnly && isSale -> R.string.save_credit_note
                        // Purchase notes fall here; plain returns of either kind share one label.
                        noteOnly -> R.string.save_debit_note
                        else -> R.string.save_return
                    }
                ),
                onClick = model::save,
                icon = AppIcons.checkCircle,
                modifier = Modifier
                    .padding(horizontal = Dimens.pagePadding, vertical = 8.dp)
                    .height(Dimens.actionButtonHeight + 4.dp),
            )
        }
    }
}

@Composable
private fun Sum(label: String, value: String) {
    // The label takes all spare width, pushing the amount to the right edge. Top alignment keeps
    // the amount level with the first line when a long label wraps.
    Row(
        verticalAlignment = Alignment.Top,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp),
    ) {
        Text(
            label,
            style = MaterialTheme.typography.bodyMedium,
            color = textSecondary,
            modifier = Modifier.weight(1f),
        )
        Text(
            value,
            style = MaterialTheme.typography.bodyMedium,
            color = textPrimary,
        )
    }
}

/** Stepper with circular -/+ buttons around the quantity display */
@Composable
internal fun Stepper(
    value: BigDecimal,
    onDecrement: () -> Unit,
    onIncrement: () -> Unit,
    canIncrement: Boolean,
) {
    // Minus is enabled only while the value is above zero, so the stepper cannot step below zero
    // from the UI. Plus is enabled according to whatever canIncrement the caller passes.
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Minus button
        StepBtn(
            icon = AppIcons.minus,
            enabled = value.signum() > 0,
            onClick = onDecrement,
        )
        // Number with fitted text
        Box(
            modifier = Modifier.width(40.dp),
            contentAlignment = Alignment.Center,
        ) {
            // stripTrailingZeros drops scale padding and toPlainString avoids exponent form. For
            // example, 2.500 shows as "2.5" and 10.00 shows as "10" rather than "1E+1".
            FitText(
                text = value.stripTrailingZeros().toPlainString(),
                style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
                color = textPrimary,
                minFontSize = 10.sp,
            )
        }
        // Plus button
        StepBtn(
            icon = AppIcons.add,
            enabled = canIncrement,
            onClick = onIncrement,
        )
    }
}

/** Circular +/- button */
@Composable
private fun StepBtn(
    icon: ImageVector,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // clip comes before background and clickable so that both the fill and the touch ripple are
    // circular. A disabled button ignores taps and is drawn in the grey border colour.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .size(32.dp)
            .clip(CircleShape)
            .background(if (enabled) tealLight else border)
            .clickable(enabled = enabled, onClick = onClick),
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            tint = if (enabled) primaryTeal else textTertiary,
            modifier = Modifier.size(18.dp),
        )
    }
}
