package com.evtano.app.data.repository

import java.math.BigDecimal

/**
 * One row in a customer statement: either a sale or a payment.
 */
data class LedgerEntry(
    val id: String,            // unique row id
    val invoiceId: String?,
    val kind: Kind,            // SALE or PAYMENT
    val title: String,
    val subtitle: String,
    val amount: BigDecimal,
    val status: InvoiceStatus?,
    val partial: Boolean,
    val createdAt: Long,
) {
    /**
     * Only two row kinds exist, so an exhaustive `when` on Kind must handle both.
     */
    enum class Kind { SALE, PAYMENT }
}
