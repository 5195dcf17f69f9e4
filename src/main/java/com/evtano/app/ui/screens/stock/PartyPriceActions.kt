/*
 * Bundles the party price callbacks, each defaulting to a lambda that does nothing.
 */
package com.evtano.app.ui.screens.stock

data class PartyPriceActions(
    val setOn: (Boolean) -> Unit = {},
    val add: () -> Unit = {},
    val delete: (PartyPriceRow) -> Unit = {},
)
