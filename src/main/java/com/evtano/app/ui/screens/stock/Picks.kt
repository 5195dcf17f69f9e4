package com.evtano.app.ui.screens.stock

/** Filtro, categoría, orden y visibilidad de la hoja elegidos en la pantalla de stock. */
internal data class Picks(
    val filter: StockFilter = StockFilter.ALL,
    val category: String? = null,
    val sort: StockSort = StockSort.NAME,
    val sheet: Boolean = false,
)
