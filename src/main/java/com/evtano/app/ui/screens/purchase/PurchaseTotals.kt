package com.evtano.app.ui.screens.purchase

import com.evtano.app.domain.gst.GstInvoiceResult

import java.math.BigDecimal

// Computed totals of a purchase bill.
data class PurchaseTotals(
    val gst: GstInvoiceResult,
    val transport: BigDecimal,
    val other: BigDecimal,
    val roundOff: BigDecimal,
    val grandTotal: BigDecimal,
    val tcs: BigDecimal = BigDecimal.ZERO,
)
