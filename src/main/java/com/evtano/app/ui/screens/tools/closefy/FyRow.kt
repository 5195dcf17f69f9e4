/*
 * One row per type: its label and its current, last and new prefixes.
 */
package com.evtano.app.ui.screens.tools.closefy

data class FyRow(
    val type: String,
    val label: String,
    val current: String,
    val last: String,
    val new: String,       // editable new prefix
)
