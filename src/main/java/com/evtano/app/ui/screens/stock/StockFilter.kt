/*
 * Lists the stock filter choices, each carrying the string resource used as its label.
 */
package com.evtano.app.ui.screens.stock

import androidx.annotation.StringRes
import com.evtano.app.R

enum class StockFilter(@StringRes val label: Int) {
    ALL(R.string.filter_all),
    LOW(R.string.filter_low_stock),
    IN(R.string.in_stock),
    OUT(R.string.out_of_stock),
}
