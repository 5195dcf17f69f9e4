/*
 * Draws a RowScope button label in the danger colour: the key "cancel" picks the cancel text, and
 * any other key falls back to the clear text.
 */
package com.evtano.app.ui.screens.tools.gst

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.evtano.app.R
import com.evtano.app.ui.theme.danger

@Composable
fun RowScope.EwayBillButtonLabel(what: String) {
    Text(
        stringResource(if (what == "cancel") R.string.ew_cancel else R.string.ew_clear),
        color = danger
    )
}
