/*
 * Gives the app's action buttons one look: the same 12 dp shape, 15 sp semibold label and icon
 * layout, with only the colours, border, width and minimum height changing between them. The three
 * regular buttons pass their label and icons to ButtonContent, which builds the row inside the
 * button. The floating button sets its own shape and its fixed add icon instead. Every colour
 * comes from the theme's named colours.
 */
package com.evtano.app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.cardOutline
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.dangerLight
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface

/** All action buttons share one corner radius. */
private val ButtonShape = RoundedCornerShape(12.dp)

/**
 * Filled teal action button. It spans the width it is given and is at least
 * [Dimens.actionButtonHeight] tall; a height in [modifier] overrides that. [icon] leads the text,
 * [trailingIcon] follows it.
 */
@Composable
fun PrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    trailingIcon: ImageVector? = null,
) {
    // The caller's modifier comes first, so a width or height set there fixes the constraint.
    // fillMaxWidth and defaultMinSize then only fill in what is left; for example,
    // modifier.width(120.dp) gives a button 120 dp wide.
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().defaultMinSize(minHeight = Dimens.actionButtonHeight),
        shape = ButtonShape,
        colors = ButtonDefaults.buttonColors(containerColor = primaryTeal, contentColor = surface),
    ) {
        // The tint is surface, the same as contentColor, so the icons and the label share one
        // colour.
        ButtonContent(text, icon, trailingIcon, iconTint = surface)
    }
}

/**
 * Outlined companion of [PrimaryButton]: teal text on white. It keeps its natural width unless
 * [modifier] sizes it. [tint] colours the icon only.
 */
@Composable
fun SecondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    tint: Color = primaryTeal,
    enabled: Boolean = true,
) {
    // The minimum height is a fixed 40 dp rather than Dimens.actionButtonHeight, so this button
    // can be shorter than a PrimaryButton beside it. A height set in modifier still overrides it.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = 40.dp),
        enabled = enabled,
        shape = ButtonShape,
        border = BorderStroke(1.dp, cardOutline),
        colors = ButtonDefaults.outlinedButtonColors(containerColor = surface, contentColor = primaryTeal),
    ) {
        // The label keeps primaryTeal from contentColor while only the icon takes tint; for
        // example, tint = danger gives a red icon beside teal text. A trailing icon is never
        // passed.
        ButtonContent(text, icon, null, iconTint = tint)
    }
}

/** For destructive actions: red text and outline on a light red fill. */
@Composable
fun DangerButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Unlike PrimaryButton there is no fillMaxWidth, so the button is as wide as its content
    // unless modifier widens it.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = Dimens.actionButtonHeight),
        shape = ButtonShape,
        border = BorderStroke(1.dp, danger),
        colors = ButtonDefaults.outlinedButtonColors(containerColor = dangerLight, contentColor = danger),
    ) {
        // No icon is passed, so the danger tint has nothing to colour and only the label shows.
        ButtonContent(text, null, null, iconTint = danger)
    }
}

/** Teal "+ text" floating button; callers place it with [modifier]. */
@Composable
fun ExtendedFab(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Callers can change neither the 16 dp shape nor the add icon. The label matches
    // ButtonContent's size and weight but has no line limit.
    ExtendedFloatingActionButton(
        text = { Text(text, fontSize = 15.sp, fontWeight = FontWeight.SemiBold) },
        icon = { Icon(AppIcons.add, contentDescription = null) },
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        containerColor = primaryTeal,
        contentColor = surface,
    )
}

/**
 * Emitted into the button's row, so the icons, spacers and text sit side by side. Each spacer is
 * added only together with its icon, so a button without icons has no extra 8 dp gap.
 */
@Composable
private fun ButtonContent(text: String, icon: ImageVector?, trailingIcon: ImageVector?, iconTint: Color) {
    if (icon != null) {
        Icon(icon, contentDescription = null, tint = iconTint, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
    }
    // A single line with an ellipsis keeps the button's height when the label is wider than the
    // space; for example, a long label in a narrow button ends in an ellipsis instead of wrapping.
    Text(text, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
    if (trailingIcon != null) {
        Spacer(Modifier.width(8.dp))
        Icon(trailingIcon, contentDescription = null, tint = iconTint, modifier = Modifier.size(18.dp))
    }
}
