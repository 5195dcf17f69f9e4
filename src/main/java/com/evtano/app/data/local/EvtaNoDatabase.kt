package com.evtano.app.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.evtano.app.data.local.dao.BusinessDao
import com.evtano.app.data.local.dao.CustomerDao
import com.evtano.app.data.local.dao.ExpenseDao
import com.evtano.app.data.local.dao.InvoiceDao
import com.evtano.app.data.local.dao.PaymentDao
import com.evtano.app.data.local.dao.ProductDao
import com.evtano.app.data.local.dao.PurchaseDao
import com.evtano.app.data.local.dao.QuotationDao
import com.evtano.app.data.local.dao.ReturnDao
import com.evtano.app.data.local.dao.SyncDao
import com.evtano.app.data.local.entities.BusinessEntity
import com.evtano.app.data.local.entities.CustomerEntity
import com.evtano.app.data.local.entities.ExpenseEntity
import com.evtano.app.data.local.entities.InvoiceEntity
import com.evtano.app.data.local.entities.InvoiceLineEntity
import com.evtano.app.data.local.entities.PaymentEntity
import com.evtano.app.data.local.entities.ProductEntity
import com.evtano.app.data.local.entities.PurchaseEntity
import com.evtano.app.data.local.entities.PurchaseLineEntity
import com.evtano.app.data.local.entities.QuotationEntity
import com.evtano.app.data.local.entities.QuotationLineEntity
import com.evtano.app.data.local.entities.ReturnEntity
import com.evtano.app.data.local.entities.StockMovementEntity
import com.evtano.app.data.local.entities.SyncStateEntity

/**
 * The local copy of the books. Room's generated EvtaNoDatabase_Impl creates and checks the
 * version-19 schema; the migrations below carry an older file there step by step.
 */
@Database(
    entities = [
        BusinessEntity::class, ProductEntity::class, CustomerEntity::class, InvoiceEntity::class,
        InvoiceLineEntity::class, StockMovementEntity::class, PurchaseEntity::class,
        PurchaseLineEntity::class, PaymentEntity::class, ExpenseEntity::class, QuotationEntity::class,
        QuotationLineEntity::class, SyncStateEntity::class, ReturnEntity::class,
    ],
    version = 19,
    exportSchema = false,
)
abstract class EvtaNoDatabase : RoomDatabase() {
    abstract fun businessDao(): BusinessDao
    abstract fun productDao(): ProductDao
    abstract fun customerDao(): CustomerDao
    abstract fun invoiceDao(): InvoiceDao
    abstract fun purchaseDao(): PurchaseDao
    abstract fun paymentDao(): PaymentDao
    abstract fun expenseDao(): ExpenseDao
    abstract fun quotationDao(): QuotationDao
    abstract fun syncDao(): SyncDao
    abstract fun returnDao(): ReturnDao

    companion object {
        private fun step(from: Int, vararg sql: String) = object : Migration(from, from + 1) {
            override fun migrate(db: SupportSQLiteDatabase) = sql.forEach(db::execSQL)
        }

        // New NOT NULL columns take the entity's default, so existing rows read as they would
        // when built without the field.
        private fun add(table: String, vararg columns: String) =
            columns.map { "ALTER TABLE `$table` ADD COLUMN $it" }.toTypedArray()

        private fun text(vararg names: String) = names.map { "`$it` TEXT NOT NULL DEFAULT ''" }.toTypedArray()

        // SQLite cannot drop a foreign key in place: the lines table is copied into one built
        // without it.
        private fun withoutForeignKey(table: String, parent: String): Array<String> {
            val cols = "`id`, `$parent`, `productId`, `name`, `hsn`, `qty`, `unit`, `rate`, `inclusive`, " +
                "`discount`, `gstRate`, `taxable`, `tax`, `lineTotal`, `position`"
            return arrayOf(
                "CREATE TABLE `${table}_new` (`id` TEXT NOT NULL, `$parent` TEXT NOT NULL, `productId` TEXT, " +
                    "`name` TEXT NOT NULL, `hsn` TEXT NOT NULL, `qty` TEXT NOT NULL, `unit` TEXT NOT NULL, " +
                    "`rate` TEXT NOT NULL, `inclusive` INTEGER NOT NULL, `discount` TEXT NOT NULL, " +
                    "`gstRate` TEXT NOT NULL, `taxable` TEXT NOT NULL, `tax` TEXT NOT NULL, " +
                    "`lineTotal` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`id`))",
                "INSERT INTO `${table}_new` ($cols) SELECT $cols FROM `$table`",
                "DROP TABLE `$table`",
                "ALTER TABLE `${table}_new` RENAME TO `$table`",
                "CREATE INDEX IF NOT EXISTS `index_${table}_$parent` ON `$table` (`$parent`)",
            )
        }

        // Bank details on the business.
        val MIGRATION_1_2 = step(1, *add("businesses", *text("bankName", "accountNo", "ifsc", "accountHolder")))

        // The product's inventory fields.
        val MIGRATION_2_3 = step(
            2,
            *add(
                "products", *text("sku", "barcode", "category", "brand", "description"),
                "`purchasePrice` TEXT NOT NULL DEFAULT '0'", "`mrp` TEXT NOT NULL DEFAULT '0'",
                "`wholesalePrice` TEXT NOT NULL DEFAULT '0'", "`currentStock` TEXT NOT NULL DEFAULT '0'",
                "`minStock` TEXT NOT NULL DEFAULT '0'", *text("photo"),
            ),
        )

        // Parties become customers or suppliers.
        val MIGRATION_3_4 = step(3, *add("customers", "`kind` TEXT NOT NULL DEFAULT 'CUSTOMER'"))

        // Receivables on invoices.
        val MIGRATION_4_5 = step(
            4,
            *add("invoices", "`paidAmount` TEXT NOT NULL DEFAULT '0'", "`dueDateMillis` INTEGER NOT NULL DEFAULT 0"),
        )

        // The sync hash of each document.
        val MIGRATION_5_6 = step(
            5,
            "CREATE TABLE IF NOT EXISTS `sync_state` (`kind` TEXT NOT NULL, `uid` TEXT NOT NULL, `hash` TEXT NOT NULL, " +
                "`updatedMs` INTEGER NOT NULL, PRIMARY KEY(`kind`, `uid`))",
        )

        // Amount paid on purchases.
        val MIGRATION_6_7 = step(6, *add("purchases", "`paidAmount` TEXT NOT NULL DEFAULT '0'"))

        // Payments in and out, with their numbers.
        val MIGRATION_7_8 = step(7, *add("payments", "`kind` TEXT NOT NULL DEFAULT 'IN'", *text("number")))

        // Expenses gain a party, tax, a reference and item lines.
        val MIGRATION_8_9 = step(
            8,
            *add("expenses", *text("partyId"), "`tax` TEXT NOT NULL DEFAULT '0'", *text("reference", "lines")),
        )

        // Quotations hold every document type, estimates by default.
        val MIGRATION_9_10 = step(9, *add("quotations", "`docType` TEXT NOT NULL DEFAULT 'ESTIMATE'"))

        // Credit and debit notes.
        val MIGRATION_10_11 = step(
            10,
            "CREATE TABLE IF NOT EXISTS `returns` (`id` TEXT NOT NULL, `kind` TEXT NOT NULL, `number` TEXT NOT NULL, " +
                "`partyId` TEXT, `partyName` TEXT NOT NULL, `dateMillis` INTEGER NOT NULL, `reference` TEXT NOT NULL, " +
                "`taxable` TEXT NOT NULL, `tax` TEXT NOT NULL, `roundOff` TEXT NOT NULL, `grandTotal` TEXT NOT NULL, " +
                "`notes` TEXT NOT NULL, `noteOnly` INTEGER NOT NULL, `linesJson` TEXT NOT NULL, " +
                "`createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))",
        )

        // Prices entered with tax included.
        val MIGRATION_11_12 = step(11, *add("products", "`priceInclusive` INTEGER NOT NULL DEFAULT 0"))

        // Invoice and purchase lines lose their cascading foreign keys.
        val MIGRATION_12_13 = step(12, *withoutForeignKey("invoice_lines", "invoiceId"))
        val MIGRATION_13_14 = step(13, *withoutForeignKey("purchase_lines", "purchaseId"))

        // Invoice numbers are no longer unique in the database; invoices are looked up by date.
        val MIGRATION_14_15 = step(
            14,
            "DROP INDEX IF EXISTS `index_invoices_number`",
            "CREATE INDEX IF NOT EXISTS `index_invoices_number` ON `invoices` (`number`)",
            "CREATE INDEX IF NOT EXISTS `index_invoices_dateMillis` ON `invoices` (`dateMillis`)",
        )

        // Purchases are looked up by number and date instead of creation time.
        val MIGRATION_15_16 = step(
            15,
            "DROP INDEX IF EXISTS `index_purchases_createdAt`",
            "CREATE INDEX IF NOT EXISTS `index_purchases_number` ON `purchases` (`number`)",
            "CREATE INDEX IF NOT EXISTS `index_purchases_dateMillis` ON `purchases` (`dateMillis`)",
        )

        // Logo and signature on the business.
        val MIGRATION_16_17 = step(16, *add("businesses", *text("logo", "signature")))

        // The business profile.
        val MIGRATION_17_18 = step(
            17,
            *add(
                "businesses",
                *text(
                    "legalName", "website", "businessType", "gstType", "pan", "line1", "line2", "city", "pincode",
                    "country", "invoicePrefix", "invoiceStart", "invoiceTerms", "invoiceNotes",
                ),
            ),
        )

        // The payment QR and the web addresses the profile images were downloaded from.
        val MIGRATION_18_19 = step(18, *add("businesses", *text("paymentQr", "logoSrc", "signatureSrc", "qrSrc")))
    }
}
