/*
 * Builds a ReturnFormViewModel for a 5-unit sale that already has a 3-unit return against it. It
 * checks that both the returnable maximum and a quantity stepped up by one stop at 2.
 */
package com.evtano.app.ui.screens.returns

import androidx.lifecycle.SavedStateHandle
import com.evtano.app.BooksRig
import com.evtano.app.data.repository.PurchaseRepository
import com.evtano.app.data.repository.ReturnKind
import com.evtano.app.data.repository.ReturnRepository
import com.evtano.app.data.repository.SaleRepository
import java.math.BigDecimal
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReturnFormViewModelTest {
    /**
     * One rig per test instance, closed after each test.
     */
    private val rig = BooksRig()

    @After fun close() = rig.close()

    // D6: what can still be returned is the billed quantity less earlier returns against the bill.
    @Test fun returnQuantityIsCappedByEarlierReturns() = runBlocking {
        val party = rig.customer("Asha")
        val bill = rig.invoices.observe(rig.sale(party, 5, "2025-01-01")).first()!!
        val returns = ReturnRepository(rig.db.returnDao(), rig.writer)
        // The earlier return references the bill by its number, which is how it counts against
        // that bill.
        returns.create(ReturnKind.SALE, party, LocalDate.now(), bill.number, "27",
            listOf(bill.lines.single().copy(qty = BigDecimal(3))), "", false)
        // kind and billId in the saved state choose which bill the form loads.
        val vm = ReturnFormViewModel(
            SavedStateHandle(mapOf("kind" to "SALE", "billId" to bill.id)), rig.invoices,
            PurchaseRepository(rig.db.purchaseDao(), rig.db.productDao(), rig.settings, rig.writer), returns,
            SaleRepository(rig.db.productDao(), rig.db.customerDao(), rig.writer),
        )
        // Waits on the main thread until loading ends; the expected maximum is 5 − 3 = 2.
        val max = rig.awaitMain({ vm.uiState.value }) { !it.loading }.picks.single().max
        // Steps the first pick up by one; the quantity must still end at the cap of 2.
        vm.step(0, 1)
        assertEquals(listOf(2, 2), listOf(max.toInt(), vm.uiState.value.picks.single().qty.toInt()))
    }
}
