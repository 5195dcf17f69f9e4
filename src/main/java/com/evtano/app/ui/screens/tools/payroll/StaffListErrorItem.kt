/*
 * Shows the load-failure message centred under a retry button that calls the view model's load
 * again when tapped.
 */
package com.evtano.app.ui.screens.tools.payroll

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.evtano.app.R
import com.evtano.app.ui.theme.textSecondary

/** Shown when loading the staff list failed; offers a retry. */
@Composable
internal fun StaffListErrorItem(
    vm: StaffListViewModel
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The side padding keeps the centred message wrapping inside the full-width column rather
        // than running to its edges.
        Text(
            text = stringResource(R.string.pr_load_failed),
            modifier = Modifier.padding(horizontal = 24.dp),
            color = textSecondary,
            textAlign = TextAlign.Center
        )
        TextButton(
            onClick = remember(vm) {
                // Remembering this keyed on vm keeps the same StaffListLoadFunction instance
                // across recompositions, so onClick only changes when the view model does.
                StaffListLoadFunction(vm)
            }
        ) {
            Text(stringResource(R.string.pr_retry))
        }
    }
}
