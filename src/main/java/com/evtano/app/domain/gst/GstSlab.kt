package com.evtano.app.domain.gst

import java.math.BigDecimal

/** Aggregate breakdown of a single GST slab. */
data class GstSlab(
    val rate: BigDecimal,
    val taxable: BigDecimal,
    val cgst: BigDecimal,
    val sgst: BigDecimal,
    val igst: BigDecimal,
)
