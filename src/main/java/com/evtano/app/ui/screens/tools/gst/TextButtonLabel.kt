/*
 * Shows a danger-coloured label for a text button, with the text chosen by a string key given at
 * construction.
 */
package com.evtano.app.ui.screens.tools.gst

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.evtano.app.R
import com.evtano.app.ui.theme.danger

/** Label for the clear / cancel-IRN text button. */
internal class TextButtonLabel(private val what: String) {
    @Composable
    operator fun RowScope.invoke() {
        Text(
            text =
                stringResource(
                    if (what == "cancel") R.string.ei_cancel_irn else R.string.ei_clear,
                ),
            color = danger,
        )
    }
}
