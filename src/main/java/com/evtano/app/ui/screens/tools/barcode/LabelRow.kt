package com.evtano.app.ui.screens.tools.barcode

import com.evtano.app.data.repository.Product

/** One product line in a barcode-labels run, with its copy count. */
data class LabelRow(val product: Product, val qty: Int)
