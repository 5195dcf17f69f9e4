/*
 * Lays out a sale's totals as label and amount rows: subtotal, per-slab GST, cess, charges,
 * discount, TCS and round-off, then a divider and a bold grand total. Most amounts come from the
 * GstInvoiceResult, while the caller supplies the discount row, the charges, TCS and the round-off
 * state. The discountBeforeTax flag places the discount row either before or after the tax rows,
 * so that row is drawn exactly once.
 */
package com.evtano.app.ui.screens.sale

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtano.app.R
import com.evtano.app.domain.gst.GstInvoiceResult
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.moneyLarge
import java.math.BigDecimal

/* Totals breakdown with the per-tax-rate split: CGST/SGST two rows per slab
 * for intra-state, one IGST row per slab for inter-state, taken from
 * `t` (GstInvoiceResult). `discountRow` and the round-off state are passed
 * in by the caller. */
@Composable
internal fun ColumnScope.TotalsCardContent(
    top: @Composable (() -> Unit)?,
    t: GstInvoiceResult,
    discountRow: @Composable () -> Unit,
    extraCharges: BigDecimal,
    tcs: Pair<String, BigDecimal>?,
    roundOffOn: Boolean?,
    onRoundOff: (Boolean) -> Unit,
    extraCharge: Pair<String, BigDecimal>? = null,
) {
        // When top is non-null, invoke returns Unit and let adds the spacer-divider-spacer
        // separator, so the separator appears only when a top section was drawn.
        top?.invoke()?.let { Spacer(Modifier.height(4.dp)); HorizontalDivider(color = border); Spacer(Modifier.height(4.dp)) }
        TotalRow(stringResource(R.string.subtotal), money(t.subtotal))
        if (t.discountBeforeTax) discountRow()
        // Each slab gives one IGST row for an inter-state sale, or else a CGST row and an SGST
        // row, and each row is labelled with the slab's taxable amount.
        for (slab in t.slabs) {
            val rateTxt = rateText(slab.rate)
            if (t.isInterState) {
                TotalRow(stringResource(R.string.igst_row, money(slab.taxable), rateTxt), money(slab.igst))
            } else {
                // For example, a rate of 18 gives 9 for each half. Dividing by 2 always has an
                // exact decimal result, so divide without a scale cannot throw here.
                val half = rateText(slab.rate.divide(BigDecimal(2)))
                TotalRow(stringResource(R.string.cgst_row, money(slab.taxable), half), money(slab.cgst))
                TotalRow(stringResource(R.string.sgst_row, money(slab.taxable), half), money(slab.sgst))
            }
        }
        // Cess and the extra charges appear only when strictly positive.
        if (t.cess.signum() > 0) TotalRow(stringResource(R.string.cess), money(t.cess))
        if (extraCharges.signum() > 0) {
            TotalRow(stringResource(R.string.additional_charges), money(extraCharges))
        }
        // The named charge is shown whenever it is passed, even when its amount is zero.
        if (extraCharge != null) TotalRow(extraCharge.first, money(extraCharge.second))
        if (!t.discountBeforeTax) discountRow()
        if (tcs != null) TotalRow(tcs.first, money(tcs.second))
        // A non-null roundOffOn puts the toggle row in place even when the round-off amount is
        // zero.
        if (roundOffOn != null) RoundOffRow(roundOffOn, t.roundOff, onRoundOff)
        else if (t.roundOff.signum() != 0) {
            // No round-off control: show the round-off row only when it's non-zero.
            TotalRow(stringResource(R.string.round_off), (if (t.roundOff.signum() > 0) "+" else "") + money(t.roundOff))
        }
        Spacer(Modifier.height(6.dp))
        HorizontalDivider(color = border)
        Spacer(Modifier.height(10.dp))
        // The grand total price shrinks to fit the remaining width.
        androidx.compose.foundation.layout.Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                stringResource(R.string.grand_total),
                color = textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
            // The spacer and the amount both have weight 1, so the amount gets half of the width
            // left after the label.
            androidx.compose.foundation.layout.Spacer(Modifier.weight(1f))
            com.evtano.app.ui.components.FitText(
                money(t.grandTotal),
                moneyLarge.copy(fontSize = 24.sp, fontWeight = FontWeight.Bold),
                primaryTeal,
                Modifier.weight(1f),
                TextAlign.End,
            )
        }
    }
