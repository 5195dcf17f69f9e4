/*
 * Immutable bundle describing one offered app update, flagged when forced.
 */
package com.evtano.app.ui.components

data class UpdateOffer(
    val force: Boolean,
    val versionName: String,
    val latestCode: Int,
    val notes: List<String>,
    val url: String,
)
