/*
 * One recover list entry, filled from a server JSON row by RecoverBillsViewModel.load.
 */
package com.evtano.app.ui.screens.tools.recover

data class RecoverRow(
    val id: String,
    val number: String,
    val type: String,
    val date: String,
    val party: String,
    val amount: Double,
    val paid: Double,
    val whenAt: String,
    val restore: Boolean,
    val short: List<String>
)
