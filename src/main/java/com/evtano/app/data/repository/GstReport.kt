package com.evtano.app.data.repository

import java.time.YearMonth

/**
 * GST figures for one month: output, input and net tax, the invoices split
 * into B2B and B2C, purchases, HSN rows and the customers' GSTINs.
 */
data class GstReport(
    val month: YearMonth,
    val output: TaxSplit,
    val input: TaxSplit,
    val net: TaxSplit,
    val invoices: List<Invoice>,
    val b2b: List<Invoice>,
    val b2c: List<Invoice>,
    val purchases: List<Purchase>,
    val hsn: List<HsnRow>,
    val customerGstin: Map<String, String>,
)
