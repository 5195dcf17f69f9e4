/*
 * Renders the body of one credit-pack tile inside a caller's Column: a text column with credits,
 * price with GST and total, next to a fixed-width Buy button. It holds no state. Its only output
 * is the pack's key, passed to onBuy when the button is pressed, so the caller decides what a
 * purchase does.
 */
package com.evtano.app.ui.screens.tools.marketing

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtano.app.R
import com.evtano.app.ui.components.FitText
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.invoice.IndianCurrency

/**
 * One pack tile body — credits headline, the price breakdown, total, a Buy
 * action.
 */
@Composable
internal fun ColumnScope.PacksSheetPackContent(
    onBuy: (String) -> Unit,
    pack: MkPack,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Weight 1f gives the text column whatever width is left after the 8dp spacer and the
        // 104dp button, so long strings squeeze the text instead of the button.
        Column(Modifier.weight(1f)) {
            FitText(
                stringResource(R.string.mk_pack_credits, IndianCurrency.formatCount(pack.credits)),
                MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                color = textPrimary,
            )
            // One string resource combines the formatted price with gstText's rendering of
            // pack.gst, so the breakdown reads as a single line.
            FitText(
                stringResource(R.string.mk_pack_price,
                    IndianCurrency.format(pack.price, true), gstText(pack.gst)),
                MaterialTheme.typography.bodySmall, color = textSecondary, minFontSize = 9.sp,
            )
            // The accent colour and semi-bold weight make the total stand out from the price line
            // above it.
            FitText(
                stringResource(R.string.mk_pack_total, IndianCurrency.format(pack.total, true)),
                MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
                color = primaryTeal, minFontSize = 9.sp,
            )
        }
        Spacer(Modifier.width(8.dp))
        // The click lambda captures this tile's pack, so each tile reports only its own key to
        // onBuy.
        PrimaryButton(
            text = stringResource(R.string.mk_buy_btn),
            onClick = { onBuy(pack.key) },
            modifier = Modifier.width(104.dp).height(Dimens.actionButtonHeight),
        )
    }
}
