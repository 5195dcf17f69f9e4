package com.evtano.app.ui.screens.sale

/** An extra per-bill charge: a custom label, an amount and an optional GST rate. */
data class BillCharge(
    val id: String,
    val name: String = "",
    val amount: String = "",
    val gstRate: java.math.BigDecimal? = null
) {
    /** The amount as a number, clamped at zero; unparsable text counts as zero. */
    val value: java.math.BigDecimal get() = amount.toBigDecimalOrNull()?.max(java.math.BigDecimal.ZERO) ?: java.math.BigDecimal.ZERO
}
