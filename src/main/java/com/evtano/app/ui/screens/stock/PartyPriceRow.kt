/*
 * One party's price entry; price is a BigDecimal, so amounts stay exact decimals.
 */
package com.evtano.app.ui.screens.stock

import java.math.BigDecimal

data class PartyPriceRow(
    val id: String, val partyId: String, val name: String, val phone: String, val price: BigDecimal,
)
