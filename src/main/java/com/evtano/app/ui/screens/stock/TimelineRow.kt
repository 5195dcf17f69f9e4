/*
 * Pairs a stock movement with the closing quantity shown beside it.
 */
package com.evtano.app.ui.screens.stock

import com.evtano.app.data.repository.StockMovement
import java.math.BigDecimal

data class TimelineRow(val m: StockMovement, val closing: BigDecimal)
