package com.evtano.app.data.repository

import java.math.BigDecimal

/** A stock-ledger row. */
data class StockMovement(
    val id: String,
    val type: String,
    val qty: BigDecimal,
    val refId: String?,
    val note: String,
    val createdAt: Long,
)
