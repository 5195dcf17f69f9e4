package com.evtano.app.ui.screens.stock

import java.math.BigDecimal

/** One godown's balance for a single item. */
data class GodownQty(
    val name: String,
    val main: Boolean,
    val qty: BigDecimal
)
