/*
 * Tests the invoice detail view model without the UI, built over a BooksRig with the invoice id
 * passed in through SavedStateHandle. One test sets copies 1 to 3 in turn and reads the copy label
 * of the document built for a fixed invoice. The other sends a download to a file in a folder that
 * does not exist and expects the failure message in the state.
 */
package com.evtano.app.ui.screens.invoice

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import com.evtano.app.BooksRig
import com.evtano.app.R
import com.evtano.app.data.repository.BusinessRepository
import com.evtano.app.data.repository.Invoice
import com.evtano.app.data.repository.InvoiceStatus
import com.evtano.app.data.tools.ToolsRepository
import java.io.File
import java.math.BigDecimal
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InvoiceDetailViewModelTest {

    // P11: copies 1 to 3 print ORIGINAL, DUPLICATE and TRIPLICATE on the bill.
    @Test fun copyLabelRunsFromOriginalToTriplicate() = BooksRig().use { rig ->
        val vm = viewModel(rig, "1")
        val z = BigDecimal.ZERO
        // The invoice is assembled by hand with zero amounts, since only the copy label is read
        // from the document built from it.
        val inv = Invoice("1", "INV-1", null, "Asha", "27", LocalDate.now(), "CASH", InvoiceStatus.PAID, true, z, z, z, z, z, z, z, z, "", 0L)
        // setCopy comes first for each copy, so each docFor call builds the document with that
        // copy count.
        val labels = (1..3).map { vm.setCopy(it); runBlocking { vm.docFor(inv).copyLabel } }
        assertEquals(COPY_LABELS, labels)
    }

    // P11: a download to a place that can't be written says it failed, not that the bill was saved.
    @Test fun downloadThatCannotWriteSaysItFailed() = BooksRig().use { rig ->
        val vm = viewModel(rig, rig.sale(rig.customer("Asha"), 1, LocalDate.now().toString()))
        // A collector on Main keeps uiState running while the test waits on its value, and it is
        // cancelled at the end.
        val watcher = CoroutineScope(Dispatchers.Main).launch { vm.uiState.collect {} }
        rig.awaitMain({ vm.uiState.value.invoice }) { it != null }
        // The folder was never created under the cache dir, so writing the PDF there fails.
        vm.downloadTo(Uri.fromFile(File(rig.context.cacheDir, "no-such-folder/bill.pdf")))
        assertEquals(R.string.pdf_failed, rig.awaitMain({ vm.uiState.value.message }) { it != null })
        watcher.cancel()
    }

    private fun viewModel(rig: BooksRig, id: String) = InvoiceDetailViewModel(
        SavedStateHandle(mapOf("id" to id)), rig.invoices, BusinessRepository(rig.db.businessDao(), rig.writer),
        rig.db.customerDao(), rig.context, rig.writer, ToolsRepository(rig.api, { rig.auth }, rig.sync, rig.context),
    )
}
