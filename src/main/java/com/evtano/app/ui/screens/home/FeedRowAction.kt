package com.evtano.app.ui.screens.home

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** One destination a feed row can open. */
internal data class FeedRowAction(
    @StringRes val label: Int,
    val icon: ImageVector,
    val tint: Color,
    val onClick: () -> Unit,
)
