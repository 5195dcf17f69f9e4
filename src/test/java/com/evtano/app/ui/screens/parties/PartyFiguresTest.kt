/*
 * Checks the due, volume, bill count and last bill date that PartiesViewModel works out per party,
 * using a local database filled straight through DAOs, with no network or UI. All repositories
 * share one LocalBooks database and writer. vm(kind) builds a view model whose "kind" entry picks
 * customers or suppliers. The test writes two parties, three customer bills and one supplier
 * purchase. It then waits on each view model's uiState until a row reports bills, and compares
 * that row's figures with sums worked out by hand.
 */
package com.evtano.app.ui.screens.parties

import androidx.lifecycle.SavedStateHandle
import com.evtano.app.data.local.entities.CustomerEntity
import com.evtano.app.data.local.entities.InvoiceEntity
import com.evtano.app.data.local.entities.PurchaseEntity
import com.evtano.app.data.repository.DueRepository
import com.evtano.app.data.repository.InvoiceRepository
import com.evtano.app.data.repository.PurchaseRepository
import com.evtano.app.data.repository.SaleRepository
import com.evtano.app.ui.screens.LocalBooks
import com.evtano.app.ui.screens.until
import com.evtano.app.utils.TaxSettings
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// I14: a customer's due is the balance of DUE bills and the volume every bill but drafts; a
// supplier's due is what its purchases still owe.
@RunWith(RobolectricTestRunner::class)
class PartyFiguresTest {
    private val books = LocalBooks()
    private val db = books.db
    private val sales = SaleRepository(db.productDao(), db.customerDao(), books.writer)
    private val invoices = InvoiceRepository(db.invoiceDao(), db.productDao(), TaxSettings(books.ctx), books.writer)
    private val purchases = PurchaseRepository(db.purchaseDao(), db.productDao(), TaxSettings(books.ctx), books.writer)
    private val dues = DueRepository(db.invoiceDao(), db.paymentDao(), db.customerDao(), invoices, books.writer)

    /**
     * The view model takes the party kind to list from the SavedStateHandle's "kind" entry; the
     * repositories are passed in unchanged.
     */
    private fun vm(kind: String) = PartiesViewModel(SavedStateHandle(mapOf("kind" to kind)), sales, invoices, purchases, dues)

    /**
     * Builds a party whose id is also its name, with state code 19; the last argument sets
     * CUSTOMER or SUPPLIER.
     */
    private fun party(id: String, kind: String) =
        CustomerEntity(id, id, "", null, "19", "West Bengal", "", "", "", "", "", "", 0, kind)

    /**
     * Builds a bill for customer c1 dated day × 86 400 000 ms from the epoch; total fills several
     * amount fields, and paidAmount sets how much is paid.
     */
    private fun bill(id: String, status: String, total: String, paid: String, day: Long) = InvoiceEntity(
        id, id, "c1", "c1", "19", day * 86_400_000L, "CASH", status, false,
        total, "0", total, "0", "0", "0", "0", total, "", day, paidAmount = paid,
    )

    @Test
    fun dueAndVolumeFromBillsAndPurchases() = runBlocking {
        db.customerDao().upsertAll(listOf(party("c1", "CUSTOMER"), party("s1", "SUPPLIER")))
        // Bill a is DUE with 118 − 18 = 100 still owed; bill b is fully PAID; bill c is a DRAFT on
        // day 9.
        db.invoiceDao().save(bill("a", "DUE", "118", "18", 3), emptyList())
        db.invoiceDao().save(bill("b", "PAID", "200", "200", 5), emptyList())
        db.invoiceDao().save(bill("c", "DRAFT", "50", "0", 9), emptyList())
        // The supplier's purchase totals 500 with 200 paid, so 300 is still owed.
        db.purchaseDao().save(
            PurchaseEntity("p", "P1", "s1", "s1", "19", "", 0, "CASH", "DUE", false, "500", "0", "500",
                "0", "0", "0", "0", "0", "0", "500", "", 0, paidAmount = "200"),
            emptyList(),
        )
        val customers = vm("CUSTOMER")
        // until waits for a state in which some row has counted bills, skipping states emitted
        // before the figures arrive.
        val c = customers.until(customers.uiState) { it.rows.any { r -> r.bills > 0 } }
        val row = c.rows.single()
        // due 100 comes from bill a alone; the volume of 318 is 118 + 200 with the draft's 50 left
        // out; bills is 2; the last bill is day 5 (bill b), because the draft's day 9 is not
        // counted.
        assertEquals("100 318 2 5", "${row.due.toInt()} ${row.total.toInt()} ${row.bills} ${row.lastBill!!.toEpochDay()}")
        // compareTo is used because BigDecimal.equals also compares scale, so 100 and 100.00 would
        // differ.
        assertEquals(0, BigDecimal(100).compareTo(c.totalDue))
        val suppliers = vm("SUPPLIER")
        val s = suppliers.until(suppliers.uiState) { it.rows.any { r -> r.bills > 0 } }.rows.single()
        // The supplier row's due is 500 − 200 = 300, and its volume is the purchase total of 500.
        assertEquals(listOf(300, 500), listOf(s.due.toInt(), s.total.toInt()))
    }
}
