/*
 * Immutable state holding an item id, `main`, its photo list, and loading and busy flags.
 */
package com.evtano.app.ui.screens.tools.store

data class StorePhotosState(
    val itemId: Int = 0,
    val main: String = "",
    val photos: List<StorePhoto> = emptyList(),
    val loading: Boolean = false,
    val busy: Boolean = false
)
