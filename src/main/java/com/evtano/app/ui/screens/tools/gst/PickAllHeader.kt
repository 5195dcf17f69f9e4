/*
 * Renders a lazy-list header row whose checkbox shows whether the current selection in the shared
 * EiState exactly matches the problem-free rows. Every tap is passed to the view model. The state
 * is read on each recomposition, so the box follows selection changes made elsewhere.
 */
package com.evtano.app.ui.screens.tools.gst

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.evtano.app.R
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.textPrimary

/** Header row with a checkbox that picks all rows without problems. */
internal class PickAllHeader(
    private val model: EInvoiceViewModel,
    private val state: State<EiState>,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Row(
            Modifier
                .padding(horizontal = 8.dp)
                .padding(top = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Checked only when the picked set is non-empty and equals the ids of rows with an
            // empty problems list. Example: rows A (clean) and B (with problems); picked {A} is
            // checked, while {A, B} or an empty set is not.
            val allReady =
                state.value.picked.isNotEmpty() &&
                    state.value.picked ==
                    state.value.rows
                        .filter { it.problems.isEmpty() }
                        .map { it.id }
                        .toSet()
            Checkbox(
                checked = allReady,
                onCheckedChange = { model.pickAllReady() },
                colors =
                    CheckboxDefaults.colors(
                        checkedColor = primaryTeal,
                    ),
            )
            Text(
                stringResource(R.string.ei_pick_all),
                color = textPrimary,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
