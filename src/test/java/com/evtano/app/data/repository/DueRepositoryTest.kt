/*
 * Tests DueRepository, built over a BooksRig's invoice, payment and customer DAOs, its invoice
 * repository and its writer. Each test adds customers and one-unit sales through the rig, reads
 * repo.dues once, and the rig is closed after each test.
 */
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
class DueRepositoryTest {
    private val rig = BooksRig()
    private val repo = DueRepository(rig.db.invoiceDao(), rig.db.paymentDao(), rig.db.customerDao(), rig.invoices, rig.writer)

    @After fun close() = rig.close()

    // D8: a customer's due ages from the oldest unpaid bill's due date.
    @Test fun dueAgesFromTheOldestUnpaidBill() = runBlocking {
        // Dates are taken relative to today so that the ages checked stay the same on whatever day
        // the test runs.
        val today = LocalDate.now()
        val late = rig.customer("Late")
        rig.sale(late, 1, today.minusDays(10).toString(), due = today.minusDays(3).toString())
        rig.sale(late, 1, today.toString(), due = today.plusDays(7).toString())
        rig.sale(rig.customer("Today"), 1, today.toString())
        val byName = repo.dues.first().associateBy { it.customer.name }
        // Late has two one-unit bills of 118 each, so 236 is due. The older bill's due date was
        // three days ago, which makes it 3 days overdue even though the newer bill isn't due for a
        // week.
        assertEquals(listOf(DueStatus.OVERDUE, 3L, 236.0), byName.getValue("Late").let { listOf(it.status, it.overdueDays, it.due.toDouble()) })
        assertEquals(DueStatus.DUE_TODAY, byName.getValue("Today").status)
    }

    // D9: a receipt settles the oldest bill first, whatever order the bills were entered in.
    @Test fun receiptSettlesTheOldestBillFirst() = runBlocking {
        val party = rig.customer("Asha")
        // The newer bill is entered first, so settling by entry order would pay the wrong one.
        val newer = rig.sale(party, 1, "2025-02-01")
        val older = rig.sale(party, 1, "2025-01-01")
        // Of the 150 received, 118 clears the January bill and the remaining 32 goes to the
        // February one.
        repo.receive(repo.dues.first().single().customer, BigDecimal("150"), "CASH", LocalDate.now(), "")
        val paid = rig.invoices.invoices.first().associate { it.id to it.paidAmount.toDouble() }
        assertEquals(mapOf(older to 118.0, newer to 32.0), paid)
    }
}
