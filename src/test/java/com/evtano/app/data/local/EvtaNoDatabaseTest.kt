/*
 * Checks that the Room database from DatabaseModule.provideDatabase keeps an invoice with its
 * lines, and that it opens a hand-built version-1 file. The first test saves through invoiceDao
 * and reads back through the observeOne and observeLines flows. The second writes the companion's
 * V1 DDL and one invoice row straight into books.db with plain SQLite, then opens it through
 * DatabaseModule. Each test closes the database it opened.
 */
package com.evtano.app.data.local

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.evtano.app.data.local.entities.InvoiceEntity
import com.evtano.app.data.local.entities.InvoiceLineEntity
import com.evtano.app.di.DatabaseModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EvtaNoDatabaseTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun freshDatabaseKeepsAnInvoiceWithItsLines() = runBlocking {
        // Each test builds its own database and closes it at its end.
        val db = DatabaseModule.provideDatabase(context)
        // The positional values follow the invoices column order of the V1 table: subtotal 100,
        // discount 0, taxable 100, CGST 9, SGST 9, IGST 0, round-off 0 and grand total 118.
        // dateMillis is 1 and createdAt is 2, and money is held as strings.
        val inv = InvoiceEntity(
            "i1", "INV-1", null, "Walk-in", "19", 1L, "CASH", "DUE", true, "100", "0", "100",
            "9", "9", "0", "0", "118", "", 2L, paidAmount = "18",
        )
        // The lines go in out of order, l2 first. The read-back order l1, l2 therefore shows that
        // observeLines sorts the lines rather than keeping the order they were saved in.
        db.invoiceDao().save(inv, listOf(line("l2", 2), line("l1", 1)))
        // Data-class equality compares every field, so the named paidAmount of "18" has to survive
        // the round trip too.
        assertEquals(inv, db.invoiceDao().observeOne("i1").first())
        assertEquals(listOf("l1", "l2"), db.invoiceDao().observeLines("i1").first().map { it.id })
        db.close()
    }

    // A version-1 file (the tables less every column and table the migrations add, with the old
    // foreign keys and indices) opens through DatabaseModule, and Room's check of the version-19
    // schema passes after the migrations.
    @Test
    fun versionOneFileMigratesToTheCurrentSchema() = runBlocking {
        // The databases directory may not exist yet, and the SQLite file can't be created inside a
        // missing directory.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("books.db").apply { parentFile!!.mkdirs() }, null)
            .apply {
                V1.forEach(::execSQL)
                // The 19 values match the V1 invoices columns in order. There is no paidAmount or
                // dueDateMillis value, since V1 has neither column.
                execSQL("INSERT INTO invoices VALUES ('i1','INV-1',NULL,'A','19',1,'CASH','PAID',1,'1','0','1','0','0','0','0','1','',2)")
                // The version is stored as the file's user_version. Room reads it to decide which
                // migrations to run, starting from 1.
                version = 1
                close()
            }
        val db = DatabaseModule.provideDatabase(context)
        val inv = db.invoiceDao().observeOne("i1").first()!!
        // The old row comes out with paidAmount "0" and dueDateMillis 0, so the columns the
        // migrations add fill in those values for existing rows.
        assertEquals("0" to 0L, inv.paidAmount to inv.dueDateMillis)
        db.close()
    }

    /**
     * Each line belongs to invoice i1 and has no product. It is 2 kg of rice at 50, with 18% tax
     * on 100 taxable giving a total of 118.
     */
    private fun line(id: String, pos: Int) =
        InvoiceLineEntity(id, "i1", null, "Rice", "1006", "2", "kg", "50", false, "0", "18", "100", "18", "118", pos)

    private companion object {
        // The invoice, purchase and quotation line tables share this column list, after their own
        // id and parent-id columns.
        const val LINE = "productId? name hsn qty unit rate inclusive discount gstRate taxable tax lineTotal position"
        const val MONEY = "subtotal discount taxable cgst sgst igst"
        // These columns, together with any whose name ends in Millis, become INTEGER; every other
        // column is TEXT, money included.
        val INTS = setOf("createdAt", "isActive", "isGst", "inclusive", "position")

        // Every table gets PRIMARY KEY(`id`), so its column list must contain id, and extra goes
        // in before the closing parenthesis. For example, table("x", "id note? createdAt") gives
        // CREATE TABLE `x` (`id` TEXT NOT NULL, `note` TEXT, `createdAt` INTEGER NOT NULL, PRIMARY
        // KEY(`id`)).
        fun table(name: String, cols: String, extra: String = "") = "CREATE TABLE `$name` (" +
            cols.split(" ").joinToString { col ->
                val c = col.removeSuffix("?") // nullable columns end in ?
                val type = if (c.endsWith("Millis") || c in INTS) "INTEGER" else "TEXT"
                "`$c` $type" + if (col.endsWith("?")) "" else " NOT NULL"
            } + ", PRIMARY KEY(`id`)$extra)"

        // The unique argument carries its own trailing space ("UNIQUE "). The name follows Room's
        // index_<table>_<column> pattern, so index("invoices", "number", "UNIQUE ") makes
        // `index_invoices_number`.
        fun index(table: String, col: String, unique: String = "") =
            "CREATE ${unique}INDEX `index_${table}_$col` ON `$table` (`$col`)"

        // The text starts with a comma so that it can be passed as table's extra and land straight
        // after the primary key.
        fun cascade(col: String, parent: String) = ", FOREIGN KEY(`$col`) REFERENCES `$parent`(`id`) ON DELETE CASCADE"

        // The statements run in list order. Only invoice_lines and purchase_lines get a cascading
        // foreign key; quotation_lines has none.
        val V1 = listOf(
            table("businesses", "id name gstin? isActive phone email address stateCode upiId upiName"),
            table("products", "id name hsn gstRate price unit createdAt"),
            table("customers", "id name phone gstin? stateCode stateName whatsapp email address area city pincode createdAt"),
            table("invoices", "id number customerId? customerName customerStateCode dateMillis paymentMode status isGst $MONEY roundOff grandTotal notes createdAt"),
            index("invoices", "number", "UNIQUE "),
            table("invoice_lines", "id invoiceId $LINE", cascade("invoiceId", "invoices")),
            index("invoice_lines", "invoiceId"),
            table("stock_movements", "id productId type qty refId? note createdAt"),
            table("purchases", "id number supplierId? supplierName supplierStateCode supplierBillNo dateMillis paymentMode status isGst $MONEY transport otherCharges roundOff grandTotal notes createdAt"),
            index("purchases", "createdAt"), index("purchases", "supplierId"),
            table("purchase_lines", "id purchaseId $LINE", cascade("purchaseId", "purchases")),
            index("purchase_lines", "purchaseId"),
            table("payments", "id customerId customerName amount mode dateMillis note allocatedTo createdAt"),
            index("payments", "customerId"), index("payments", "dateMillis"),
            table("expenses", "id category title amount mode dateMillis paidTo note createdAt"),
            index("expenses", "dateMillis"), index("expenses", "category"),
            table("quotations", "id number customerId? customerName customerStateCode dateMillis validTillMillis status convertedInvoiceId? $MONEY roundOff grandTotal notes createdAt"),
            index("quotations", "number"), index("quotations", "dateMillis"), index("quotations", "customerId"),
            table("quotation_lines", "id quotationId $LINE"),
            index("quotation_lines", "quotationId"),
        )
    }
}
