/*
 * Draws a full-width row of two outlined export buttons, one for a spreadsheet action and one for
 * a PDF action. ExportBar resolves the two label resource ids with stringResource and hands each
 * button its own icon, tint and callback. Both buttons share one busy flag, the only shared state.
 * While it is true, both are disabled together and each shows a spinner in place of its icon, so
 * neither action can be started twice or alongside the other.
 */
package com.evtano.app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtano.app.R
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.success

/**
 * The shared Excel + PDF action pair (outlined, side-by-side, with busy
 * spinners).
 */
@Composable
fun ExportBar(
    busy: Boolean,
    onExcel: () -> Unit,
    onPdf: () -> Unit,
    modifier: Modifier = Modifier,
    excelLabel: Int = R.string.export_excel,
    pdfLabel: Int = R.string.download_pdf,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap),
        verticalAlignment = Alignment.Top,
    ) {
        // Equal weights of 1f split the row width, less one fieldGap, evenly between the two
        // buttons.
        ExportButton(
            icon = AppIcons.excel,
            tint = success,
            label = stringResource(excelLabel),
            busy = busy,
            onClick = onExcel,
            modifier = Modifier.weight(1f),
        )
        // Gets the same busy flag as the first button, so both disable and show spinners at the
        // same time.
        ExportButton(
            icon = AppIcons.pdf,
            tint = danger,
            label = stringResource(pdfLabel),
            busy = busy,
            onClick = onPdf,
            modifier = Modifier.weight(1f),
        )
    }
}

@Composable
private fun ExportButton(
    icon: ImageVector,
    tint: Color,
    label: String,
    busy: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // Disabled whenever busy is true, so taps during an export never reach onClick; the border and
    // content colour stay primaryTeal, and only the icon takes the per-button tint.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.height(Dimens.actionButtonHeight),
        enabled = !busy,
        shape = RoundedCornerShape(Dimens.cardRadius),
        colors = ButtonDefaults.outlinedButtonColors(
            contentColor = primaryTeal,
        ),
        border = BorderStroke(1.5.dp, primaryTeal),
        contentPadding = PaddingValues(horizontal = 8.dp),
    ) {
        // The 18 dp spinner takes the place of the 20 dp icon, so the content is slightly narrower
        // while busy.
        if (busy) {
            CircularProgressIndicator(modifier = Modifier.size(18.dp), color = primaryTeal, strokeWidth = 2.dp)
        } else {
            Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = tint)
        }
        // The spacer is kept in both states, so there is a 6 dp gap before the label whether an
        // icon or a spinner comes first.
        Spacer(Modifier.width(6.dp))
        // The label gets a 15 sp SemiBold style and a 10 sp minimum font size, inside the button's
        // 8 dp horizontal padding.
        FitText(
            label,
            TextStyle(fontSize = 15.sp, fontWeight = FontWeight.SemiBold),
            primaryTeal,
            minFontSize = 10.sp,
        )
    }
}
