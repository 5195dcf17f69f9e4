package com.evtano.app.ui.screens.sale

import java.math.BigDecimal

// The text the shop types into one line of the sale editor, before it becomes a SaleLine.
data class LineEditor(
    val lineId: String? = null,               // null until the line is saved; an id is generated then
    val productId: String? = null,
    val name: String = "",
    val hsn: String = "",
    val qty: String = "1",
    val unit: String = UNITS.first(),
    val rate: String = "",
    val inclusive: Boolean = true,            // whether the rate already includes GST
    val discPct: String = "",
    val discAmt: String = "",
    val gstRate: BigDecimal = BigDecimal("18"),
    val showSuggestions: Boolean = true,
    val total: String = "",              // the line total, typed or computed by the engine
    val showErrors: Boolean = false,
) {
    /**
     * A blank or unparsable quantity reads as zero, so isValid rejects it and no line total is
     * shown.
     */
    val qtyValue: BigDecimal get() = qty.toBigDecimalOrNull() ?: BigDecimal.ZERO
    /**
     * An unparsable rate reads as zero here, so isValid checks the raw text instead and still
     * rejects a blank rate.
     */
    val rateValue: BigDecimal get() = rate.toBigDecimalOrNull() ?: BigDecimal.ZERO
    /**
     * Only the amount is priced; discPct matters only through resync, which keeps discAmt in step.
     */
    val discountValue: BigDecimal get() = discAmt.toBigDecimalOrNull() ?: BigDecimal.ZERO

    // A taxed line that is not linked to a product must have an HSN entered.
    val needsHsn: Boolean get() = productId == null && gstRate.signum() > 0 && hsn.isBlank()

    // A line needs a name, a positive quantity, a parsable rate and, where required, an HSN.
    val isValid: Boolean
        get() = name.isNotBlank() && qtyValue.signum() > 0 &&
            rate.toBigDecimalOrNull() != null && !needsHsn
}
