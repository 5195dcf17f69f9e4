package com.evtano.app.invoice

/** One line on the invoice. */
data class InvoiceItem(
    val name: String,
    val description: String = "",
    val hsnSac: String = "",
    val quantity: Double,
    val unit: String = "PCS",
    val rate: Double,                 // price per unit excluding tax
    val discount: Double = 0.0,       // fixed discount amount on the line
    val gstRate: Double = 0.0,        // percentage
) {
    val gross: Double get() = quantity * rate
    /**
     * Clamped at zero so a discount above gross never gives negative tax. For example, 2 × 50.0 -
     * 30.0 = 70.0, and 18% of that is 12.6.
     */
    val taxable: Double get() = (gross - discount).coerceAtLeast(0.0)
    val taxAmount: Double get() = taxable * gstRate / 100.0
    val total: Double get() = taxable + taxAmount
}
