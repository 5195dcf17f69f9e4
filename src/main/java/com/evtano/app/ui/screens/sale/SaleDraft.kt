/*
 * Holds the editable state of one invoice as an immutable data class, mixing invoice fields with
 * screen state such as the open sheet, line editor, customer form and saving flag. Defaults set
 * today's date, a validity seven days later and one empty payment row with id "p0". Derived
 * properties total the payment rows each time they are read.
 */
package com.evtano.app.ui.screens.sale

import androidx.annotation.StringRes
import com.evtano.app.data.repository.Customer
import java.math.BigDecimal
import java.time.LocalDate

/**
 * Editable state for one invoice being built.
 */
data class SaleDraft(
    val customer: Customer? = null,
    val invoiceNo: String = "",
    val date: LocalDate = LocalDate.now(),
    val paymentMode: PaymentMode? = null,
    val validTill: LocalDate = LocalDate.now().plusDays(7),
    val lines: List<SaleLine> = emptyList(),
    val discount: BigDecimal = BigDecimal.ZERO,
    val discountBeforeTax: Boolean = false,
    val notes: String = "",
    val sheet: SaleSheet? = null,
    val menuLineId: String? = null,
    val editor: LineEditor? = null,
    val customerForm: CustomerForm? = null,
    val savedInvoiceId: String? = null,
    val saving: Boolean = false,
    @StringRes val errorMessage: Int? = null,
    val stockWarning: String? = null,
    val quickQuery: String = "",
    val dueDate: LocalDate? = null,
    val reference: String = "",
    val placeOfSupply: String? = null,
    val charges: List<BillCharge> = emptyList(),
    val roundOff: Boolean? = null,
    val payRows: List<PayRow> = listOf(
        PayRow("p0")
    ),
    val fullyPaid: Boolean = false,
    val terms: String = "",
    val showTerms: Boolean = true,
    val andNew: Boolean = false,
    val picker: Boolean = false,
    val tcsK: Int? = null,
    val tcsBase: String = "total",
) {
    /** Sum of the amounts typed into the payment rows. */
    val receivedTyped: BigDecimal get() = payRows.fold(BigDecimal.ZERO) { a, r -> a + r.value }
    /**
     * True once a payment mode is picked, the fully-paid flag is set, or the typed total is
     * positive. Rows of 0 and 0 with no mode give false, and so does a negative total.
     */
    val paymentTouched: Boolean get() = paymentMode != null || fullyPaid || receivedTyped.signum() > 0
}
