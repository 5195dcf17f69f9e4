/*
 * Checks IndianCurrency's formatting: the last three digits are grouped, then pairs, with "₹ " in
 * front and a minus sign ahead of the symbol. The positional booleans after the amount turn on
 * paise and turn off the symbol. Compact output and amounts in words are checked too.
 */
package com.evtano.app.invoice

import org.junit.Assert.assertEquals
import org.junit.Test

class IndianCurrencyTest {

    @Test
    fun groupsInLakhsAndCrores() {
        assertEquals("₹ 999", IndianCurrency.format(999.0))
        assertEquals("₹ 18,45,000", IndianCurrency.format(1_845_000.0))
        assertEquals("12,34,56,789", IndianCurrency.format(123_456_789.0, withSymbol = false))
        assertEquals("-₹ 1,00,000", IndianCurrency.format(-100_000.0))
        assertEquals("1,25,000", IndianCurrency.formatCount(125_000))
    }

    @Test
    fun paiseAndCompact() {
        assertEquals("₹ 1,20,000.50", IndianCurrency.format(120_000.5, true))
        assertEquals("1,005.01", IndianCurrency.format(1005.005, true, false))
        // Without paise, 1200.5 rounds to the whole rupee 1,201.
        assertEquals("₹ 1,201", IndianCurrency.format(1200.5))
        assertEquals("₹ 45,300", IndianCurrency.format(45_300.0, compact = true))
        // Compact output keeps 45,300 in full below a lakh, and switches to L at a lakh and Cr at
        // a crore.
        assertEquals("₹ 1.25 L", IndianCurrency.format(125_000.0, compact = true))
        assertEquals("₹ 3.4 Cr", IndianCurrency.format(34_000_000.0, compact = true))
    }

    @Test
    fun amountInWordsReadsLakhsCroresAndPaise() {
        assertEquals("Eighteen Lakh Forty Five Thousand Rupees Only", IndianCurrency.amountInWords(1_845_000.0))
        // The 0.5 reads as Fifty Paise, joined to the rupees with "and".
        assertEquals("One Crore Two Lakh Rupees and Fifty Paise Only", IndianCurrency.amountInWords(10_200_000.5))
    }
}
