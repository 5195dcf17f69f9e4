/*
 * Draws the save button text, filled with the current count of changed products, in teal at
 * semi-bold weight.
 */
package com.evtano.app.ui.screens.tools.bulkedit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.evtano.app.R
import com.evtano.app.ui.theme.primaryTeal

/** Save button label showing the number of changed products. */
internal class BulkEditSaveLabel(
    private val st: State<BulkState>,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Reading the value during composition redraws the label whenever changedCount changes.
        val st = this.st.value
        Text(
            stringResource(R.string.be_save_n, st.changedCount),
            color = primaryTeal, fontWeight = FontWeight.SemiBold,
        )
    }
}
