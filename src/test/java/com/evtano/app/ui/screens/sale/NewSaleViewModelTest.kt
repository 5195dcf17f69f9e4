package com.evtano.app.ui.screens.sale

import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.evtano.app.data.auth.AuthRepository
import com.evtano.app.data.books.BooksSync
import com.evtano.app.data.books.BooksWriter
import com.evtano.app.data.local.EvtaNoDatabase
import com.evtano.app.data.remote.BillKoroApi
import com.evtano.app.data.repository.BusinessRepository
import com.evtano.app.data.repository.Customer
import com.evtano.app.data.repository.InvoiceRepository
import com.evtano.app.data.repository.Product
import com.evtano.app.data.repository.QuotationRepository
import com.evtano.app.data.repository.SaleRepository
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.utils.TaxSettings
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.books.BooksServer

/** The sale view model against the books stand-in, joined as the app joins it. */
@RunWith(RobolectricTestRunner::class)
class NewSaleViewModelTest {
    private lateinit var server: BooksServer
    private lateinit var db: EvtaNoDatabase
    private lateinit var ctx: Context
    private lateinit var writer: BooksWriter
    private lateinit var auth: AuthRepository
    private lateinit var sync: BooksSync

    @Before fun start() {
        server = BooksServer.start(port = 0, quiet = true)
        System.setProperty("evtano.api.base", server.baseUrl)
        ctx = ApplicationProvider.getApplicationContext()
        db = Room.inMemoryDatabaseBuilder(ctx, EvtaNoDatabase::class.java).build()
        val api = BillKoroApi(ctx)
        sync = BooksSync(db, api, { auth }, ctx)
        writer = BooksWriter(api, { auth }, sync)
        auth = AuthRepository(ctx, api, BusinessRepository(db.businessDao(), writer))
    }

    @After fun stop() {
        db.close()
        server.stop()
        System.clearProperty("evtano.api.base")
    }

    /** Runs the main looper until [get] gives a value. */
    private fun <T> await(get: () -> T?): T {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(10)
        }
        error("timed out")
    }

    // P2: the server refuses a sale below stock; the dialog's message is shown and Continue saves it.
    @Test fun lowStockAsksAndAConfirmedSaveGoesThrough() {
        val (item, party) = runBlocking {
            auth.phoneSend("9800000001")
            auth.phoneVerify("9800000001", server.lastCode("9800000001")!!)
            server.account("9800000001")!!.plan.mobileAccess = true
            writer.createShop(JSONObject().put("name", "Shop").put("owner_name", "Ravi").put("state_code", "27"))
            writer.createItem(Product("", "Pen", "9608", BigDecimal("18"), BigDecimal("100")), BigDecimal.ONE) to
                writer.createParty(Customer("", "Asha", "9800000002", null, "27", "Maharashtra"))
        }
        val settings = TaxSettings(ctx)
        val invoices = InvoiceRepository(db.invoiceDao(), db.productDao(), settings, writer)
        val vm = NewSaleViewModel(
            SavedStateHandle(), SaleRepository(db.productDao(), db.customerDao(), writer), invoices,
            QuotationRepository(db.quotationDao(), settings, writer), settings, BusinessRepository(db.businessDao(), writer),
            ToolsRepository(BillKoroApi(ctx), { auth }, sync, ctx), ctx,
        )
        val watcher = CoroutineScope(Dispatchers.Main).launch { vm.uiState.collect {} }
        await { vm.uiState.value.customers.takeIf { it.isNotEmpty() } }
        vm.selectCustomer(party)
        // Two pens with one in stock.
        await { vm.quickAdd(item); vm.uiState.value.draft.lines.takeIf { it.isNotEmpty() } }
        vm.quickAdd(item)
        vm.choosePaymentAndSave(PaymentMode.CASH)
        assertNotNull(await { vm.uiState.value.draft.stockWarning })
        assertNull(vm.uiState.value.draft.savedInvoiceId)
        vm.confirmLowStock()
        val id = await { vm.uiState.value.draft.savedInvoiceId }
        val saved = runBlocking { invoices.observe(id).first()!! }
        assertEquals(listOf("INV-1", "236", "236"), listOf(saved.number, saved.grandTotal.toPlainString(), saved.paidAmount.toPlainString()))
        watcher.cancel()
    }
}
