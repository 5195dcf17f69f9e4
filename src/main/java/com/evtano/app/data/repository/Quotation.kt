package com.evtano.app.data.repository

import java.math.BigDecimal
import java.time.LocalDate

/**
 * A quotation with its totals. It can carry its own [lines], which default to an empty list.
 */
data class Quotation(
    val id: String,
    val number: String,
    val customerId: String?,
    val customerName: String,
    val customerStateCode: String,
    val date: LocalDate,
    val validTill: LocalDate,
    val status: QuotationStatus,
    val convertedInvoiceId: String?,
    val subtotal: BigDecimal,
    val discount: BigDecimal,
    val taxable: BigDecimal,
    val cgst: BigDecimal,
    val sgst: BigDecimal,
    val igst: BigDecimal,
    val roundOff: BigDecimal,
    val grandTotal: BigDecimal,
    val notes: String,
    val createdAt: Long,
    val lines: List<InvoiceLine> = emptyList(),
    val terms: String = "",
    val docType: DocType = DocType.ESTIMATE,
    val discountBeforeTax: Boolean = false
) {
    /** Open but its validity date has passed. */
    val expired: Boolean get() = status == QuotationStatus.OPEN && validTill.isBefore(LocalDate.now())
}
