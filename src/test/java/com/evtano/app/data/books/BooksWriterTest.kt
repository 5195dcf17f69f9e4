package com.evtano.app.data.books

import com.evtano.app.data.BooksTestApp
import com.evtano.app.data.repository.Customer
import com.evtano.app.data.repository.Invoice
import com.evtano.app.data.repository.InvoiceLine
import com.evtano.app.data.repository.InvoiceStatus
import com.evtano.app.data.repository.Product
import java.math.BigDecimal
import java.math.BigDecimal.ZERO
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Writes through BooksWriter as the repositories call it, read back from Room after the refresh. */
@RunWith(RobolectricTestRunner::class)
class BooksWriterTest {
    private val app = BooksTestApp()

    @After fun close() = app.close()

    // A sale sent with no totals of its own comes back with the server's: CGST+SGST within the
    // state, grand total, number, paid and status; selling past the stock needs confirming.
    @Test fun saleComesBackWithTheServersTotals() = runBlocking {
        app.shop("9812000001")
        val pen = app.sales.addProduct(Product("", "Pen", "9608", BigDecimal("18"), BigDecimal("100")))
        val asha = app.sales.addCustomer(Customer("", "Asha", "9800000009", null, "27", "Maharashtra"))
        val line = InvoiceLine("", pen.id, "Pen", "9608", BigDecimal("2"), "Pcs", BigDecimal("100"), false,
            ZERO, BigDecimal("18"), ZERO, ZERO, ZERO)
        val sale = Invoice("", "", asha.id, asha.name, "27", LocalDate.of(2025, 1, 10), "UPI", InvoiceStatus.DUE,
            true, ZERO, ZERO, ZERO, ZERO, ZERO, ZERO, ZERO, ZERO, "", 0L, lines = listOf(line),
            payments = listOf("UPI" to BigDecimal("100")))

        assertTrue(runCatching { app.invoices.save(sale) }.exceptionOrNull() is BooksWriter.LowStockException)
        val saved = app.invoices.save(sale, confirmLowStock = true)
        assertEquals(listOf("INV-1", "200", "18", "18", "0", "236", "100", "DUE", "UPI", "2"),
            with(saved) { listOf(number, taxable, cgst, sgst, igst, grandTotal, paidAmount).map { it.toString() } +
                listOf(status.name, paymentMode, lines.single().qty.toString()) })
        assertEquals("-2", app.db.productDao().get(pen.id)!!.currentStock)
    }
}
