package com.evtano.app.ui.screens.home

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** A quick action shortcut leading to [route]. */
internal data class QuickAction(
    val label: Int,
    val icon: ImageVector,
    val tint: Color,
    val route: String
)
