package com.evtano.app.data.repository

import java.math.BigDecimal
import java.time.LocalDate

/**
 * As a data class, equals, hashCode and copy() cover every constructor field, including lines,
 * payments and tcs, so two purchases differing only in payments are unequal.
 */
data class Purchase(
    val id: String,
    val number: String,
    val supplierId: String?,
    val supplierName: String,
    val supplierStateCode: String,
    val supplierBillNo: String,
    val date: LocalDate,
    val paymentMode: String,
    val status: PurchaseStatus,
    val isGst: Boolean,
    val subtotal: BigDecimal,
    val discount: BigDecimal,
    val taxable: BigDecimal,
    val cgst: BigDecimal,
    val sgst: BigDecimal,
    val igst: BigDecimal,
    val transport: BigDecimal,
    val otherCharges: BigDecimal,
    val roundOff: BigDecimal,
    val grandTotal: BigDecimal,
    val notes: String,
    val createdAt: Long,
    val lines: List<com.evtano.app.data.repository.InvoiceLine> = emptyList(),
    /** Amount paid so far against this purchase. */
    val paidAmount: BigDecimal = BigDecimal.ZERO,
    val payments: List<Pair<String, BigDecimal>> = emptyList(),
    val markPaid: Boolean = false,
    /** TCS on the purchase. Null ⇒ no TCS. */
    val tcs: Triple<Int, String, BigDecimal>? = null,
    val tcsName: String = "",
    /** true ⇒ discount reduces the base BEFORE GST; false ⇒ after (on tax). */
    val discountBeforeTax: Boolean = false,
    /** The document this bill was billed from, if any. */
    val fromDoc: String? = null,
) {
    /**
     * Clamped at zero, so an overpayment never shows as a negative balance: grandTotal 1000 with
     * paidAmount 1200 gives 0, not -200.
     */
    val balance: BigDecimal get() = (grandTotal - paidAmount).max(BigDecimal.ZERO)
}
