/*
 * Holds one row's loaded and edited field values, along with its source JSON and an optional
 * error.
 */
package com.evtano.app.ui.screens.tools.bulkedit

import org.json.JSONObject

data class BulkRow(
    val id: Int,
    val name: String,
    val code: String,
    val track: Boolean,
    val src: JSONObject,
    val orig: Map<String, String>,
    val cur: Map<String, String>,
    val error: String? = null,
) {
    val changed get() = cur != orig
    /**
     * Reads the edited value; a missing key reads as an empty string.
     */
    fun v(k: String) = cur[k] ?: ""
}
