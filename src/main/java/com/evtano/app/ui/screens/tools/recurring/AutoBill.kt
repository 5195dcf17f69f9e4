/*
 * Immutable value with no defaults, so each field must be supplied, including next and last as
 * strings.
 */
package com.evtano.app.ui.screens.tools.recurring

data class AutoBill(
    val id: String,
    val name: String,
    val party: String,
    val every: Int,
    val unit: String,
    val next: String,
    val last: String,
    val active: Boolean,
    val runs: Int,
    val billed: Double,
    val amount: Double,
)
