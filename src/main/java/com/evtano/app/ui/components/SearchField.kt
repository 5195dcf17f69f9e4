/*
 * Builds a rounded single-line search input and a square filter button of the same height, so the
 * two can sit side by side. The search input keeps no text state of its own: the caller passes
 * `value` in and receives every edit through `onValueChange`. Its decoration box draws the
 * background, the border, a leading search icon, a hint, and an optional tappable scan box. The
 * filter button changes its border width, border color and icon tint on a single `active` flag.
 */
package com.evtano.app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.evtano.app.R
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary

/**
 * Single-line search field. When [onScan] is provided a barcode scan button
 * sits trailing inside the same field height.
 */
@Composable
fun SearchField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    onScan: (() -> Unit)? = null,
) {
    // One shape serves both the clip and the border, so the fill and the outline follow the same
    // corners.
    val shape = RoundedCornerShape(Dimens.searchRadius)
    // The field's height comes from `Dimens.searchHeight`, and the decoration Row fills it with
    // `fillMaxSize`. When a scan box is present, the end padding drops to 6dp because the 36dp box
    // already leaves space inside the field.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        singleLine = true,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        textStyle = MaterialTheme.typography.bodyMedium.copy(color = textPrimary),
        cursorBrush = SolidColor(primaryTeal),
        modifier = modifier.height(Dimens.searchHeight),
        decorationBox = { inner ->
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(shape)
                    .background(surface)
                    .border(Dimens.cardBorder, border, shape)
                    .padding(start = 14.dp, end = if (onScan != null) 6.dp else 14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The leading icon is 22dp, and a 10dp spacer separates it from the text.
                Icon(
                    imageVector = AppIcons.search,
                    contentDescription = stringResource(R.string.cd_search),
                    tint = textSecondary,
                    modifier = Modifier.size(22.dp),
                )
                Spacer(Modifier.width(10.dp))
                Box(modifier = Modifier.weight(1f)) { // placeholder overlays the input while it is empty
                    // The hint depends on the caller's `value`, so it disappears only once the
                    // caller feeds back a non-empty string.
                    if (value.isEmpty()) {
                        // A single line with ellipsis stops a long hint from wrapping inside the
                        // fixed-height field.
                        Text(
                            text = placeholder,
                            color = textTertiary,
                            style = MaterialTheme.typography.bodyMedium,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                    // This is the editable text. It is drawn after the hint so it sits on top, and
                    // the weighted Box gives it all the width left between the icons.
                    inner()
                }
                // The same null check that picks the end padding decides whether the scan box
                // appears.
                if (onScan != null) {
                    Spacer(Modifier.width(8.dp))
                    // The clip comes before `clickable`, so the touch ripple stays inside the 10dp
                    // rounded corners.
                    Box(
                        modifier = Modifier
                            .size(36.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(surface)
                            .border(1.dp, border, RoundedCornerShape(10.dp))
                            .clickable(onClick = onScan),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The teal tint separates this action icon from the grey search icon.
                        Icon(
                            imageVector = AppIcons.barcode,
                            contentDescription = stringResource(R.string.cd_scan),
                            tint = primaryTeal,
                            modifier = Modifier.size(22.dp),
                        )
                    }
                }
            }
        },
    )
}

/** Bordered filter button trailing the search field; highlighted when [active]. */
@Composable
fun FilterButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    active: Boolean = false,
) {
    val shape = RoundedCornerShape(Dimens.searchRadius)
    // This Surface is clickable and square, since its width and height both equal the search
    // field's height. It uses the same corner radius as the field. Active: 1.5dp teal border;
    // inactive: `Dimens.cardBorder` width with `border` color.
    Surface(
        onClick = onClick,
        shape = shape,
        color = surface,
        border = BorderStroke(
            if (active) 1.5.dp else Dimens.cardBorder,
            if (active) primaryTeal else border,
        ),
        modifier = modifier.size(Dimens.searchHeight),
    ) {
        Box(contentAlignment = Alignment.Center) {
            // The icon tint follows `active` in the same way the border does.
            Icon(
                imageVector = AppIcons.filter,
                contentDescription = stringResource(R.string.cd_filter),
                tint = if (active) primaryTeal else textSecondary,
                modifier = Modifier.size(22.dp),
            )
        }
    }
}
