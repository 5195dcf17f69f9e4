package com.evtano.app.data.repository

import java.math.BigDecimal

/**
 * Tax-component breakdown: the [taxable] base plus the [cgst], [sgst], [igst] and [cess]
 * component lines.
 */
data class TaxSplit(
    val taxable: BigDecimal,
    val cgst: BigDecimal,
    val sgst: BigDecimal,
    val igst: BigDecimal,
    val cess: BigDecimal,
) {
    /** Total tax = the sum of every component line. */
    val tax: BigDecimal get() = cgst + sgst + igst + cess

    /**
     * Subtracts each line separately, so the result's tax equals this tax minus o's tax; lines may
     * go negative.
     */
    operator fun minus(o: TaxSplit) =
        TaxSplit(taxable - o.taxable, cgst - o.cgst, sgst - o.sgst, igst - o.igst, cess - o.cess)

    companion object {
        // All-zero split, the neutral value for subtraction.
        val ZERO = TaxSplit(BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO)
    }
}
