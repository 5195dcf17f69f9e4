/*
 * Drives NewSaleViewModel against a BooksRig holding a Pen item at 100 with 18% GST and one unit
 * in stock. It picks a customer, adds two Pens and saves with cash. The test checks that a stock
 * warning holds the save back until confirmLowStock is called, after which INV-1 is saved with
 * total and paid amount both 236.
 */
package com.evtano.app.ui.screens.sale

import androidx.lifecycle.SavedStateHandle
import com.evtano.app.BooksRig
import com.evtano.app.data.repository.BusinessRepository
import com.evtano.app.data.repository.Product
import com.evtano.app.data.repository.QuotationRepository
import com.evtano.app.data.repository.SaleRepository
import com.evtano.app.data.tools.ToolsRepository
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewSaleViewModelTest {

    // P2: the server refuses a sale below stock; the dialog's message is shown and Continue saves it.
    @Test fun lowStockAsksAndAConfirmedSaveGoesThrough() = BooksRig().use { rig ->
        val item = runBlocking { rig.writer.createItem(Product("", "Pen", "9608", BigDecimal("18"), BigDecimal("100")), BigDecimal.ONE) }
        val party = rig.customer("Asha")
        val db = rig.db
        val vm = NewSaleViewModel(
            SavedStateHandle(), SaleRepository(db.productDao(), db.customerDao(), rig.writer), rig.invoices,
            QuotationRepository(db.quotationDao(), rig.settings, rig.writer), rig.settings, BusinessRepository(db.businessDao(), rig.writer),
            ToolsRepository(rig.api, { rig.auth }, rig.sync, rig.context), rig.context,
        )
        // Keeps uiState collected on Main throughout the test; it is cancelled at the end.
        val watcher = CoroutineScope(Dispatchers.Main).launch { vm.uiState.collect {} }
        // Customers load asynchronously, so selection waits until the list is non-empty.
        rig.awaitMain({ vm.uiState.value.customers }) { it.isNotEmpty() }
        vm.selectCustomer(party)
        // Two pens with one in stock.
        rig.awaitMain({ vm.quickAdd(item); vm.uiState.value.draft.lines }) { it.isNotEmpty() }
        vm.quickAdd(item)
        vm.choosePaymentAndSave(PaymentMode.CASH)
        // Saving does not produce an invoice yet; it sets the stock warning instead.
        rig.awaitMain({ vm.uiState.value.draft.stockWarning }) { it != null }
        assertNull(vm.uiState.value.draft.savedInvoiceId)
        vm.confirmLowStock()
        val id = rig.awaitMain({ vm.uiState.value.draft.savedInvoiceId }) { it != null }!!
        val saved = runBlocking { rig.invoices.observe(id).first()!! }
        // 2 × 100 + 18% = 236, and a cash payment makes the paid amount equal the total.
        assertEquals(listOf("INV-1", "236", "236"), listOf(saved.number, saved.grandTotal.toPlainString(), saved.paidAmount.toPlainString()))
        watcher.cancel()
    }
}
