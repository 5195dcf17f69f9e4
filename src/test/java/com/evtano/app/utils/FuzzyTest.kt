/*
 * Checks the ranking and matching of Fuzzy.filter on a fixed list of five parties. Each party is
 * searched by name and phone, and one phone is null.
 */
package com.evtano.app.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class FuzzyTest {

    private data class Party(val name: String, val phone: String?)

    private val parties = listOf(
        Party("Sharma Traders", "98765 43210"),
        Party("Ramesh Kumar", null),
        Party("Ram", "90000 11111"),
        Party("Shree Ram Stores", "91234 56789"),
        Party("Vikram Steel", "99999 00000"),
    )

    /**
     * limit defaults to 0, and the first test gets every match back, so 0 does not cut the list.
     */
    private fun search(q: String, limit: Int = 0) =
        Fuzzy.filter(parties, q, limit) { listOf(it.name, it.phone) }.map { it.name }

    @Test
    fun closerMatchesRankFirstAndEveryWordMustMatch() {
        // whole field, start of field, start of a word, inside a word
        assertEquals(listOf("Ram", "Ramesh Kumar", "Shree Ram Stores", "Vikram Steel"), search("ram"))
        // letters in order only, and spaces ignored in a phone number
        assertEquals(listOf("Ramesh Kumar"), search("rmsh"))
        // The stored phone "98765 43210" has a space, and the query typed without it still
        // matches.
        assertEquals(listOf("Sharma Traders"), search("9876543210"))
        assertEquals(listOf("Shree Ram Stores"), search("ram stores"))
        assertEquals(emptyList<String>(), search("xyz"))
    }

    @Test
    fun limitAndBlankQuery() {
        assertEquals(listOf("Ram", "Ramesh Kumar"), search("RAM", limit = 2))
        // A query of only spaces returns all five parties in the order they are listed.
        assertEquals(parties.map { it.name }, search("  "))
        assertEquals(2, search("", limit = 2).size)
    }
}
