/*
 * Immutable state for an order screen; by default it starts loading, with no order and every other
 * flag false.
 */
package com.evtano.app.ui.screens.tools.store

data class StoreOrderUiState(
    val loading: Boolean = true,
    val failed: Boolean = false,
    val order: OrderDetail? = null,
    val busy: Boolean = false,
    val confirmDelete: Boolean = false,
    val deleted: Boolean = false,
    val open: String? = null,
)
