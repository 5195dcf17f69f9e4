package com.evtano.app.ui.screens.tools.marketing

import androidx.compose.ui.graphics.Color

/**
 * label may be null.
 */
internal data class StatusLook(val label: Int?, val fg: Color, val bg: Color)
