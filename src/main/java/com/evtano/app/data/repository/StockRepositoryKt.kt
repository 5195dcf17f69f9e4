package com.evtano.app.data.repository

/** Out / Low / In for a product, from current stock vs its min. */
fun Product.stockStatus(): StockStatus = when {
    // Zero or negative stock is OUT. LOW needs a positive min, and stock equal to min counts.
    currentStock.signum() <= 0            -> StockStatus.OUT
    minStock.signum() > 0 && currentStock <= minStock -> StockStatus.LOW
    else                                  -> StockStatus.IN_STOCK
}
