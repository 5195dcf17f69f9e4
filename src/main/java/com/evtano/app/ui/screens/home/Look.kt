package com.evtano.app.ui.screens.home

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** Icon, colours and label used to display an item. */
internal data class Look(val icon: ImageVector, val tint: Color, val bg: Color, val label: String)
