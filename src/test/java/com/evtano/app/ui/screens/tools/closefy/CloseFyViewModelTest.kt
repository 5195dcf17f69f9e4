/*
 * Drives CloseFyViewModel against a BooksRig and reads the next sale's number back from the books
 * snapshot. One sale is made first so the view model has rows to load. After the prefix is set,
 * confirmed and saved, a second sale is created and its number is looked up by id among the
 * snapshot's transactions.
 */
package com.evtano.app.ui.screens.tools.closefy

import com.evtano.app.BooksRig
import com.evtano.app.data.tools.ToolsRepository
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// T5: a year closed with a new invoice prefix; the next bill is numbered from it, starting at 1.
@RunWith(RobolectricTestRunner::class)
class CloseFyViewModelTest {
    @Test fun closedYearRollsThePrefix() = BooksRig().use { rig ->
        val party = rig.customer("Asha")
        rig.sale(party, 1, LocalDate.now().toString())
        val vm = CloseFyViewModel(ToolsRepository(rig.api, { rig.auth }, rig.sync, rig.context))
        // prefix, confirm and save are called only after the first load has ended with at least
        // one row listed.
        rig.awaitMain({ vm.state.value }) { !it.loading && it.rows.isNotEmpty() }
        vm.prefix("sale_invoice", "inv/26-27/")
        vm.confirm(true)
        vm.save()
        rig.awaitMain({ vm.state.value }) { it.done && !it.loading }
        val next = rig.sale(party, 1, LocalDate.now().toString())
        val txs = runBlocking { rig.api.get("books/snapshot", rig.auth.session.value!!.token) }.getJSONArray("transactions")
        val number = (0 until txs.length()).map { txs.getJSONObject(it) }.first { it.getString("id") == next }.getString("number")
        // The prefix was typed as inv/26-27/, and the number expected is that prefix in upper case
        // with 1 appended.
        assertEquals("INV/26-27/1", number)
    }
}
