/*
 * Keeps one expense line as typed text and turns it into an ExpenseLine only when asked.
 */
package com.evtano.app.ui.screens.expenses

import com.evtano.app.data.repository.ExpenseLine
import java.math.BigDecimal

/** Editable text fields of one expense line. */
data class ExpenseLineForm(
    val name: String = "",
    val qty: String = "1",
    val price: String = "",
    val gst: BigDecimal = BigDecimal.ZERO,
    val incl: Boolean = true,
) {
    /**
     * Qty or price text that fails to parse, such as "x", becomes zero; withGst false zeroes the
     * GST rate but keeps incl.
     */
    fun line(withGst: Boolean): ExpenseLine = ExpenseLine(
        name.trim(),
        qty.toBigDecimalOrNull() ?: BigDecimal.ZERO,
        price.toBigDecimalOrNull() ?: BigDecimal.ZERO,
        if (withGst) gst else BigDecimal.ZERO,
        incl,
    )
}
