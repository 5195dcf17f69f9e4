/*
 * A Store item as decoded by StoreJson.items, where out comes from a loosely typed flag.
 */
package com.evtano.app.ui.screens.tools.store

data class StoreItem(
    val id: Int,
    val name: String,
    val code: String,
    val price: Double,
    val photo: String,
    val out: Boolean,
)
