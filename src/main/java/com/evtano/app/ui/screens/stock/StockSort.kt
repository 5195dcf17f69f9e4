/*
 * Lists the sort choices for the stock list, each paired with the string resource that labels it.
 */
package com.evtano.app.ui.screens.stock

import androidx.annotation.StringRes
import com.evtano.app.R

/** Display order for the list. */
enum class StockSort(@StringRes val label: Int) {
    NAME(R.string.it_sort_az),
    NAME_DESC(R.string.it_sort_za),
    QTY_LOW(R.string.it_sort_qty_low),
    QTY_HIGH(R.string.it_sort_qty_high),
    PRICE(R.string.sort_price),
}
