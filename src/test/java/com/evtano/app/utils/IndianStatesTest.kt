/*
 * Checks IndianStates lookups by two-digit code and by the start of a GSTIN. It also checks that
 * no code appears twice in all.
 */
package com.evtano.app.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class IndianStatesTest {

    @Test
    fun findsStatesByCodeAndGstinPrefix() {
        assertEquals("West Bengal", IndianStates.byCode("19")?.name)
        assertEquals("Ladakh", IndianStates.byCode("38")?.name)
        assertNull(IndianStates.byCode("99"))
        assertEquals(IndianStates.byCode("27"), IndianStates.fromGstin("27AAPFU0939F1ZV"))
        assertEquals("Delhi", IndianStates.fromGstin("07")?.name)
        // Both a one-character string and one that starts with letters give null.
        assertNull(IndianStates.fromGstin("2"))
        assertNull(IndianStates.fromGstin("AB12"))
        assertEquals(IndianStates.all.size, IndianStates.all.map { it.code }.toSet().size)
    }
}
