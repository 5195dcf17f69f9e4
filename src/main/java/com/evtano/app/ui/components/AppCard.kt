/*
 * Wraps caller content in a Column padded by the given amount, inside a Surface that always fills
 * the available width. Its default corner radius, border width, shadow and colors come from the
 * theme's Dimens and color values.
 */
package com.evtano.app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.cardOutline
import com.evtano.app.ui.theme.surface

/**
 * Canonical card — rounded surface with shadow and border.
 *
 * Pass [onClick] to make it a tappable button; leave null for a static panel.
 */
@Composable
fun AppCard(
    modifier: Modifier = Modifier,
    padding: Dp = Dimens.cardPaddingLarge,
    onClick: (() -> Unit)? = null,
    radius: Dp = Dimens.cardRadius,
    content: @Composable ColumnScope.() -> Unit,
) {
    // These are built once so that both branches share the same shape and border.
    val shape = RoundedCornerShape(radius)
    val border = BorderStroke(Dimens.cardBorder, cardOutline)
    // Two branches are needed because the clickable Surface overload takes a non-null onClick. Any
    // other styling change must be made in both branches.
    if (onClick != null) {
        Surface(
            onClick = onClick,
            modifier = modifier.fillMaxWidth(),
            shape = shape,
            color = surface,
            shadowElevation = Dimens.cardShadow,
            border = border,
        ) { Column(Modifier.padding(padding), content = content) }
    } else {
        Surface(
            modifier = modifier.fillMaxWidth(),
            shape = shape,
            color = surface,
            shadowElevation = Dimens.cardShadow,
            border = border,
        ) { Column(Modifier.padding(padding), content = content) }
    }
}
