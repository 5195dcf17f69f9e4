/*
 * Renders a row action's label: the kind "run" gives the run string in teal, and any other kind
 * gives the delete string in the danger colour.
 */
package com.evtano.app.ui.screens.tools.recurring

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.evtano.app.R
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.primaryTeal

internal class AutomatedBillsActionText(private val kind: String) {
    @Composable operator fun invoke(scope: RowScope) {
        Text(stringResource(if (kind == "run") R.string.ab_run else R.string.ab_delete), color = if (kind == "run") primaryTeal else danger)
    }
}
