/*
 * Holds the whole state of a purchase being entered or edited: supplier, bill numbers, date,
 * lines, discount and extra charges, tax settings, payment rows, and screen flags such as the open
 * sheet, line editor, supplier form and saving status. All its properties are val, so it changes
 * only by building modified copies.
 */
package com.evtano.app.ui.screens.purchase

import androidx.annotation.StringRes
import com.evtano.app.data.repository.Customer
import com.evtano.app.ui.screens.sale.CustomerForm
import com.evtano.app.ui.screens.sale.LineEditor
import com.evtano.app.ui.screens.sale.PayRow
import com.evtano.app.ui.screens.sale.PaymentMode
import com.evtano.app.ui.screens.sale.SaleLine
import java.math.BigDecimal
import java.time.LocalDate

/**
 * The date default is evaluated at each construction, giving the device's current date, and a
 * draft starts with one payment row "p0". paidTyped folds from zero; for rows 100 and 50.25, it
 * gives 150.25.
 */
data class PurchaseDraft(
    val supplier: Customer? = null,
    val number: String = "",
    val supplierBillNo: String = "",
    val date: LocalDate = LocalDate.now(),
    val paymentMode: PaymentMode? = null,
    val lines: List<SaleLine> = emptyList(),
    val discount: BigDecimal = BigDecimal.ZERO,
    val discountBeforeTax: Boolean = false,
    val transport: BigDecimal = BigDecimal.ZERO,
    val other: BigDecimal = BigDecimal.ZERO,
    val tcsK: Int? = null,
    val tcsBase: String = "total",
    val notes: String = "",
    val sheet: PurchaseSheet? = null,
    val menuLineId: String? = null,
    val editor: LineEditor? = null,
    val supplierForm: CustomerForm? = null,
    val savedId: String? = null,
    val saving: Boolean = false,
    @StringRes val errorMessage: Int? = null,
    val picker: Boolean = false,
    val payRows: List<PayRow> = listOf(PayRow("p0")),
    val fullyPaid: Boolean = false,
    val isEdit: Boolean = false,
) {
    /** sum of the typed payment rows. */
    val paidTyped: BigDecimal get() = payRows.fold(BigDecimal.ZERO) { a, r -> a + r.value }
}
