/*
 * Store settings form state: the delivery charge and minimum order stay as text, while hidden is a
 * set of Ints.
 */
package com.evtano.app.ui.screens.tools.store

data class StoreForm(
    val enabled: Boolean = false,
    val slug: String = "",
    val about: String = "",
    val pickup: Boolean = true,
    val delivery: Boolean = false,
    val deliveryCharge: String = "",
    val minOrder: String = "",
    val hideOutOfStock: Boolean = false,
    val hidden: Set<Int> = emptySet(),
)
