package com.evtano.app.data.local.entities

/** A shop expense. */
data class ExpenseEntity(
    val id: String,
    val category: String,
    val title: String,
    val amount: String,
    val mode: String,
    val dateMillis: Long,
    val paidTo: String,
    val note: String,
    val createdAt: Long,
    val partyId: String = "",
    val tax: String = "0",
    val reference: String = "",
    val lines: String = "",
)
