/*
 * Holds the raw text and flags of the expense entry screen and derives parsed values from them for
 * validation. Non-positive or unparseable amounts become null, tax counts only with GST, and
 * isValid combines the amount, title and GST checks.
 */
package com.evtano.app.ui.screens.expenses

import com.evtano.app.data.repository.Customer
import com.evtano.app.data.repository.ExpenseRepository
import java.math.BigDecimal
import java.time.LocalDate

/** Bill entry / edit model. */
data class ExpenseForm(
    val id: String? = null,
    val category: String = ExpenseRepository.CATEGORIES.first(),
    val title: String = "",
    val amount: String = "",
    val mode: String = "CASH",
    val date: LocalDate = LocalDate.now(),
    val paidTo: String = "",
    val note: String = "",
    val withGst: Boolean = false,
    val party: Customer? = null,
    val tax: String = "",
    val reference: String = "",
    val partySheet: Boolean = false,
    val showDate: Boolean = false,
    /** Armed delete confirmation. */
    val confirmDelete: Boolean = false,
    /** Shows field errors. */
    val showErrors: Boolean = false,
    val saving: Boolean = false,
    val lines: List<ExpenseLineForm> = emptyList(),
) {
    /**
     * Null for unparseable, zero or negative text: "0" and "-5" give null, while "12.50" gives
     * 12.50.
     */
    val amountValue: BigDecimal?
        get() = amount.toBigDecimalOrNull()?.takeIf { it.signum() > 0 }

    /**
     * Zero without GST or for unparseable tax; negative tax is clamped to zero.
     */
    val taxValue: BigDecimal
        get() = if (withGst) tax.toBigDecimalOrNull()?.max(BigDecimal.ZERO)
            ?: BigDecimal.ZERO else BigDecimal.ZERO

    /** A GST bill without a party, or with tax above the bill total, is a data mistake. */
    val gstProblem: Boolean
        get() = withGst && (party == null || (amountValue?.let { taxValue > it } ?: false))

    /**
     * The "Other" category alone requires a non-blank title.
     */
    fun isValid(): Boolean =
        amountValue != null &&
            (category != "Other" || title.isNotBlank()) &&
            !gstProblem
}
