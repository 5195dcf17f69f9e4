/*
 * One payment split row, with its amount kept as typed text.
 */
package com.evtano.app.ui.screens.sale

import java.math.BigDecimal

data class PayRow(
    val id: String,
    val mode: PaymentMode = PaymentMode.CASH,
    val amount: String = "",
    val webMethod: String? = null,
) {
    /**
     * Unparsable or negative text counts as 0.
     */
    val value: BigDecimal get() = amount.toBigDecimalOrNull()?.coerceAtLeast(BigDecimal.ZERO) ?: BigDecimal.ZERO
}
