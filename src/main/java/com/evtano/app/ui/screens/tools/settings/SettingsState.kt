/*
 * Screen state for settings: it starts loading and holds setting values by key, prefixes with
 * their own dirty flag, save and busy flags, credits and an optional preview bitmap.
 */
package com.evtano.app.ui.screens.tools.settings

import android.graphics.Bitmap

data class SettingsState(
    val loading: Boolean = true,
    val values: Map<String, Any?> = emptyMap(),
    val prefixes: Map<String, String> = emptyMap(),
    val prefixesDirty: Boolean = false,
    val dirty: Boolean = false,
    val credits: Int? = null,
    val busy: Boolean = false,
    val saved: Boolean = false,
    val preview: Bitmap? = null,
    val previewBusy: Boolean = false,
    val previewNoBill: Boolean = false,
)
