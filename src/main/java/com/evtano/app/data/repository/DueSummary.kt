/*
 * Immutable snapshot of dues, today's collections and customer counts, with money held as
 * BigDecimal.
 */
package com.evtano.app.data.repository

import java.math.BigDecimal

data class DueSummary(
    val totalDue: BigDecimal,
    val dueCustomers: Int,
    val collectedToday: BigDecimal,
    val paymentsToday: Int,
    val overdueCustomers: Int
)
