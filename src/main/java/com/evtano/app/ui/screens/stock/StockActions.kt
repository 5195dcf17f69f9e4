package com.evtano.app.ui.screens.stock

import com.evtano.app.data.repository.Product

/** Everything the screen does, grouped so it can be passed as one parameter. */
internal data class StockActions(
    val query: (String) -> Unit = {},
    val toggleLow: () -> Unit = {},
    val category: (String?) -> Unit = {},
    val sheet: (Boolean) -> Unit = {},
    val adjust: (Product, Subtract: Boolean) -> Unit = { _, _ -> },
    val add: () -> Unit = {},
    val open: (String) -> Unit = {},
    val bulkEdit: () -> Unit = {},
    val barcode: () -> Unit = {},
)
