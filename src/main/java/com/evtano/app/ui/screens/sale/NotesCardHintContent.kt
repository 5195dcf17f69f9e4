/*
 * Draws a grey bodyMedium hint from a string resource whenever the notes string is empty, and then
 * always runs the wrapped content after it.
 */
package com.evtano.app.ui.screens.sale

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.evtano.app.ui.theme.textTertiary

internal class NotesCardHintContent(
    private val notes: String,
    @param:StringRes private val hintRes: Int,
) {
    @Composable operator fun invoke(content: @Composable () -> Unit) {
            // Show a grey hint when empty
            if (notes.isEmpty()) {
                androidx.compose.material3.Text(
                    text = stringResource(hintRes),
                    color = textTertiary,
                    style = androidx.compose.material3.MaterialTheme.typography.bodyMedium,
                )
            }
            // This call is outside the if, so the hint is added before the content and never
            // replaces it.
            content()
        }
}
