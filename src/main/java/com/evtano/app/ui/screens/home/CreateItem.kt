package com.evtano.app.ui.screens.home

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** One create entry: label, icon, colours and the route it opens. */
internal data class CreateItem(
    @StringRes val label: Int,
    val icon: ImageVector,
    val tint: Color,
    val bg: Color,
    val route: String,
)
