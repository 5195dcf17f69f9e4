/*
 * Bill header totals as computed by BillsRepository.summary, each amount paired with its count.
 */
package com.evtano.app.data.repository

data class BillsSummary(
    val totalAmount: Double, val totalCount: Int,
    val paidAmount: Double, val paidCount: Int,
    val dueAmount: Double, val dueCount: Int,
)
