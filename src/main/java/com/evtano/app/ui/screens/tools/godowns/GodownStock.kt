/*
 * Immutable stock record pairing a quantity with its unit, plus a value.
 */
package com.evtano.app.ui.screens.tools.godowns

data class GodownStock(
    val id: String,
    val name: String,
    val code: String,
    val qty: Double,
    val unit: String,
    val value: Double,
)
