/*
 * Builds the app's outlined text field and a dropdown field on top of BasicTextField and the
 * Material 3 outlined decoration. BkTextField and BkDropdown both call BkField. BkField makes the
 * colours, one interaction source and a single trailing slot, then hands BasicTextField a
 * BkTextFieldContent whose invoke wraps the inner field in OutlinedTextFieldDefaults.DecorationBox
 * with the label, placeholder, prefix and the BkTextFieldContainer outline. BasicTextField, the
 * decoration box and the container share that one interaction source, so focus drives the label's
 * float, the colours and the border thickness together. BkDropdown is a read-only BkField with a
 * click layer over it and a DropdownMenu whose open flag is local state.
 */
package com.evtano.app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary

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
    private val trailing: (@Composable () -> Unit)?,
    private val colors: TextFieldColors,
) {
    /**
     * BasicTextField's decorationBox lambda calls this with its inner field. The value and
     * interaction source must be the ones BasicTextField holds, because DecorationBox uses them to
     * decide whether the label floats and whether the placeholder shows.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(inner: @Composable () -> Unit) {
        // A label of "" or "   " becomes null, so the box reserves no label space. A null
        // placeholder or prefix likewise leaves that slot out. Enabled is fixed to true and no
        // error flag is passed.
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

/**
 * The app's outlined text field: a floating [label] (a blank label draws none), optional
 * [placeholder], a text [prefix] and [suffix], a [trailingIcon], and at least [minHeight] tall.
 * It fills the width it is given; a width or weight in [modifier] narrows it.
 */
@Composable
fun BkTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String = "",
    modifier: Modifier = Modifier,
    placeholder: String? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Next,
    singleLine: Boolean = true,
    minHeight: Dp = Dimens.fieldHeight,
    prefix: String? = null,
    suffix: String? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    textStyle: TextStyle = MaterialTheme.typography.bodyMedium,
) {
    // The arguments are passed by position. Reordering BkField's parameters could silently swap
    // same-typed ones, such as label and placeholder or prefix and suffix.
    BkField(
        value, onValueChange, label, modifier, placeholder, keyboardType, imeAction, singleLine,
        minHeight, prefix, suffix, trailingIcon, visualTransformation, textStyle, readOnly = false,
    )
}

/**
 * A read-only field in the [BkTextField] look showing [value]; a tap opens a menu of [options]
 * and [onSelected] gets the index picked.
 */
@Composable
fun BkDropdown(
    label: String,
    value: String,
    options: List<String>,
    onSelected: (Int) -> Unit,
    modifier: Modifier = Modifier,
    minHeight: Dp = Dimens.fieldHeight,
) {
    // Held with remember, so it survives recomposition but starts closed again whenever this
    // composable leaves and re-enters the composition.
    var open by remember { mutableStateOf(false) }
    // The caller's modifier sizes this outer Box. The inner field gets a plain Modifier and fills
    // the Box's width through BkField's fillMaxWidth.
    Box(modifier) {
        // The no-op onValueChange together with readOnly keeps the text fixed to value. The
        // chevron goes into the trailing slot, and the keyboard and IME options have no effect
        // here.
        BkField(
            value, {}, label, Modifier, null, KeyboardType.Text, ImeAction.Next, true, minHeight,
            null, null,
            { Icon(AppIcons.chevronDown, contentDescription = null, modifier = Modifier.size(22.dp)) },
            VisualTransformation.None, MaterialTheme.typography.bodyMedium, readOnly = true,
        )
        // The read-only field would take the tap for focus; this layer over it opens the menu.
        Box(Modifier.matchParentSize().clickable { open = true })
        // The menu anchors to this Box. A tap outside it calls onDismissRequest, which only closes
        // it and reports no selection.
        DropdownMenu(expanded = open, onDismissRequest = { open = false }, containerColor = surface) {
            // The position in options is reported, not the string. With an empty list the menu
            // still opens but shows no items.
            options.forEachIndexed { i, option ->
                DropdownMenuItem(
                    text = { Text(option, color = textPrimary) },
                    onClick = {
                        open = false
                        onSelected(i)
                    },
                )
            }
        }
    }
}

/**
 * This is the shared body of both public fields; readOnly is the only behavioural switch between
 * them.
 */
@Composable
private fun BkField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier,
    placeholder: String?,
    keyboardType: KeyboardType,
    imeAction: ImeAction,
    singleLine: Boolean,
    minHeight: Dp,
    prefix: String?,
    suffix: String?,
    trailingIcon: (@Composable () -> Unit)?,
    visualTransformation: VisualTransformation,
    textStyle: TextStyle,
    readOnly: Boolean,
) {
    // Remembered so the same source survives recomposition. Making a fresh one each time would
    // lose the focus state that the label and border read.
    val interaction = remember { MutableInteractionSource() }
    // No state is kept here. The colours are read from the theme values on each composition.
    val colors = bkTextFieldColors()
    // The suffix text and the trailing icon share the decoration's one trailing slot.
    val trailing: (@Composable () -> Unit)? =
        if (suffix == null && trailingIcon == null) null
        else {
            {
                // When both are set, the suffix comes first and the icon follows in one row. For
                // example, suffix "km" with an icon draws "km" then the icon, with 4dp before the
                // field's end padding.
                Row(Modifier.padding(end = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                    // No colour is taken from the decoration here; the suffix is always
                    // textSecondary in bodyMedium.
                    suffix?.let { Text(it, style = MaterialTheme.typography.bodyMedium, color = textSecondary) }
                    // An icon alone, with no suffix, still gets the Row and its 4dp end padding.
                    trailingIcon?.invoke()
                }
            }
        }
    // A new plain instance is made on every recomposition. It holds only the values it was given
    // and keeps no state of its own.
    val decoration = BkTextFieldContent(
        label, placeholder, prefix, value, singleLine, visualTransformation, interaction, trailing, colors,
    )
    // The caller's modifier comes before fillMaxWidth, so a width or weight in it limits the width
    // that fillMaxWidth then fills. The text colour falls back to textPrimary only when the given
    // style's colour is unspecified.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth().heightIn(min = minHeight),
        readOnly = readOnly,
        textStyle = textStyle.copy(color = textStyle.color.takeOrElse { textPrimary }),
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
        singleLine = singleLine,
        visualTransformation = visualTransformation,
        interactionSource = interaction,
        cursorBrush = SolidColor(primaryTeal),
        decorationBox = { inner -> decoration(inner) },
    )
}

/** Teal when focused, the card border colour at rest, on a white fill. */
@Composable
private fun bkTextFieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedTextColor = textPrimary,
    unfocusedTextColor = textPrimary,
    focusedContainerColor = surface,
    unfocusedContainerColor = surface,
    cursorColor = primaryTeal,
    focusedBorderColor = primaryTeal,
    unfocusedBorderColor = border,
    focusedLabelColor = primaryTeal,
    unfocusedLabelColor = textSecondary,
    focusedPlaceholderColor = textTertiary,
    unfocusedPlaceholderColor = textTertiary,
    focusedPrefixColor = textSecondary,
    unfocusedPrefixColor = textSecondary,
    focusedTrailingIconColor = textSecondary,
    unfocusedTrailingIconColor = textSecondary,
)

/** The floating label; the decoration box animates its size and colour. */
@Composable
private fun BkTextFieldLabel(text: String) {
    // With one line and an ellipsis, a long label is cut off rather than wrapping and pushing the
    // field taller. No style is set here, so the decoration box's own typography applies.
    Text(text, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

@Composable
private fun BkTextFieldPlaceholder(text: String) {
    // No colour is given, so the colour the decoration box provides applies, which is textTertiary
    // from bkTextFieldColors. A long hint is cut to one line.
    Text(text, style = MaterialTheme.typography.bodyMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

@Composable
private fun BkTextFieldPrefix(text: String) {
    // No colour is given, so the decoration's prefix colour, textSecondary, applies. Unlike the
    // label and placeholder, it has no line limit.
    Text(text, style = MaterialTheme.typography.bodyMedium)
}

/** The outline: 1dp at rest, 1.5dp teal when focused, with the card-like 10dp corners. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BkTextFieldContainer(interactionSource: InteractionSource, colors: TextFieldColors) {
    // Enabled is fixed to true and the error flag to false, so the disabled and error colours in
    // the colour set never show. The same interaction source as the field picks the focused or
    // resting border.
    OutlinedTextFieldDefaults.Container(
        enabled = true,
        isError = false,
        interactionSource = interactionSource,
        colors = colors,
        shape = RoundedCornerShape(10.dp),
        focusedBorderThickness = 1.5.dp,
        unfocusedBorderThickness = 1.dp,
    )
}
