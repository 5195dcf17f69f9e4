/*
 * Immutable value for one order line: name, unit, quantity, price, total.
 */
package com.evtano.app.ui.screens.tools.store

data class OrderLine(
    val name: String,
    val unit: String,
    val qty: Double,
    val price: Double,
    val total: Double,
)
