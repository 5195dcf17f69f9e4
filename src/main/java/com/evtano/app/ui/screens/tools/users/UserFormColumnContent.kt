/*
 * Renders the permissions part of the user form from the UserForm state and routes every change
 * through the view model. The custom flag in that state gates everything below the switch: when it
 * is off, the checkbox grid still shows which permissions are granted, but no cell reacts to taps.
 * Permissions are grouped by the key prefix of each PERM_SECTIONS entry, in entry order, and laid
 * out three per row. Toggles pass the full permission string to vm.toggle, and the grid redraws
 * from the updated state.
 */
package com.evtano.app.ui.screens.tools.users

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtano.app.R
import com.evtano.app.ui.components.BkSwitch
import com.evtano.app.ui.components.FitText
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary

// Card content of the user form: the custom-permissions switch and a grid of permission
// checkboxes (three per row) for every permission section.
@Composable
internal fun ColumnScope.UserFormColumnContent(
    vm: UserFormViewModel,
    f: State<UserForm>,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Giving the text column weight 1 lets it take the row's free width, so the switch sits at
        // the end of the row.
        Column(
            modifier = Modifier.weight(1f),
        ) {
            Text(
                text = stringResource(R.string.mu_custom_perms),
                color = textPrimary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyMedium,
            )
            Text(
                text = stringResource(R.string.mu_custom_perms_sub),
                color = textSecondary,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // The switch shows the current custom flag and reports changes through vm::custom, which
        // decides whether the grid below is editable.
        BkSwitch(f.value.custom, vm::custom)
    }
    HorizontalDivider(
        modifier = Modifier.padding(vertical = 8.dp),
        color = border,
    )
    // A permission whose prefix matches no section key is never listed in this grid.
    for ((key, labelRes) in PERM_SECTIONS) {
        // Permissions belonging to this section share the "<section>." prefix
        val sectionPerms: List<String> = f.value.all.filter { it.startsWith("$key.") }
        // A section with no matching permissions is skipped entirely, including its label.
        if (sectionPerms.isEmpty()) {
            continue
        }
        Text(
            text = stringResource(labelRes),
            modifier = Modifier.padding(top = 6.dp),
            color = textSecondary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodySmall,
        )
        // For example, seven permissions in a section give rows of 3, 3 and 1.
        val chunked: List<List<String>> = sectionPerms.chunked(3)
        for (chunk: List<String> in chunked) {
            Row {
                for (perm: String in chunk) {
                    // The row and the checkbox both call toggle, so tapping the label flips the
                    // permission just as tapping the box does; the row's clickable is turned off
                    // together with custom.
                    Row(
                        modifier = Modifier.weight(1f).clickable(
                            enabled = f.value.custom,
                        ) {
                            vm.toggle(perm)
                        },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A null callback leaves the Checkbox without its own tap handling, so
                        // with custom off nothing in the cell can change the permission.
                        val onCheckedChange: ((Boolean) -> Unit)? =
                            if (f.value.custom) {
                                { _ -> vm.toggle(perm) }
                            } else {
                                null
                            }
                        // The checked state is read from perms, while all only decides which cells
                        // exist.
                        Checkbox(
                            checked = f.value.perms.contains(perm),
                            onCheckedChange = onCheckedChange,
                            modifier = Modifier.size(36.dp),
                            colors = CheckboxDefaults.colors(
                                checkedColor = primaryTeal,
                                disabledCheckedColor = primaryTeal.copy(alpha = 0.45f),
                            ),
                        )
                        // The label comes from permAction of the full permission string and is
                        // drawn in the secondary colour while custom is off.
                        FitText(
                            stringResource(permAction(perm)),
                            MaterialTheme.typography.bodySmall,
                            if (f.value.custom) textPrimary else textSecondary,
                            minFontSize = 9.sp,
                        )
                    }
                }
                // Pad incomplete rows so every cell keeps the same width
                val emptyCells: Int = 3 - chunk.size
                // For the last row of seven permissions, emptyCells is 2, so two equal-weight
                // spacers are added.
                for (index in 0..<emptyCells) {
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}
