package com.evtano.app.data.repository

import java.math.BigDecimal
import java.time.LocalDate

/** A return document with its totals and returned line items. */
data class ReturnDoc(
    val id: String,
    val kind: ReturnKind,
    val number: String,
    val partyId: String?,
    val partyName: String,
    val date: LocalDate,
    val reference: String,
    val taxable: BigDecimal,
    val tax: BigDecimal,
    val roundOff: BigDecimal,
    val grandTotal: BigDecimal,
    val notes: String,
    val noteOnly: Boolean,
    val lines: List<ReturnLine>,
)
