package com.evtano.app.ui.screens.tools.marketing

import androidx.compose.ui.graphics.Color

/**
 * Private top-level class, so only this file can use it. label may be null.
 */
private data class StatusLook(val label: Int?, val fg: Color, val bg: Color)
