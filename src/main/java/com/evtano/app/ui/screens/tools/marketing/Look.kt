package com.evtano.app.ui.screens.tools.marketing

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** An icon with its tint and background colours. */
internal data class Look(val icon: ImageVector, val tint: Color, val bg: Color)
