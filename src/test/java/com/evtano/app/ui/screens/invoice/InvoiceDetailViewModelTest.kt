package com.evtano.app.ui.screens.invoice

import androidx.lifecycle.SavedStateHandle
import com.evtano.app.BooksRig
import com.evtano.app.data.repository.BusinessRepository
import com.evtano.app.data.repository.Invoice
import com.evtano.app.data.repository.InvoiceStatus
import com.evtano.app.data.tools.ToolsRepository
import java.math.BigDecimal
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InvoiceDetailViewModelTest {

    // P11: copies 1 to 3 print ORIGINAL, DUPLICATE and TRIPLICATE on the bill.
    @Test fun copyLabelRunsFromOriginalToTriplicate() = BooksRig().use { rig ->
        val vm = InvoiceDetailViewModel(
            SavedStateHandle(mapOf("id" to "1")), rig.invoices, BusinessRepository(rig.db.businessDao(), rig.writer),
            rig.db.customerDao(), rig.context, rig.writer, ToolsRepository(rig.api, { rig.auth }, rig.sync, rig.context),
        )
        val z = BigDecimal.ZERO
        val inv = Invoice("1", "INV-1", null, "Asha", "27", LocalDate.now(), "CASH", InvoiceStatus.PAID, true, z, z, z, z, z, z, z, z, "", 0L)
        val labels = (1..3).map { vm.setCopy(it); runBlocking { vm.docFor(inv).copyLabel } }
        assertEquals(COPY_LABELS, labels)
    }
}
