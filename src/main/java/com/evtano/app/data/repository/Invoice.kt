/*
 * Holds one invoice with its totals already computed and stored. Two getters derive values from
 * those totals: the leftover charges, where any remainder of 0.009 or less, negatives included,
 * becomes zero (grandTotal 1230, taxable 1000, cgst 90, sgst 90, roundOff 0 gives 50.00), and the
 * amount still owed.
 */
package com.evtano.app.data.repository

import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate

/**
 * dueDate's default is computed from the date argument when the object is built, so it falls 30
 * days after the invoice date unless it is passed explicitly.
 */
data class Invoice(
    val id: String,
    val number: String,
    val customerId: String?,
    val customerName: String,
    val customerStateCode: String,
    val date: LocalDate,
    val paymentMode: String,
    val status: InvoiceStatus,
    val isGst: Boolean,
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
    val paidAmount: BigDecimal = BigDecimal.ZERO,
    val dueDate: LocalDate = date.plusDays(30),
    val reference: String = "",
    val extraCharges: List<Pair<String, BigDecimal>> = emptyList(),
    val taxedCharges: List<InvoiceLine> = emptyList(),
    val payments: List<Pair<String, BigDecimal>> = emptyList(),
    val markPaid: Boolean = false,
    val roundOffEnabled: Boolean = true,
    val terms: String = "",
    val fromDoc: String? = null,
    val tcs: Triple<Int, String, BigDecimal>? = null,
    val discountBeforeTax: Boolean = false
) {
    // Part of the grand total not covered by taxable amount, taxes and round-off.
    val otherCharges: BigDecimal
        get() = grandTotal.subtract(taxable).subtract(cgst).subtract(sgst).subtract(igst)
            .subtract(roundOff).let { if (it > BigDecimal("0.009")) it.setScale(2, RoundingMode.HALF_UP) else BigDecimal.ZERO }
    /**
     * Overpayment is clamped to zero, so grandTotal 1000 with paidAmount 1200 gives 0, not -200.
     */
    val balance: BigDecimal get() = grandTotal.subtract(paidAmount).max(BigDecimal.ZERO)
}
