/*
 * Shows one godown as a card with its name, a short address summary and action buttons, and sends
 * every action to the view model rather than holding state itself. Editing passes a form built
 * from the godown's fields to the view model, and deleting hands over the godown itself. The main
 * godown shows a note below the row in place of the delete button.
 */
package com.evtano.app.ui.screens.tools.godowns

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary

@Composable
private fun GodownItem(
    g: Godown, vm: GodownsViewModel,
) {
    AppCard(
        Modifier.padding(horizontal = Dimens.pagePadding).padding(top = 12.dp),
        padding = Dimens.cardPadding
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Weight 1f lets the text column take the width left over, which keeps the icons at
            // the row's end.
            Column(Modifier.weight(1f)) {
                Text(g.name, color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                // Newlines are turned into spaces so the address reads as one run, and a blank or
                // whitespace-only line shows a placeholder string instead.
                Text(g.line.replace('\n', ' ').ifBlank { stringResource(R.string.gd_no_address) }, color = textSecondary,
                    style = MaterialTheme.typography.bodySmall, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
            // edit is offered for every godown; only non-main ones can be deleted
            IconButton(onClick = { vm.form(GodownForm(g.id, g.name, g.address, g.city, g.state, g.pincode)) }) {
                // The form filled above copies the id and the separate address parts, not the
                // combined line shown in the card.
                Icon(Icons.Filled.Edit, null, tint = primaryTeal)
            }
            if (!g.main) {
                IconButton(onClick = { vm.askDelete(g) }) { Icon(Icons.Filled.Delete, null, tint = danger) }
            }
        }
        // The check on main here mirrors the one on the delete button, so a godown shows either
        // the note or the delete button, never both.
        if (g.main) Text(stringResource(R.string.gd_main_note), style = MaterialTheme.typography.bodySmall,
            color = textTertiary, modifier = Modifier.padding(top = 6.dp))
    }
}
