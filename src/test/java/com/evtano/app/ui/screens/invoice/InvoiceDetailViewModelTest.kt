package com.evtano.app.ui.screens.invoice

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.evtano.app.data.auth.AuthRepository
import com.evtano.app.data.books.BooksSync
import com.evtano.app.data.books.BooksWriter
import com.evtano.app.data.local.EvtaNoDatabase
import com.evtano.app.data.remote.BillKoroApi
import com.evtano.app.data.repository.BusinessRepository
import com.evtano.app.data.repository.Invoice
import com.evtano.app.data.repository.InvoiceRepository
import com.evtano.app.data.repository.InvoiceStatus
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.utils.TaxSettings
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
    @Test fun copyLabelRunsFromOriginalToTriplicate() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        val db = Room.inMemoryDatabaseBuilder(ctx, EvtaNoDatabase::class.java).build()
        val api = BillKoroApi(ctx)
        lateinit var auth: AuthRepository
        val sync = BooksSync(db, api, { auth }, ctx)
        val writer = BooksWriter(api, { auth }, sync)
        val business = BusinessRepository(db.businessDao(), writer)
        auth = AuthRepository(ctx, api, business)
        val vm = InvoiceDetailViewModel(
            SavedStateHandle(mapOf("id" to "1")), InvoiceRepository(db.invoiceDao(), db.productDao(), TaxSettings(ctx), writer),
            business, db.customerDao(), ctx, writer, ToolsRepository(api, { auth }, sync, ctx),
        )
        val z = BigDecimal.ZERO
        val inv = Invoice("1", "INV-1", null, "Asha", "27", LocalDate.now(), "CASH", InvoiceStatus.PAID, true, z, z, z, z, z, z, z, z, "", 0L)
        val labels = (1..3).map { vm.setCopy(it); runBlocking { vm.docFor(inv).copyLabel } }
        assertEquals(COPY_LABELS, labels)
        db.close()
    }
}
