/*
 * Barcode screen state bundling label layout, shop, rows, query and busy flag.
 */
package com.evtano.app.ui.screens.tools.barcode

data class BarcodeState(
    val layout: LabelLayout = LabelLayout(),
    val shop: String = "",
    val rows: List<LabelRow> = emptyList(),
    val query: String = "",
    val busy: Boolean = false,
)
