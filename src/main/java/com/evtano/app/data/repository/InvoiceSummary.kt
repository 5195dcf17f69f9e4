/*
 * Holds one invoice row for list display, with Double amounts. The balance defaults to the full
 * amount and the date to today.
 */
package com.evtano.app.data.repository

import com.evtano.app.ui.components.ChipStatus
import java.time.LocalDate

data class InvoiceSummary(
    val id: String, val number: String, val customer: String, val dateTime: String,
    val amount: Double, val status: ChipStatus, val isEstimate: Boolean, val isGst: Boolean,
    val balance: Double = amount, val date: LocalDate = LocalDate.now(),
    val createdAt: Long = 0L
)
