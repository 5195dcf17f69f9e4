package com.evtano.app.data.repository

import com.evtano.app.BooksRig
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
class MoneyRepositoryTest {
    private val rig = BooksRig()
    private val money = MoneyRepository(rig.db.paymentDao(), rig.db.purchaseDao(), rig.db.invoiceDao(), rig.writer)

    @After fun close() = rig.close()

    // D13: cash fills the bills oldest first, then TDS (rate × taxable) goes only where cash left room.
    @Test fun tdsSplitsOverWhatCashLeftOnEachBill() = runBlocking {
        val party = rig.customer("Asha")
        val small = rig.sale(party, 1, "2025-01-01")
        val big = rig.sale(party, 2, "2025-01-02")
        money.record("IN", party, BigDecimal("300"), BigDecimal.ZERO, "cash", LocalDate.now(), "",
            money.openBills("IN", party), tds = 1 to BigDecimal("10"))
        // 118 cash settles the small bill; the big one takes 182 cash and 20 TDS of its 236.
        val left = rig.invoices.invoices.first().associate { it.id to it.balance.toDouble() }
        assertEquals(mapOf(small to 0.0, big to 34.0), left)
    }
}
