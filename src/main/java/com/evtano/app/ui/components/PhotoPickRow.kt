/*
 * Renders an image-editing row whose photo value belongs to the caller. Choosing an image in the
 * system picker sends its Uri to onPick, and pressing remove calls onRemove. The row keeps no
 * state of its own, so the button label and the remove button change only after the caller passes
 * back an updated photo string.
 */
package com.evtano.app.ui.components

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.evtano.app.R
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.textSecondary

/**
 * One editable product-image row: thumbnail + label + an "add / change"
 * photo button plus a "remove" button (only when a photo is set).
 * Uses the system PhotoPicker.
 *
 * [supportingText] adds an optional line under the label.
 */
@Composable
fun PhotoPickRow(
    label: String,
    photo: String,
    onPick: (Uri) -> Unit,
    onRemove: () -> Unit,
    supportingText: String? = null,
) {
    // The picker returns null when the user closes it without choosing, and that case is dropped
    // so onPick only ever receives a real Uri.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
        onResult = { uri -> uri?.let(onPick) },
    )
    Row(verticalAlignment = Alignment.CenterVertically) {
        ProductThumb(photo, Modifier, 72.dp, 30.dp)
        Spacer(Modifier.width(12.dp))
        // Weight 1f gives the text column all the width left after the 72dp thumbnail and the 12dp
        // spacer.
        Column(modifier = Modifier.weight(1f)) {
            Text(label, color = textSecondary, style = MaterialTheme.typography.bodySmall)
            if (supportingText != null) {
                Text(supportingText, color = textSecondary, style = MaterialTheme.typography.bodySmall)
            }
            Spacer(Modifier.height(6.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // A blank photo string counts as no photo, so an empty or whitespace-only value
                // shows the add label rather than the change label.
                SecondaryButton(
                    text = stringResource(if (photo.isBlank()) R.string.add_photo else R.string.change_photo),
                    onClick = {
                        launcher.launch(
                            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly),
                        )
                    },
                    modifier = Modifier.weight(1f),
                    icon = AppIcons.photo,
                )
                // Both buttons carry weight 1f, so with a photo set they split the row in half,
                // while without one the single pick button fills the whole width.
                if (photo.isNotBlank()) {
                    SecondaryButton(
                        text = stringResource(R.string.remove_photo),
                        onClick = onRemove,
                        modifier = Modifier.weight(1f),
                        icon = AppIcons.delete,
                    )
                }
            }
        }
    }
}
