/*
 * Defines composable lambdas as top-level values: an empty-state lazy list item and minus and add
 * icons drawn in primaryTeal with no content description.
 */
package com.evtano.app.ui.screens.tools.barcode

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.evtano.app.R
import com.evtano.app.ui.components.EmptyState
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.primaryTeal

/**
 * The LazyItemScope receiver lets this be handed straight to a lazy list's item slot.
 */
val emptyStateItem: @Composable LazyItemScope.() -> Unit = {
    EmptyState(
        stringResource(R.string.bl_empty),
        stringResource(R.string.bl_empty_sub))
}

val minusIcon: @Composable () -> Unit = {
    Icon(AppIcons.minus, null, tint = primaryTeal)
}

val addIcon: @Composable () -> Unit = {
    Icon(AppIcons.add, null, tint = primaryTeal)
}
