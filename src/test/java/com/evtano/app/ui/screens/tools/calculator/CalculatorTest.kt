package com.evtano.app.ui.screens.tools.calculator

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

// T3: keys typed on the calculator give the sum and its result.
class CalculatorTest {
    private fun type(keys: String) = keys.split(' ').fold("") { e, k -> press(e, k) }

    @Test
    fun keysWorkOutTheSum() {
        assertEquals("1250+18%×2", type("1 2 5 0 + 1 8 % × 2"))
        assertEquals("1250.36", type("1 2 5 0 + 1 8 % × 2 ="))
        assertEquals("12−4", type("1 2 + − 4"))
        assertEquals("1.5", type("1 . . 5"))
        assertEquals("2.5", calculate("10÷4")!!.toPlainString())
        assertNull(calculate("7÷0"))
        // a number may start with its point; a digit right after % is not taken as an operator
        assertEquals("0.5", type(". 5 ="))
        assertEquals("0.05", type("5 % 5 ="))
    }
}
