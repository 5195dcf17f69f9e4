/*
 * Renders a bill card's pause or resume label, picking its text and colour from the bill's active
 * flag.
 */
package com.evtano.app.ui.screens.tools.recurring

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.evtano.app.R
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.warning

internal class AutoCardPauseResumeText(private val bill: AutoBill) {
    /**
     * An active bill shows the pause string in the warning colour, and an inactive one shows the
     * resume string in the success colour.
     */
    @Composable operator fun invoke(scope: RowScope) {
        Text(
            stringResource(if (bill.active) R.string.ab_pause else R.string.ab_resume),
            color = if (bill.active) warning else success,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
