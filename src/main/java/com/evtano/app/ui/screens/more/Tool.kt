/*
 * Groups an Int label, a vector icon, tint and background colours with a route string, visible
 * only inside this module.
 */
package com.evtano.app.ui.screens.more

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal data class Tool(
    val label: Int,
    val icon: ImageVector,
    val tint: Color,
    val bg: Color,
    val route: String,
)
