/*
 * Runs the e-invoice and e-way bill view models on a BooksRig with a GST-registered buyer, and
 * checks the JSON files they write under the app's reports folder. Each test makes a sale through
 * the rig, opens a view model on it, waits for its state, then reads the written file back. The
 * helpers share the repository setup, the buyer and the wait for a file to appear.
 */
package com.evtano.app.ui.screens.tools.gst

import androidx.lifecycle.SavedStateHandle
import com.evtano.app.BooksRig
import com.evtano.app.data.repository.Customer
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.utils.AppNotice
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GstToolsTest {
    private fun tools(rig: BooksRig) = ToolsRepository(rig.api, { rig.auth }, rig.sync, rig.context)
    /**
     * The buyer's GSTIN begins with 27, the same as the state code given, and the party this
     * returns is passed straight to rig.sale.
     */
    private fun buyer(rig: BooksRig) = runBlocking {
        rig.writer.createParty(Customer("", "Mehta Traders", "", "27AAPFM1234C1Z5", "27", "Maharashtra", address = "12 MG Road", city = "Pune", pincode = "411001"))
    }
    /**
     * Polls on the main looper until the named file exists under filesDir/reports, then returns it
     * so the caller can read its text at once.
     */
    private fun file(rig: BooksRig, name: String) = rig.awaitMain({ File(rig.context.filesDir, "reports/$name") }) { it.exists() }

    // T7: portal JSON for the picked bill; an IRN typed in moves the bill from pending to active.
    @Test fun portalJsonAndIrn() = BooksRig().use { rig ->
        rig.sale(buyer(rig), 2, LocalDate.now().toString())
        val vm = EInvoiceViewModel(tools(rig), rig.context)
        // single() fails the test unless exactly one bill is listed, which is the sale made above.
        val row = rig.awaitMain({ vm.state.value }) { !it.loading && it.rows.isNotEmpty() }.rows.single()
        vm.pick(row.id)
        // The view model's own picked value is passed back to json, so the file is written for the
        // bill picked on the line before.
        vm.json(vm.state.value.picked)
        val bill = JSONArray(file(rig, "einvoice-${row.number}.json").readText()).getJSONObject(0)
        assertEquals("27AAPFM1234C1Z5", bill.getJSONObject("BuyerDtls").getString("Gstin"))
        // The IRN is 64 characters long, a 4-character string repeated 16 times.
        vm.dialog(IrnDialog(row.id, irn = "ab12".repeat(16), ackNo = "112010036563310", ackDate = "2026-01-05"))
        vm.saveDialog()
        // The wait ends only once the active count reaches 1, and the next check then expects no
        // bill left pending.
        val s = rig.awaitMain({ vm.state.value }) { !it.loading && it.counts["active"] == 1 }
        assertEquals(0, s.counts["pending"])
    }

    // T8: a road move without a vehicle is refused with the server's message; with one, the form
    // gives the portal JSON; a typed e-way bill number is saved.
    @Test fun transportFormJsonAndTypedNumber() = BooksRig().use { rig ->
        val id = rig.sale(buyer(rig), 500, LocalDate.now().toString())
        val vm = EwayBillViewModel(SavedStateHandle(mapOf("id" to id)), tools(rig), rig.context)
        assertTrue(rig.awaitMain({ vm.state.value }) { !it.loading }.eligible)
        // Clears any earlier error, so the wait below ends only on the message raised by this json
        // call.
        AppNotice.error.value = null
        vm.json()
        assertEquals("Enter the vehicle number or the transporter id.", rig.awaitMain({ AppNotice.error.value }) { it != null })
        // Distance is typed as the string "35", but the check below reads it back from the file as
        // the integer 35.
        vm.edit { it.copy(vehicleNo = "MH12AB1234", distance = "35") }
        vm.json()
        val t = JSONObject(file(rig, "ewaybill-${vm.state.value.number}.json").readText()).getJSONObject("TransDtls")
        assertEquals(listOf("MH12AB1234", 35), listOf(t.getString("VehNo"), t.getInt("Distance")))
        // The number is typed with spaces and is expected back as "181000123456", with the spaces
        // removed.
        vm.typed(ewb = "1810 0012 3456")
        vm.saveNumber()
        assertEquals("181000123456", rig.awaitMain({ vm.state.value }) { it.status == "active" }.ewbNo)
    }
}
