package com.evtano.app.ui.components

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/** Header actions for the current composition; defaults to a zero count and no-op callbacks. */
val LocalHeaderActions: ProvidableCompositionLocal<HeaderActions> = compositionLocalOf { HeaderActions() }
