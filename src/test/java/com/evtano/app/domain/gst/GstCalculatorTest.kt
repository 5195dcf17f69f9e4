/*
 * Exercises GstCalculator.calculate on lines built by line(), which defaults to one unit at 18%
 * with no discount and no tax mode of its own. The two state codes decide between the CGST and
 * SGST split and IGST. The expected values carry two decimal places, matching the BigDecimal scale
 * the calculator returns.
 */
package com.evtano.app.domain.gst

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.math.BigDecimal

class GstCalculatorTest {

    private fun bd(s: String) = BigDecimal(s)
    private fun line(id: String, price: String, qty: String = "1", rate: String = "18", discount: String = "0", mode: TaxMode? = null) =
        GstLineInput(id = id, unitPrice = bd(price), quantity = bd(qty), gstRate = bd(rate), lineDiscount = bd(discount), taxMode = mode)

    @Test
    fun intraStateSplitsCgstAndSgstAndSlabsCarryTheTaxable() {
        // Line a is 2 × 50 = 100 taxed at 18%, giving 18, and line b is 100 taxed at 5%, giving 5.
        // The tax of 23 splits into 11.50 each, and the slabs come out in ascending rate order.
        val r = GstCalculator.calculate(listOf(line("a", "50", "2"), line("b", "100", rate = "5")), "19", "19", roundOff = false)
        assertFalse(r.isInterState)
        assertEquals(bd("200.00"), r.taxableValue)
        assertEquals(bd("11.50"), r.cgst)
        assertEquals(bd("11.50"), r.sgst)
        assertEquals(bd("0.00"), r.igst)
        assertEquals(bd("23.00"), r.taxTotal)
        assertEquals(bd("223.00"), r.grandTotal)
        assertEquals(listOf(bd("5"), bd("18")), r.slabs.map { it.rate })
        assertEquals(listOf(bd("100.00"), bd("100.00")), r.slabs.map { it.taxable })
    }

    @Test
    fun oddPaisaOfGstGoesToCgst() {
        // 5% of 1 is 0.05, which can't halve into whole paise, so CGST takes 0.03 and SGST 0.02.
        val r = GstCalculator.calculate(listOf(line("a", "1", rate = "5")), "19", "19", roundOff = false)
        assertEquals(bd("0.03"), r.cgst)
        assertEquals(bd("0.02"), r.sgst)
    }

    @Test
    fun interStateChargesIgstAndBlankPlaceOfSupplyStaysIntraState() {
        val inter = GstCalculator.calculate(listOf(line("a", "100")), "19", "27")
        assertTrue(inter.isInterState)
        assertEquals(bd("18.00"), inter.igst)
        assertEquals(bd("0.00"), inter.cgst)
        // A place of supply that is only blanks counts as the seller's own state, so the 18 splits
        // into 9 and 9.
        val blank = GstCalculator.calculate(listOf(line("a", "100")), "19", "  ")
        assertFalse(blank.isInterState)
        assertEquals(bd("9.00"), blank.cgst)
    }

    @Test
    fun inclusivePriceIsBackCalculatedAndTotalStaysThePrice() {
        val r = GstCalculator.calculate(listOf(line("a", "100")), "19", "19", taxMode = TaxMode.INCLUSIVE, roundOff = false)
        // 100 / 1.18 = 84.745…, which rounds to 84.75. The tax is taken as the remainder, 15.25,
        // so the two add back to exactly 100.
        assertEquals(bd("84.75"), r.taxableValue)
        assertEquals(bd("15.25"), r.taxTotal)
        assertEquals(bd("100.00"), r.grandTotal)
        // a line's own mode wins over the bill's
        val own = GstCalculator.calculate(listOf(line("a", "100", mode = TaxMode.EXCLUSIVE)), "19", "19", taxMode = TaxMode.INCLUSIVE)
        assertEquals(bd("118.00"), own.grandTotal)
    }

    @Test
    fun discountAfterTaxComesOffTheTotalAndLeavesTheTax() {
        // The exclusive total of 118 less the 18 discount gives 100, while the tax stays 18.
        val r = GstCalculator.calculate(listOf(line("a", "100")), "19", "19", billDiscount = bd("18"), roundOff = false)
        assertEquals(bd("18.00"), r.taxTotal)
        assertEquals(bd("100.00"), r.grandTotal)
        assertEquals(bd("18.00"), r.billDiscount)
        assertFalse(r.discountBeforeTax)
    }

    @Test
    fun discountBeforeTaxIsSharedByTaxableAndTaxIsRecomputed() {
        val r = GstCalculator.calculate(
            listOf(line("a", "30"), line("b", "70"), line("chg:ship", "50", rate = "0")),
            "19", "19", billDiscount = bd("10"), billDiscountBeforeTax = true, roundOff = false,
        )
        // The 10 splits 3 and 7 between the 30 and 70 lines, while the chg:ship line keeps its 50.
        // Tax is then 4.86 + 11.34 = 16.20, and the total is 140 + 16.20 = 156.20. beforeDiscount
        // is the 100 those two lines had.
        assertEquals(listOf(bd("27.00"), bd("63.00"), bd("50.00")), r.lines.map { it.taxableValue })
        assertEquals(bd("16.20"), r.taxTotal)
        assertEquals(bd("156.20"), r.grandTotal)
        assertEquals(bd("10.00"), r.billDiscount)
        assertEquals(bd("100.00"), r.beforeDiscount)
        assertTrue(r.discountBeforeTax)
    }

    @Test
    fun lineDiscountIsClampedAndRoundOffGoesToTheNearestRupee() {
        // A discount of 25 on a 10 line is clamped to 10. Line b adds 42.50 at 0%, and the default
        // round-off lifts that to 43 with +0.50.
        val r = GstCalculator.calculate(listOf(line("a", "10", discount = "25"), line("b", "42.50", rate = "0")), "19", "19")
        assertEquals(bd("10.00"), r.lines[0].discount)
        assertEquals(bd("43.00"), r.grandTotal)
        assertEquals(bd("0.50"), r.roundOff)
    }
}
