/*
 * Draws the body of the confirmation sheet for deleting an invoice. Everything comes from the
 * caller: two string resource IDs, a GST flag and the tap callbacks. Composition runs top to
 * bottom: title, message, an optional warning row, an optional alternative button, then the delete
 * action. The function holds no state, and each tap goes straight to a caller lambda. Because it
 * is a ColumnScope extension, it can only be called inside a Column.
 */
package com.evtano.app.ui.screens.invoice

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtano.app.R
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.warning
import com.evtano.app.ui.theme.warningLight

/**
 * Body of the delete-confirmation sheet: title and message, a warning note
 * for GST invoices, an optional "cancel instead" button and the delete button.
 */
@Composable
internal fun ColumnScope.DeleteSheetContent(
    @StringRes textRes: Int,
    isGst: Boolean,
    onCancelInstead: (() -> Unit)?,
    onDelete: () -> Unit,
    @StringRes gstNoteRes: Int,
) {
    // The page padding is applied first, then 16dp at the bottom, then navigationBarsPadding adds
    // the system navigation bar inset, so the buttons stay above the bar on edge-to-edge screens.
    Column(
        Modifier
            .padding(horizontal = Dimens.pagePadding)
            .padding(bottom = 16.dp)
            .navigationBarsPadding(),
    ) {
        Text(stringResource(R.string.inv_del_title), style = MaterialTheme.typography.titleMedium, color = textPrimary, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        Text(stringResource(textRes), style = MaterialTheme.typography.bodyMedium, color = textSecondary)
        // gstNoteRes is only resolved inside this branch, so when isGst is false its value is
        // never read.
        if (isGst) {
            Spacer(Modifier.height(12.dp))
            Row(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(warningLight)
                    .padding(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The content description is null because the icon only decorates the note, and
                // the Text beside it carries the meaning.
                Icon(AppIcons.info, null, modifier = Modifier.size(18.dp), tint = warning)
                Text(
                    stringResource(gstNoteRes),
                    modifier = Modifier.padding(start = 8.dp),
                    style = MaterialTheme.typography.bodySmall,
                    color = textPrimary,
                )
            }
        }
        Spacer(Modifier.height(16.dp))
        // Passing null for onCancelInstead leaves out both the button and its trailing 10dp
        // spacer, so the delete box then sits directly under the 16dp gap.
        if (onCancelInstead != null) {
            PrimaryButton(
                text = stringResource(R.string.inv_cancel_instead),
                onClick = onCancelInstead,
                modifier = Modifier.height(Dimens.actionButtonHeight),
            )
            Spacer(Modifier.height(10.dp))
        }
        // Delete is drawn as an outlined danger-coloured box rather than a filled button. Clipping
        // comes before clickable, so the ripple stays inside the rounded shape. A tap calls
        // onDelete at once, with no further confirmation step here.
        Box(
            Modifier
                .fillMaxWidth()
                .height(Dimens.actionButtonHeight)
                .clip(RoundedCornerShape(Dimens.cardRadius))
                .border(1.dp, danger, RoundedCornerShape(Dimens.cardRadius))
                .clickable(onClick = onDelete),
            contentAlignment = Alignment.Center,
        ) {
            // The label colour matches the danger border so the action reads as destructive.
            Text(stringResource(R.string.inv_yes_delete), color = danger, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}
