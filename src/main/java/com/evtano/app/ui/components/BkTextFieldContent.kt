package com.evtano.app.ui.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/**
 * Decoration for the inner text field: wraps it in an outlined decoration box with the
 * optional label, placeholder and prefix, the trailing content and the field's padding.
 */
private class BkTextFieldContent(
    private val label: String,
    private val placeholder: String?,
    private val prefix: String?,
    private val value: String,
    private val singleLine: Boolean,
    private val visualTransformation: VisualTransformation,
    private val interaction: MutableInteractionSource,
    private val trailing: @Composable () -> Unit,
    private val colors: TextFieldColors,
) {
    /**
     * Called as the text field's decoration box; inner is the editable text drawn inside the
     * outline.
     */
    @Composable
    operator fun invoke(inner: @Composable () -> Unit) {
        // A blank label, not just an empty one, leaves the label slot unset, so no floating label
        // is drawn. Enabled is fixed to true, so the enabled colours always apply. The container
        // gets the same interaction source, keeping its focus state in step with the label's.
        OutlinedTextFieldDefaults.DecorationBox(
            value = value,
            innerTextField = inner,
            enabled = true,
            singleLine = singleLine,
            visualTransformation = visualTransformation,
            interactionSource = interaction,
            label = label.takeIf { it.isNotBlank() }?.let { { BkTextFieldLabel(it) } },
            placeholder = placeholder?.let { { BkTextFieldPlaceholder(it) } },
            trailingIcon = trailing,
            prefix = prefix?.let { { BkTextFieldPrefix(it) } },
            colors = colors,
            contentPadding = OutlinedTextFieldDefaults.contentPadding(
                start = 14.dp,
                top = 8.dp,
                end = 12.dp,
                bottom = 8.dp,
            ),
            container = { BkTextFieldContainer(interactionSource = interaction, colors = colors) },
        )
    }
}
