/*
 * Shows a bottom sheet that asks the user to pick a cancellation reason and then either confirm or
 * back out. The title, the caller's explanatory text, each reason and an optional warning note are
 * all resolved from string resource ids. The value handed to onCancel is not the shown label; it
 * is taken from the parallel english list at the selected position. One remembered index is the
 * only state: each reason row and its radio button write it, and the confirm box reads it. Both
 * the keep button and a sheet dismissal call onDismiss, so the caller decides when the sheet goes
 * away.
 */
package com.evtano.app.ui.screens.invoice

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.warning
import com.evtano.app.ui.theme.warningLight

/**
 * text, note and button are string resource ids. english must hold an entry for every index of
 * reasons, in the same order, because confirming reads it at the selected position.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun CancelSheet(
    text: Int,
    reasons: List<Int>,
    note: Int?,
    button: Int,
    english: List<String>,
    onCancel: (reasonEn: String) -> Unit,
    onDismiss: () -> Unit
) {
    // Holds a position in reasons, so the first reason starts preselected. It is kept with
    // remember, so it survives recomposition but restarts at 0 each time the sheet enters
    // composition. For example, with three reasons and a tap on the last row, pick becomes 2.
    var pick by remember { mutableStateOf(0) }
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .padding(horizontal = Dimens.pagePadding)
                .padding(bottom = 16.dp)
                .navigationBarsPadding()
        ) {
            Text(
                text = stringResource(R.string.inv_cancel_title),
                color = textPrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
            Spacer(Modifier.height(6.dp))
            Text(
                text = stringResource(text),
                color = textSecondary,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.height(6.dp))
            // The whole row and its radio button set the same index, so tapping the label also
            // selects that reason, and only one reason is marked at a time.
            reasons.forEachIndexed { i, r ->
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .clickable { pick = i }
                        .padding(vertical = 2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(r),
                        modifier = Modifier.weight(1f),
                        color = textPrimary,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                    RadioButton(
                        selected = pick == i,
                        onClick = { pick = i },
                        colors = RadioButtonDefaults.colors(selectedColor = primaryTeal),
                    )
                }
            }
            Spacer(Modifier.height(8.dp))
            // The tinted warning box is drawn only when a note id is passed. With null, only the
            // spacers above and below remain between the reasons and the buttons.
            if (note != null) {
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(warningLight)
                        .padding(12.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    Icon(
                        imageVector = AppIcons.info, contentDescription = null,
                        modifier = Modifier.size(18.dp), tint = warning,
                    )
                    Text(
                        text = stringResource(note),
                        modifier = Modifier.padding(start = 8.dp),
                        color = textPrimary,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            Spacer(Modifier.height(16.dp))
            // Keep calls the same onDismiss as swiping the sheet away, so the caller cannot tell
            // declining from dismissing.
            PrimaryButton(
                text = stringResource(R.string.inv_no_keep),
                onClick = onDismiss,
                modifier = Modifier.height(Dimens.actionButtonHeight),
            )
            Spacer(Modifier.height(10.dp))
            // A tap here reports english[pick] rather than the localized row text. For example,
            // pick 1 sends english[1] even when the interface language shows something else. The
            // sheet does not close itself here; onCancel has to handle that.
            Box(
                modifier = Modifier.fillMaxWidth()
                    .height(Dimens.actionButtonHeight)
                    .clip(RoundedCornerShape(Dimens.cardRadius))
                    .border(1.dp, danger, RoundedCornerShape(Dimens.cardRadius))
                    .clickable { onCancel(english[pick]) },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(button),
                    color = danger,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}
