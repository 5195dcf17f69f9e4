package com.evtano.app.ui.screens.sale

import com.evtano.app.domain.gst.GstCalculator
import com.evtano.app.domain.gst.GstLineInput
import com.evtano.app.domain.gst.TaxMode
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Test

/** P1 line editor: the discount fields follow each other and the line total comes from the GST engine. */
class LineMathTest {

    private val totals = { lines: List<SaleLine> ->
        GstCalculator.calculate(lines.map {
            GstLineInput(it.id, it.rate, it.qty, it.gstRate, lineDiscount = it.discount,
                taxMode = if (it.inclusive) TaxMode.INCLUSIVE else TaxMode.EXCLUSIVE)
        }, "27", "27", roundOff = false)
    }

    @Test
    fun discountPercentAndAmountFollowEachOtherAndTheTotalGivesTheRate() {
        val e = LineEditor(name = "Pen", qty = "2", rate = "100", inclusive = false, gstRate = BigDecimal("18"))
        // 10% of 2 × 100 is 20 off; (200 - 20) + 18% GST = 212.40
        val byPct = LineMath.resync(e.copy(discPct = "10"), true, totals)
        assertEquals("20.00", byPct.discAmt)
        assertEquals("212.4", byPct.total)
        // 50 off 200 is 25%
        assertEquals("25", LineMath.resync(e.copy(discAmt = "50"), false, totals).discPct)
        // A typed total of 236 for 2 at 18% exclusive means a rate of 100.
        assertEquals("100", LineMath.fromTypedTotal(e, "236").rate)
    }
}
