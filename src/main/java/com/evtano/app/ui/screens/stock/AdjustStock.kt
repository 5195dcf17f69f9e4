/*
 * Shows a modal bottom sheet for adjusting one product's stock, built entirely from the AdjustForm
 * passed in. The sheet reads the form's product, add flag, quantity text and computed newStock,
 * and sends every user action to the AdjustController: dismiss goes to close, the two mode cards
 * to mode, text edits to qty, and the button to save. Nothing is stored here, so the sheet only
 * changes when the caller recomposes it with an updated form. ModeCard draws each add or reduce
 * choice, and qtyText formats the quantities shown in the preview row.
 */
package com.evtano.app.ui.screens.stock

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtano.app.R
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.components.FitText
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.dangerLight
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.successLight
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary

import java.math.BigDecimal

/**
 * Formats a quantity without trailing zeros or exponent notation: 12.500 becomes "12.5", and
 * 100.00 becomes 1E+2 after stripping, which toPlainString turns back into "100".
 */
fun qtyText(v: BigDecimal): String =
    v.stripTrailingZeros().toPlainString()

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdjustStockSheet(f: AdjustForm, controller: AdjustController) {
    // Dismissing the sheet by swipe or scrim tap calls controller.close. skipPartiallyExpanded
    // makes the sheet open straight to full height instead of stopping halfway.
    ModalBottomSheet(
        onDismissRequest = controller::close,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = surface,
    ) {
        // navigationBarsPadding and imePadding sit after the fixed paddings so the content,
        // including the Save button, is pushed above the system bar and the on-screen keyboard.
        Column(
            modifier = Modifier
                .padding(horizontal = Dimens.pagePadding)
                .padding(bottom = 16.dp)
                .navigationBarsPadding()
                .imePadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                stringResource(R.string.adjust_stock),
                style = MaterialTheme.typography.titleMedium,
                color = textPrimary,
                fontWeight = FontWeight.Bold,
            )
            Text(
                f.product.name,
                style = MaterialTheme.typography.bodyMedium,
                color = textSecondary,
                maxLines = 1,
            )
            Spacer(Modifier.height(12.dp))

            // Mode: add vs reduce.
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                // The two cards take f.add and !f.add, so exactly one is selected at a time. Each
                // has weight 1f, so they split the row width evenly.
                ModeCard(
                    AppIcons.add, stringResource(R.string.it_add_stock), f.add,
                    success, successLight, { controller.mode(true) }, Modifier.weight(1f),
                )
                ModeCard(
                    AppIcons.minus, stringResource(R.string.it_reduce_stock), !f.add,
                    danger, dangerLight, { controller.mode(false) }, Modifier.weight(1f),
                )
            }

            Spacer(Modifier.height(12.dp))

            // Quantity.
            BkTextField(
                value = f.qty,
                onValueChange = controller::qty,
                label = stringResource(R.string.quantity),
                keyboardType = KeyboardType.Decimal,
                imeAction = ImeAction.Done,
                trailingIcon = {
                    Text(
                        f.product.unit.uppercase(),
                        modifier = Modifier.padding(end = 12.dp),
                        color = textSecondary,
                        fontSize = 13.sp,
                    )
                },
            )

            Spacer(Modifier.height(10.dp))

            // Live current → new preview.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The left label shows the stored stock. The right label shows f.newStock, which
                // is read from the form rather than computed here, so the preview depends on the
                // controller keeping newStock in step with qty and mode.
                FitText(
                    stringResource(
                        R.string.it_current_n,
                        qtyText(f.product.currentStock),
                        f.product.unit,
                    ),
                    MaterialTheme.typography.bodySmall,
                    textSecondary,
                    Modifier.weight(1f),
                    minFontSize = 9.sp,
                )
                FitText(
                    stringResource(
                        R.string.it_new_n,
                        qtyText(f.newStock),
                        f.product.unit,
                    ),
                    MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
                    when {
                        // The negative check comes first, so a result below zero is shown in
                        // danger colour even in add mode. For example, stock 2 reduced by 5 gives
                        // -3 in danger. Adding 5 gives 7 in success, and reducing 1 gives 1 in
                        // textPrimary.
                        f.newStock.signum() < 0 -> danger
                        f.add -> success
                        else -> textPrimary
                    },
                    minFontSize = 9.sp,
                )
            }

            Spacer(Modifier.height(14.dp))
            // Saving is left entirely to controller.save; the sheet does not check the quantity or
            // the sign of newStock first.
            PrimaryButton(
                stringResource(R.string.save),
                onClick = controller::save,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(Dimens.actionButtonHeight),
            )
        }
    }
}

/**
 * Draws one selectable mode option. When selected, the card fills with bg and gets a color border,
 * and the badge fills with color and shows a surface-tinted icon. When unselected, these colours
 * are reversed onto surface and the theme border.
 */
@Composable
private fun ModeCard(
    icon: ImageVector,
    label: String,
    selected: Boolean,
    color: Color,
    bg: Color,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // clip comes before background and clickable, so both the fill and the press ripple stay
    // inside the rounded corners. padding comes after clickable, so the whole card, including its
    // inner margin, responds to taps.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(if (selected) bg else surface)
            .border(1.5.dp, if (selected) color else border, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Icon badge, filled with the accent colour when selected.
        Box(
            modifier = Modifier
                .size(26.dp)
                .clip(CircleShape)
                .background(if (selected) color else bg),
            contentAlignment = Alignment.Center,
        ) {
            // The icon has no content description because the label next to it already names the
            // action.
            Icon(
                imageVector = icon, contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = if (selected) surface else color,
            )
        }
        Spacer(Modifier.width(8.dp))
        FitText(
            label,
            MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
            if (selected) color else textPrimary,
            minFontSize = 10.sp,
        )
    }
}
