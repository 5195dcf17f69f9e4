/*
 * Describes to Room the whole SQLite schema behind EvtaNoDatabase and hands out one DAO object per
 * data area. Each DAO is built on first use and bound to this database instance. When Room opens
 * the file it drives the delegate returned by createOpenDelegate. A brand-new file gets
 * createAllTables, while a file at an older version passes through onPreMigrate, the registered
 * migrations and onPostMigrate. In both paths onValidateSchema then checks the resulting tables.
 * onOpen attaches the invalidation tracker, whose table list decides which writes re-run observing
 * queries.
 */
package com.evtano.app.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.evtano.app.data.local.dao.BusinessDao
import com.evtano.app.data.local.dao.BusinessDao_Impl
import com.evtano.app.data.local.dao.CustomerDao
import com.evtano.app.data.local.dao.CustomerDao_Impl
import com.evtano.app.data.local.dao.ExpenseDao
import com.evtano.app.data.local.dao.ExpenseDao_Impl
import com.evtano.app.data.local.dao.InvoiceDao
import com.evtano.app.data.local.dao.InvoiceDao_Impl
import com.evtano.app.data.local.dao.PaymentDao
import com.evtano.app.data.local.dao.PaymentDao_Impl
import com.evtano.app.data.local.dao.ProductDao
import com.evtano.app.data.local.dao.ProductDao_Impl
import com.evtano.app.data.local.dao.PurchaseDao
import com.evtano.app.data.local.dao.PurchaseDao_Impl
import com.evtano.app.data.local.dao.QuotationDao
import com.evtano.app.data.local.dao.QuotationDao_Impl
import com.evtano.app.data.local.dao.ReturnDao
import com.evtano.app.data.local.dao.ReturnDao_Impl
import com.evtano.app.data.local.dao.SyncDao
import com.evtano.app.data.local.dao.SyncDao_Impl

import kotlin.reflect.KClass

/**
 * Room database implementation for the EvtaNoDatabase schema, version 19. It covers fourteen
 * tables and the DAO instances bound to them. The table names appear in five places here:
 * createAllTables, dropAllTables, onValidateSchema, the invalidation tracker and clearAllTables. A
 * table added to one list and missed in another either fails schema validation, keeps stale rows,
 * or never notifies observers.
 */
@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION"])
internal class EvtaNoDatabase_Impl : EvtaNoDatabase() {
  /**
   * Kotlin's default lazy mode synchronizes the first initialization. The first businessDao() call
   * builds one BusinessDao_Impl around this database, and every later call, from any thread, gets
   * that same object. Concurrent first calls still produce a single instance. The DAO receives
   * `this`, so it runs its queries through this database's connections and transactions. The other
   * nine DAO fields below follow the same pattern, and none is built until its accessor is first
   * called.
   */
  private val _businessDao: Lazy<BusinessDao> = lazy {
    BusinessDao_Impl(this)
  }

  private val _productDao: Lazy<ProductDao> = lazy {
    ProductDao_Impl(this)
  }

  private val _customerDao: Lazy<CustomerDao> = lazy {
    CustomerDao_Impl(this)
  }

  private val _invoiceDao: Lazy<InvoiceDao> = lazy {
    InvoiceDao_Impl(this)
  }

  private val _purchaseDao: Lazy<PurchaseDao> = lazy {
    PurchaseDao_Impl(this)
  }

  private val _paymentDao: Lazy<PaymentDao> = lazy {
    PaymentDao_Impl(this)
  }

  private val _expenseDao: Lazy<ExpenseDao> = lazy {
    ExpenseDao_Impl(this)
  }

  private val _quotationDao: Lazy<QuotationDao> = lazy {
    QuotationDao_Impl(this)
  }

  private val _syncDao: Lazy<SyncDao> = lazy {
    SyncDao_Impl(this)
  }

  /**
   * Field order does not matter here. Each lazy block runs only when its accessor is called, so
   * adding a DAO means one field like these plus one accessor override at the end of the class.
   */
  private val _returnDao: Lazy<ReturnDao> = lazy {
    ReturnDao_Impl(this)
  }

  /**
   * Room calls this once while setting up the database and keeps the returned delegate for every
   * later open of the file. The delegate bundles the schema version, the expected identity hash,
   * the DDL to build and drop tables, the open and migration hooks, and the schema check. Those
   * hooks are the whole contract between this class and Room's opening logic.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The integer is the schema version. Room compares it with the version stored in the file to
    // choose among creating tables, running migrations, or opening directly. The first string is
    // the identity that createAllTables writes into room_master_table. On open, Room compares the
    // stored value with the one expected here and refuses to open on a mismatch. Any change to a
    // table definition below therefore has to come with a new identity and a higher version.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(19,
        "9f2191802668ace55c46c2dbf7dc8efc", "17cbcbfd3fa6dbae643b411b69ecc2c6") {
      // Runs only on a file with no schema yet, or right after dropAllTables in a destructive
      // rebuild. Every statement uses IF NOT EXISTS, so a table or index that already exists is
      // left untouched rather than raising an error. The room_master_table insert comes last, so
      // the identity is recorded only after all fourteen tables and their indexes have been
      // created on this connection.
      public override fun createAllTables(connection: SQLiteConnection) {
        // gstin is the only nullable column in businesses. Every other TEXT column is NOT NULL, so
        // an insert that binds null to any of them, for example to upiId or logoSrc, fails with a
        // constraint error instead of storing a null. isActive is the only INTEGER column besides
        // the text fields.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `businesses` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `gstin` TEXT, `isActive` INTEGER NOT NULL, `phone` TEXT NOT NULL, `email` TEXT NOT NULL, `address` TEXT NOT NULL, `stateCode` TEXT NOT NULL, `upiId` TEXT NOT NULL, `upiName` TEXT NOT NULL, `bankName` TEXT NOT NULL, `accountNo` TEXT NOT NULL, `ifsc` TEXT NOT NULL, `accountHolder` TEXT NOT NULL, `logo` TEXT NOT NULL, `signature` TEXT NOT NULL, `legalName` TEXT NOT NULL, `website` TEXT NOT NULL, `businessType` TEXT NOT NULL, `gstType` TEXT NOT NULL, `pan` TEXT NOT NULL, `line1` TEXT NOT NULL, `line2` TEXT NOT NULL, `city` TEXT NOT NULL, `pincode` TEXT NOT NULL, `country` TEXT NOT NULL, `invoicePrefix` TEXT NOT NULL, `invoiceStart` TEXT NOT NULL, `invoiceTerms` TEXT NOT NULL, `invoiceNotes` TEXT NOT NULL, `paymentQr` TEXT NOT NULL, `logoSrc` TEXT NOT NULL, `signatureSrc` TEXT NOT NULL, `qrSrc` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Amounts and quantities such as price, mrp, purchasePrice and currentStock are TEXT
        // columns. SQLite therefore compares them as strings in ORDER BY and in comparison
        // operators. For example, '10.00' sorts before '9.50' because '1' is less than '9'. Only
        // createdAt and priceInclusive are INTEGER.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `products` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `hsn` TEXT NOT NULL, `gstRate` TEXT NOT NULL, `price` TEXT NOT NULL, `unit` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `sku` TEXT NOT NULL, `barcode` TEXT NOT NULL, `category` TEXT NOT NULL, `brand` TEXT NOT NULL, `description` TEXT NOT NULL, `purchasePrice` TEXT NOT NULL, `mrp` TEXT NOT NULL, `wholesalePrice` TEXT NOT NULL, `currentStock` TEXT NOT NULL, `minStock` TEXT NOT NULL, `photo` TEXT NOT NULL, `priceInclusive` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Customers carry a NOT NULL kind column alongside the address fields, and gstin is
        // nullable just as it is in businesses. There are no indexes besides the primary key, so a
        // lookup by phone or name reads the whole table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `customers` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `phone` TEXT NOT NULL, `gstin` TEXT, `stateCode` TEXT NOT NULL, `stateName` TEXT NOT NULL, `whatsapp` TEXT NOT NULL, `email` TEXT NOT NULL, `address` TEXT NOT NULL, `area` TEXT NOT NULL, `city` TEXT NOT NULL, `pincode` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `kind` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // customerId is nullable, so an invoice row can exist without pointing at any customer.
        // The row also stores its own customerName and customerStateCode, which a reader can
        // display without joining customers. Money fields such as subtotal, cgst, sgst, igst,
        // roundOff, grandTotal and paidAmount are TEXT, while dateMillis, dueDateMillis and
        // createdAt are INTEGER.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `invoices` (`id` TEXT NOT NULL, `number` TEXT NOT NULL, `customerId` TEXT, `customerName` TEXT NOT NULL, `customerStateCode` TEXT NOT NULL, `dateMillis` INTEGER NOT NULL, `paymentMode` TEXT NOT NULL, `status` TEXT NOT NULL, `isGst` INTEGER NOT NULL, `subtotal` TEXT NOT NULL, `discount` TEXT NOT NULL, `taxable` TEXT NOT NULL, `cgst` TEXT NOT NULL, `sgst` TEXT NOT NULL, `igst` TEXT NOT NULL, `roundOff` TEXT NOT NULL, `grandTotal` TEXT NOT NULL, `notes` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `paidAmount` TEXT NOT NULL, `dueDateMillis` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // This index is not UNIQUE. Two invoices with the same number both insert without error,
        // so any rule that numbers must not repeat is enforced outside SQLite.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_invoices_number` ON `invoices` (`number`)")
        // An index on dateMillis lets range filters and ORDER BY on the invoice date use the index
        // rather than scanning every invoice.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_invoices_dateMillis` ON `invoices` (`dateMillis`)")
        // invoice_lines has no FOREIGN KEY clause, so SQLite does not tie invoiceId to
        // invoices.id. A line can name an invoice that does not exist, and deleting an invoice
        // leaves its lines in place unless another statement deletes them. position is an INTEGER
        // NOT NULL that readers can sort on to keep line order stable.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `invoice_lines` (`id` TEXT NOT NULL, `invoiceId` TEXT NOT NULL, `productId` TEXT, `name` TEXT NOT NULL, `hsn` TEXT NOT NULL, `qty` TEXT NOT NULL, `unit` TEXT NOT NULL, `rate` TEXT NOT NULL, `inclusive` INTEGER NOT NULL, `discount` TEXT NOT NULL, `gstRate` TEXT NOT NULL, `taxable` TEXT NOT NULL, `tax` TEXT NOT NULL, `lineTotal` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // This non-unique index on invoiceId lets a query for one invoice's lines avoid a full
        // scan of invoice_lines.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_invoice_lines_invoiceId` ON `invoice_lines` (`invoiceId`)")
        // stock_movements has no index other than its primary key. Filtering movements by
        // productId or refId therefore reads the whole table. refId is the only nullable column,
        // so a movement can exist with no reference, and qty is TEXT like the other quantity
        // columns.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `stock_movements` (`id` TEXT NOT NULL, `productId` TEXT NOT NULL, `type` TEXT NOT NULL, `qty` TEXT NOT NULL, `refId` TEXT, `note` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // purchases mirrors invoices with supplier fields in place of customer fields. It adds
        // supplierBillNo, transport and otherCharges, and it has no dueDateMillis column.
        // supplierId is nullable, so a purchase can be recorded without a supplier row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `purchases` (`id` TEXT NOT NULL, `number` TEXT NOT NULL, `supplierId` TEXT, `supplierName` TEXT NOT NULL, `supplierStateCode` TEXT NOT NULL, `supplierBillNo` TEXT NOT NULL, `dateMillis` INTEGER NOT NULL, `paymentMode` TEXT NOT NULL, `status` TEXT NOT NULL, `isGst` INTEGER NOT NULL, `subtotal` TEXT NOT NULL, `discount` TEXT NOT NULL, `taxable` TEXT NOT NULL, `cgst` TEXT NOT NULL, `sgst` TEXT NOT NULL, `igst` TEXT NOT NULL, `transport` TEXT NOT NULL, `otherCharges` TEXT NOT NULL, `roundOff` TEXT NOT NULL, `grandTotal` TEXT NOT NULL, `notes` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `paidAmount` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // This index on purchases.number is non-unique, so duplicate purchase numbers are accepted
        // by SQLite.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_purchases_number` ON `purchases` (`number`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_purchases_dateMillis` ON `purchases` (`dateMillis`)")
        // supplierId is nullable, and SQLite still indexes rows whose supplierId is NULL. A query
        // with `supplierId IS NULL` can use this index as well as an equality test can.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_purchases_supplierId` ON `purchases` (`supplierId`)")
        // purchase_lines has the same columns and types as invoice_lines, with purchaseId in place
        // of invoiceId. There is likewise no foreign key to purchases, so lines are not removed
        // when their purchase is deleted.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `purchase_lines` (`id` TEXT NOT NULL, `purchaseId` TEXT NOT NULL, `productId` TEXT, `name` TEXT NOT NULL, `hsn` TEXT NOT NULL, `qty` TEXT NOT NULL, `unit` TEXT NOT NULL, `rate` TEXT NOT NULL, `inclusive` INTEGER NOT NULL, `discount` TEXT NOT NULL, `gstRate` TEXT NOT NULL, `taxable` TEXT NOT NULL, `tax` TEXT NOT NULL, `lineTotal` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_purchase_lines_purchaseId` ON `purchase_lines` (`purchaseId`)")
        // Unlike invoices, payments.customerId is NOT NULL, so every payment must name some
        // customer id, even though SQLite does not check that the id exists. allocatedTo is a
        // single NOT NULL TEXT column, and kind and number are NOT NULL text as well.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `payments` (`id` TEXT NOT NULL, `customerId` TEXT NOT NULL, `customerName` TEXT NOT NULL, `amount` TEXT NOT NULL, `mode` TEXT NOT NULL, `dateMillis` INTEGER NOT NULL, `note` TEXT NOT NULL, `allocatedTo` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `kind` TEXT NOT NULL, `number` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // This index on customerId supports fetching all payments for one customer without
        // scanning the table. Together with the dateMillis index that follows, it gives the same
        // date access as invoices have.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_payments_customerId` ON `payments` (`customerId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_payments_dateMillis` ON `payments` (`dateMillis`)")
        // In expenses, partyId is NOT NULL, whereas partyId in returns is nullable. A caller
        // building an expense must therefore supply some string for it. lines is a single TEXT
        // column, so an expense's detail lines live inside one value rather than in a child table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `expenses` (`id` TEXT NOT NULL, `category` TEXT NOT NULL, `title` TEXT NOT NULL, `amount` TEXT NOT NULL, `mode` TEXT NOT NULL, `dateMillis` INTEGER NOT NULL, `paidTo` TEXT NOT NULL, `note` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `partyId` TEXT NOT NULL, `tax` TEXT NOT NULL, `reference` TEXT NOT NULL, `lines` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_expenses_dateMillis` ON `expenses` (`dateMillis`)")
        // The category index serves filters and grouping by category. It is non-unique, so many
        // expenses can share one category.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_expenses_category` ON `expenses` (`category`)")
        // quotations copy the invoice totals layout and add validTillMillis, status, docType and a
        // nullable convertedInvoiceId. With no foreign key on convertedInvoiceId, SQLite accepts
        // any value there and keeps it even after the referenced invoice is deleted.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `quotations` (`id` TEXT NOT NULL, `number` TEXT NOT NULL, `customerId` TEXT, `customerName` TEXT NOT NULL, `customerStateCode` TEXT NOT NULL, `dateMillis` INTEGER NOT NULL, `validTillMillis` INTEGER NOT NULL, `status` TEXT NOT NULL, `convertedInvoiceId` TEXT, `subtotal` TEXT NOT NULL, `discount` TEXT NOT NULL, `taxable` TEXT NOT NULL, `cgst` TEXT NOT NULL, `sgst` TEXT NOT NULL, `igst` TEXT NOT NULL, `roundOff` TEXT NOT NULL, `grandTotal` TEXT NOT NULL, `notes` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `docType` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_quotations_number` ON `quotations` (`number`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_quotations_dateMillis` ON `quotations` (`dateMillis`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_quotations_customerId` ON `quotations` (`customerId`)")
        // quotation_lines matches the invoice and purchase line tables column for column, keyed by
        // quotationId, with the same absence of a foreign key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `quotation_lines` (`id` TEXT NOT NULL, `quotationId` TEXT NOT NULL, `productId` TEXT, `name` TEXT NOT NULL, `hsn` TEXT NOT NULL, `qty` TEXT NOT NULL, `unit` TEXT NOT NULL, `rate` TEXT NOT NULL, `inclusive` INTEGER NOT NULL, `discount` TEXT NOT NULL, `gstRate` TEXT NOT NULL, `taxable` TEXT NOT NULL, `tax` TEXT NOT NULL, `lineTotal` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_quotation_lines_quotationId` ON `quotation_lines` (`quotationId`)")
        // sync_state has no id column. Its primary key is the pair (kind, uid), so two rows may
        // share a uid as long as their kind differs, while a second insert with the same kind and
        // uid conflicts with the first. hash and updatedMs are the only non-key columns.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `sync_state` (`kind` TEXT NOT NULL, `uid` TEXT NOT NULL, `hash` TEXT NOT NULL, `updatedMs` INTEGER NOT NULL, PRIMARY KEY(`kind`, `uid`))")
        // returns keep their lines in the single linesJson TEXT column instead of a child table.
        // There are no secondary indexes, so queries by dateMillis, partyId or number scan the
        // table. partyId is nullable, and noteOnly is an INTEGER NOT NULL column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `returns` (`id` TEXT NOT NULL, `kind` TEXT NOT NULL, `number` TEXT NOT NULL, `partyId` TEXT, `partyName` TEXT NOT NULL, `dateMillis` INTEGER NOT NULL, `reference` TEXT NOT NULL, `taxable` TEXT NOT NULL, `tax` TEXT NOT NULL, `roundOff` TEXT NOT NULL, `grandTotal` TEXT NOT NULL, `notes` TEXT NOT NULL, `noteOnly` INTEGER NOT NULL, `linesJson` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // room_master_table belongs to Room, not to the app's entities. It does not appear in
        // dropAllTables, in the tracker list or in clearAllTables, so clearing or dropping the app
        // tables leaves the stored identity in place.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The table holds one row with a fixed id. INSERT OR REPLACE overwrites that row on each
        // run rather than adding a second one. The hash written here must equal the first string
        // given to the RoomOpenDelegate constructor, or Room rejects the file on its next open.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9f2191802668ace55c46c2dbf7dc8efc')")
      }

      // Room calls this when it rebuilds the file instead of migrating it, and then calls
      // createAllTables. Dropping a table in SQLite also drops its indexes, so no DROP INDEX
      // statements are needed. IF EXISTS keeps the call from failing when a table is already gone,
      // and every row in these tables is lost.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `businesses`")
        connection.execSQL("DROP TABLE IF EXISTS `products`")
        connection.execSQL("DROP TABLE IF EXISTS `customers`")
        connection.execSQL("DROP TABLE IF EXISTS `invoices`")
        connection.execSQL("DROP TABLE IF EXISTS `invoice_lines`")
        connection.execSQL("DROP TABLE IF EXISTS `stock_movements`")
        connection.execSQL("DROP TABLE IF EXISTS `purchases`")
        connection.execSQL("DROP TABLE IF EXISTS `purchase_lines`")
        connection.execSQL("DROP TABLE IF EXISTS `payments`")
        connection.execSQL("DROP TABLE IF EXISTS `expenses`")
        connection.execSQL("DROP TABLE IF EXISTS `quotations`")
        connection.execSQL("DROP TABLE IF EXISTS `quotation_lines`")
        connection.execSQL("DROP TABLE IF EXISTS `sync_state`")
        connection.execSQL("DROP TABLE IF EXISTS `returns`")
      }

      // Runs after createAllTables on a brand-new file. No rows are seeded here, so a fresh
      // database starts with all fourteen tables empty.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Called each time a connection opens the database. It prepares the invalidation tracker on
      // this connection so that later writes to the tables named in createInvalidationTracker can
      // notify observing queries. Skipping it would leave those queries unaware of changes.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step. dropFtsSyncTriggers removes the triggers Room keeps for
      // full-text tables, so migrations can alter tables without those triggers firing. The
      // tracker here declares no shadow tables, so this schema has no full-text tables of its own.
      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        dropFtsSyncTriggers(connection)
      }

      // Nothing runs after migrations. The next step Room takes is onValidateSchema, which judges
      // whether the migrations produced exactly the expected tables.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Room calls this after creating or migrating the file, and opening fails if the result is
      // invalid. Each block builds the expected TableInfo for one table, reads the live table with
      // read(), and compares the two. The first mismatch returns at once, so only that table is
      // reported even if later tables also differ. Blocks run in the same order as
      // createAllTables.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        // LinkedHashMap keeps columns in insertion order, so the Expected text in a failure
        // message lists them in declaration order. Map equality itself does not depend on that
        // order.
        val _columnsBusinesses: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // The arguments are column name, declared type, notNull flag, primary-key position,
        // expected default value and origin. Position 1 marks id as the only primary-key column,
        // and 0 means a column is not part of the key. With a null expected default, the DEFAULT
        // clause a migration gives the column is not compared.
        _columnsBusinesses.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinesses.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // notNull is false here and must match the file. A migration that recreated gstin as NOT
        // NULL, or turned a NOT NULL column nullable, would fail validation for businesses even
        // though its data were unchanged.
        _columnsBusinesses.put("gstin", TableInfo.Column("gstin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinesses.put("isActive", TableInfo.Column("isActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinesses.put("phone", TableInfo.Column("phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinesses.put("email", TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinesses.put("address", TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinesses.put("stateCode", TableInfo.Column("stateCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinesses.put("upiId", TableInfo.Column("upiId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinesses.put("upiName", TableInfo.Column("upiName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinesses.put("bankName", TableInfo.Column("bankName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinesses.put("accountNo", TableInfo.Column("accountNo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinesses.put("ifsc", TableInfo.Column("ifsc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinesses.put("accountHolder", TableInfo.Column("accountHolder", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinesses.put("logo", TableInfo.Column("logo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinesses.put("signature", TableInfo.Column("signature", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinesses.put("legalName", TableInfo.Column("legalName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinesses.put("website", TableInfo.Column("website", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinesses.put("businessType", TableInfo.Column("businessType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinesses.put("gstType", TableInfo.Column("gstType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinesses.put("pan", TableInfo.Column("pan", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinesses.put("line1", TableInfo.Column("line1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinesses.put("line2", TableInfo.Column("line2", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinesses.put("city", TableInfo.Column("city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinesses.put("pincode", TableInfo.Column("pincode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinesses.put("country", TableInfo.Column("country", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinesses.put("invoicePrefix", TableInfo.Column("invoicePrefix", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinesses.put("invoiceStart", TableInfo.Column("invoiceStart", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinesses.put("invoiceTerms", TableInfo.Column("invoiceTerms", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinesses.put("invoiceNotes", TableInfo.Column("invoiceNotes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinesses.put("paymentQr", TableInfo.Column("paymentQr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinesses.put("logoSrc", TableInfo.Column("logoSrc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinesses.put("signatureSrc", TableInfo.Column("signatureSrc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBusinesses.put("qrSrc", TableInfo.Column("qrSrc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Both sets are empty and are compared as sets. An extra foreign key, or an extra CREATE
        // INDEX index left on businesses by a migration, makes the tables unequal just as a
        // missing column would.
        val _foreignKeysBusinesses: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBusinesses: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBusinesses: TableInfo = TableInfo("businesses", _columnsBusinesses,
            _foreignKeysBusinesses, _indicesBusinesses)
        // read() queries SQLite's own table information for the live businesses table on this
        // connection, covering its columns, foreign keys and indexes. The comparison therefore
        // reflects whatever migrations actually produced, not what the entities declare.
        val _existingBusinesses: TableInfo = read(connection, "businesses")
        // TableInfo equality compares the table name, the column map, the foreign keys and the
        // indexes. A column with the wrong type, nullability or key position in the file makes
        // this check fail.
        if (!_infoBusinesses.equals(_existingBusinesses)) {
          // The failure text names the table and its entity class, then prints the expected
          // TableInfo after Expected: and the read one after Found:. Room surfaces this text in
          // the error raised when opening stops, so a maintainer can diff the two printed
          // descriptions.
          return ValidationResult(false, """
              |businesses(com.evtano.app.data.local.entities.BusinessEntity).
              | Expected:
              |""".trimMargin() + _infoBusinesses + """
              |
              | Found:
              |""".trimMargin() + _existingBusinesses)
        }
        // Same pattern for products. Its nineteen columns here must match the CREATE TABLE string
        // above one for one, including that only id is the key and every column is NOT NULL.
        val _columnsProducts: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsProducts.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("hsn", TableInfo.Column("hsn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("gstRate", TableInfo.Column("gstRate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("price", TableInfo.Column("price", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("unit", TableInfo.Column("unit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("sku", TableInfo.Column("sku", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("barcode", TableInfo.Column("barcode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("category", TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("brand", TableInfo.Column("brand", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("purchasePrice", TableInfo.Column("purchasePrice", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("mrp", TableInfo.Column("mrp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("wholesalePrice", TableInfo.Column("wholesalePrice", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("currentStock", TableInfo.Column("currentStock", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("minStock", TableInfo.Column("minStock", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("photo", TableInfo.Column("photo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // priceInclusive is declared INTEGER both here and in the DDL. Changing its type in only
        // one of the two places makes every open fail validation.
        _columnsProducts.put("priceInclusive", TableInfo.Column("priceInclusive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysProducts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesProducts: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoProducts: TableInfo = TableInfo("products", _columnsProducts, _foreignKeysProducts,
            _indicesProducts)
        val _existingProducts: TableInfo = read(connection, "products")
        if (!_infoProducts.equals(_existingProducts)) {
          return ValidationResult(false, """
              |products(com.evtano.app.data.local.entities.ProductEntity).
              | Expected:
              |""".trimMargin() + _infoProducts + """
              |
              | Found:
              |""".trimMargin() + _existingProducts)
        }
        val _columnsCustomers: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsCustomers.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("phone", TableInfo.Column("phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("gstin", TableInfo.Column("gstin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("stateCode", TableInfo.Column("stateCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("stateName", TableInfo.Column("stateName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("whatsapp", TableInfo.Column("whatsapp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("email", TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("address", TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("area", TableInfo.Column("area", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("city", TableInfo.Column("city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("pincode", TableInfo.Column("pincode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCustomers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCustomers: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCustomers: TableInfo = TableInfo("customers", _columnsCustomers,
            _foreignKeysCustomers, _indicesCustomers)
        val _existingCustomers: TableInfo = read(connection, "customers")
        if (!_infoCustomers.equals(_existingCustomers)) {
          return ValidationResult(false, """
              |customers(com.evtano.app.data.local.entities.CustomerEntity).
              | Expected:
              |""".trimMargin() + _infoCustomers + """
              |
              | Found:
              |""".trimMargin() + _existingCustomers)
        }
        // The invoice block also lists the two indexes created in createAllTables. A migration
        // that adds dueDateMillis or paidAmount to an existing file must add them with exactly
        // these types and nullability.
        val _columnsInvoices: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsInvoices.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("number", TableInfo.Column("number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("customerId", TableInfo.Column("customerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("customerName", TableInfo.Column("customerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("customerStateCode", TableInfo.Column("customerStateCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("dateMillis", TableInfo.Column("dateMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("paymentMode", TableInfo.Column("paymentMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("isGst", TableInfo.Column("isGst", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("subtotal", TableInfo.Column("subtotal", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("discount", TableInfo.Column("discount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("taxable", TableInfo.Column("taxable", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("cgst", TableInfo.Column("cgst", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("sgst", TableInfo.Column("sgst", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("igst", TableInfo.Column("igst", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("roundOff", TableInfo.Column("roundOff", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("grandTotal", TableInfo.Column("grandTotal", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("notes", TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("paidAmount", TableInfo.Column("paidAmount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("dueDateMillis", TableInfo.Column("dueDateMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysInvoices: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesInvoices: MutableSet<TableInfo.Index> = mutableSetOf()
        // Each TableInfo.Index records a name, a unique flag, its columns and sort orders. These
        // values must agree with the CREATE INDEX statements. If a migration forgets
        // index_invoices_number, or creates it as UNIQUE, invoices no longer validate.
        _indicesInvoices.add(TableInfo.Index("index_invoices_number", false, listOf("number"),
            listOf("ASC")))
        _indicesInvoices.add(TableInfo.Index("index_invoices_dateMillis", false,
            listOf("dateMillis"), listOf("ASC")))
        val _infoInvoices: TableInfo = TableInfo("invoices", _columnsInvoices,
            _foreignKeysInvoices, _indicesInvoices)
        val _existingInvoices: TableInfo = read(connection, "invoices")
        if (!_infoInvoices.equals(_existingInvoices)) {
          return ValidationResult(false, """
              |invoices(com.evtano.app.data.local.entities.InvoiceEntity).
              | Expected:
              |""".trimMargin() + _infoInvoices + """
              |
              | Found:
              |""".trimMargin() + _existingInvoices)
        }
        // invoice_lines validation includes its invoiceId index and an empty foreign-key set. A
        // migration that introduced a foreign key on invoiceId would also have to change this
        // block, the DDL and the identity.
        val _columnsInvoiceLines: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsInvoiceLines.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceLines.put("invoiceId", TableInfo.Column("invoiceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceLines.put("productId", TableInfo.Column("productId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceLines.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceLines.put("hsn", TableInfo.Column("hsn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceLines.put("qty", TableInfo.Column("qty", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceLines.put("unit", TableInfo.Column("unit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceLines.put("rate", TableInfo.Column("rate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceLines.put("inclusive", TableInfo.Column("inclusive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceLines.put("discount", TableInfo.Column("discount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceLines.put("gstRate", TableInfo.Column("gstRate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceLines.put("taxable", TableInfo.Column("taxable", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceLines.put("tax", TableInfo.Column("tax", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceLines.put("lineTotal", TableInfo.Column("lineTotal", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoiceLines.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysInvoiceLines: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesInvoiceLines: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesInvoiceLines.add(TableInfo.Index("index_invoice_lines_invoiceId", false,
            listOf("invoiceId"), listOf("ASC")))
        val _infoInvoiceLines: TableInfo = TableInfo("invoice_lines", _columnsInvoiceLines,
            _foreignKeysInvoiceLines, _indicesInvoiceLines)
        val _existingInvoiceLines: TableInfo = read(connection, "invoice_lines")
        if (!_infoInvoiceLines.equals(_existingInvoiceLines)) {
          return ValidationResult(false, """
              |invoice_lines(com.evtano.app.data.local.entities.InvoiceLineEntity).
              | Expected:
              |""".trimMargin() + _infoInvoiceLines + """
              |
              | Found:
              |""".trimMargin() + _existingInvoiceLines)
        }
        // stock_movements expects no indexes at all. Because index sets are compared, adding a
        // CREATE INDEX for productId in a migration alone fails validation until this block and
        // the DDL list it too.
        val _columnsStockMovements: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsStockMovements.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovements.put("productId", TableInfo.Column("productId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovements.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovements.put("qty", TableInfo.Column("qty", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovements.put("refId", TableInfo.Column("refId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovements.put("note", TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovements.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStockMovements: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStockMovements: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoStockMovements: TableInfo = TableInfo("stock_movements", _columnsStockMovements,
            _foreignKeysStockMovements, _indicesStockMovements)
        val _existingStockMovements: TableInfo = read(connection, "stock_movements")
        if (!_infoStockMovements.equals(_existingStockMovements)) {
          return ValidationResult(false, """
              |stock_movements(com.evtano.app.data.local.entities.StockMovementEntity).
              | Expected:
              |""".trimMargin() + _infoStockMovements + """
              |
              | Found:
              |""".trimMargin() + _existingStockMovements)
        }
        // purchases carry the most columns of the document tables, twenty-three in all, and three
        // indexes. supplierId must stay nullable here, matching the DDL.
        val _columnsPurchases: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsPurchases.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("number", TableInfo.Column("number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("supplierId", TableInfo.Column("supplierId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("supplierName", TableInfo.Column("supplierName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("supplierStateCode", TableInfo.Column("supplierStateCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("supplierBillNo", TableInfo.Column("supplierBillNo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("dateMillis", TableInfo.Column("dateMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("paymentMode", TableInfo.Column("paymentMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("isGst", TableInfo.Column("isGst", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("subtotal", TableInfo.Column("subtotal", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("discount", TableInfo.Column("discount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("taxable", TableInfo.Column("taxable", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("cgst", TableInfo.Column("cgst", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("sgst", TableInfo.Column("sgst", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("igst", TableInfo.Column("igst", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("transport", TableInfo.Column("transport", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("otherCharges", TableInfo.Column("otherCharges", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("roundOff", TableInfo.Column("roundOff", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("grandTotal", TableInfo.Column("grandTotal", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("notes", TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("paidAmount", TableInfo.Column("paidAmount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPurchases: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPurchases: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesPurchases.add(TableInfo.Index("index_purchases_number", false, listOf("number"),
            listOf("ASC")))
        _indicesPurchases.add(TableInfo.Index("index_purchases_dateMillis", false,
            listOf("dateMillis"), listOf("ASC")))
        // This third expected index pairs with index_purchases_supplierId in createAllTables. Both
        // this block and the DDL have to change together if the index is renamed or dropped.
        _indicesPurchases.add(TableInfo.Index("index_purchases_supplierId", false,
            listOf("supplierId"), listOf("ASC")))
        val _infoPurchases: TableInfo = TableInfo("purchases", _columnsPurchases,
            _foreignKeysPurchases, _indicesPurchases)
        val _existingPurchases: TableInfo = read(connection, "purchases")
        if (!_infoPurchases.equals(_existingPurchases)) {
          return ValidationResult(false, """
              |purchases(com.evtano.app.data.local.entities.PurchaseEntity).
              | Expected:
              |""".trimMargin() + _infoPurchases + """
              |
              | Found:
              |""".trimMargin() + _existingPurchases)
        }
        val _columnsPurchaseLines: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsPurchaseLines.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseLines.put("purchaseId", TableInfo.Column("purchaseId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseLines.put("productId", TableInfo.Column("productId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseLines.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseLines.put("hsn", TableInfo.Column("hsn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseLines.put("qty", TableInfo.Column("qty", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseLines.put("unit", TableInfo.Column("unit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseLines.put("rate", TableInfo.Column("rate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseLines.put("inclusive", TableInfo.Column("inclusive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseLines.put("discount", TableInfo.Column("discount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseLines.put("gstRate", TableInfo.Column("gstRate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseLines.put("taxable", TableInfo.Column("taxable", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseLines.put("tax", TableInfo.Column("tax", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseLines.put("lineTotal", TableInfo.Column("lineTotal", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseLines.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPurchaseLines: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPurchaseLines: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesPurchaseLines.add(TableInfo.Index("index_purchase_lines_purchaseId", false,
            listOf("purchaseId"), listOf("ASC")))
        val _infoPurchaseLines: TableInfo = TableInfo("purchase_lines", _columnsPurchaseLines,
            _foreignKeysPurchaseLines, _indicesPurchaseLines)
        val _existingPurchaseLines: TableInfo = read(connection, "purchase_lines")
        if (!_infoPurchaseLines.equals(_existingPurchaseLines)) {
          return ValidationResult(false, """
              |purchase_lines(com.evtano.app.data.local.entities.PurchaseLineEntity).
              | Expected:
              |""".trimMargin() + _infoPurchaseLines + """
              |
              | Found:
              |""".trimMargin() + _existingPurchaseLines)
        }
        // payments expect customerId as NOT NULL. That differs from invoices and quotations, where
        // customerId is nullable, so a migration copying columns between these tables must keep
        // each table's own flag.
        val _columnsPayments: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsPayments.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayments.put("customerId", TableInfo.Column("customerId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayments.put("customerName", TableInfo.Column("customerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayments.put("amount", TableInfo.Column("amount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayments.put("mode", TableInfo.Column("mode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayments.put("dateMillis", TableInfo.Column("dateMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayments.put("note", TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayments.put("allocatedTo", TableInfo.Column("allocatedTo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayments.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayments.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayments.put("number", TableInfo.Column("number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPayments: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPayments: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesPayments.add(TableInfo.Index("index_payments_customerId", false,
            listOf("customerId"), listOf("ASC")))
        _indicesPayments.add(TableInfo.Index("index_payments_dateMillis", false,
            listOf("dateMillis"), listOf("ASC")))
        val _infoPayments: TableInfo = TableInfo("payments", _columnsPayments, _foreignKeysPayments,
            _indicesPayments)
        val _existingPayments: TableInfo = read(connection, "payments")
        if (!_infoPayments.equals(_existingPayments)) {
          return ValidationResult(false, """
              |payments(com.evtano.app.data.local.entities.PaymentEntity).
              | Expected:
              |""".trimMargin() + _infoPayments + """
              |
              | Found:
              |""".trimMargin() + _existingPayments)
        }
        // The expenses block expects partyId NOT NULL and two indexes on dateMillis and category.
        // It is the only table here whose category column is indexed.
        val _columnsExpenses: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsExpenses.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("category", TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("amount", TableInfo.Column("amount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("mode", TableInfo.Column("mode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("dateMillis", TableInfo.Column("dateMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("paidTo", TableInfo.Column("paidTo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("note", TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("partyId", TableInfo.Column("partyId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("tax", TableInfo.Column("tax", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("reference", TableInfo.Column("reference", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("lines", TableInfo.Column("lines", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysExpenses: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesExpenses: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesExpenses.add(TableInfo.Index("index_expenses_dateMillis", false,
            listOf("dateMillis"), listOf("ASC")))
        _indicesExpenses.add(TableInfo.Index("index_expenses_category", false, listOf("category"),
            listOf("ASC")))
        val _infoExpenses: TableInfo = TableInfo("expenses", _columnsExpenses, _foreignKeysExpenses,
            _indicesExpenses)
        val _existingExpenses: TableInfo = read(connection, "expenses")
        if (!_infoExpenses.equals(_existingExpenses)) {
          return ValidationResult(false, """
              |expenses(com.evtano.app.data.local.entities.ExpenseEntity).
              | Expected:
              |""".trimMargin() + _infoExpenses + """
              |
              | Found:
              |""".trimMargin() + _existingExpenses)
        }
        // quotations expect three non-unique indexes on number, dateMillis and customerId, and two
        // nullable columns: customerId and convertedInvoiceId.
        val _columnsQuotations: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsQuotations.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotations.put("number", TableInfo.Column("number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotations.put("customerId", TableInfo.Column("customerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotations.put("customerName", TableInfo.Column("customerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotations.put("customerStateCode", TableInfo.Column("customerStateCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotations.put("dateMillis", TableInfo.Column("dateMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotations.put("validTillMillis", TableInfo.Column("validTillMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotations.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotations.put("convertedInvoiceId", TableInfo.Column("convertedInvoiceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotations.put("subtotal", TableInfo.Column("subtotal", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotations.put("discount", TableInfo.Column("discount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotations.put("taxable", TableInfo.Column("taxable", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotations.put("cgst", TableInfo.Column("cgst", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotations.put("sgst", TableInfo.Column("sgst", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotations.put("igst", TableInfo.Column("igst", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotations.put("roundOff", TableInfo.Column("roundOff", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotations.put("grandTotal", TableInfo.Column("grandTotal", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotations.put("notes", TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotations.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotations.put("docType", TableInfo.Column("docType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysQuotations: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesQuotations: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesQuotations.add(TableInfo.Index("index_quotations_number", false, listOf("number"),
            listOf("ASC")))
        _indicesQuotations.add(TableInfo.Index("index_quotations_dateMillis", false,
            listOf("dateMillis"), listOf("ASC")))
        _indicesQuotations.add(TableInfo.Index("index_quotations_customerId", false,
            listOf("customerId"), listOf("ASC")))
        val _infoQuotations: TableInfo = TableInfo("quotations", _columnsQuotations,
            _foreignKeysQuotations, _indicesQuotations)
        val _existingQuotations: TableInfo = read(connection, "quotations")
        if (!_infoQuotations.equals(_existingQuotations)) {
          return ValidationResult(false, """
              |quotations(com.evtano.app.data.local.entities.QuotationEntity).
              | Expected:
              |""".trimMargin() + _infoQuotations + """
              |
              | Found:
              |""".trimMargin() + _existingQuotations)
        }
        val _columnsQuotationLines: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsQuotationLines.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotationLines.put("quotationId", TableInfo.Column("quotationId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotationLines.put("productId", TableInfo.Column("productId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotationLines.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotationLines.put("hsn", TableInfo.Column("hsn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotationLines.put("qty", TableInfo.Column("qty", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotationLines.put("unit", TableInfo.Column("unit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotationLines.put("rate", TableInfo.Column("rate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotationLines.put("inclusive", TableInfo.Column("inclusive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotationLines.put("discount", TableInfo.Column("discount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotationLines.put("gstRate", TableInfo.Column("gstRate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotationLines.put("taxable", TableInfo.Column("taxable", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotationLines.put("tax", TableInfo.Column("tax", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotationLines.put("lineTotal", TableInfo.Column("lineTotal", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuotationLines.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysQuotationLines: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesQuotationLines: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesQuotationLines.add(TableInfo.Index("index_quotation_lines_quotationId", false,
            listOf("quotationId"), listOf("ASC")))
        val _infoQuotationLines: TableInfo = TableInfo("quotation_lines", _columnsQuotationLines,
            _foreignKeysQuotationLines, _indicesQuotationLines)
        val _existingQuotationLines: TableInfo = read(connection, "quotation_lines")
        if (!_infoQuotationLines.equals(_existingQuotationLines)) {
          return ValidationResult(false, """
              |quotation_lines(com.evtano.app.data.local.entities.QuotationLineEntity).
              | Expected:
              |""".trimMargin() + _infoQuotationLines + """
              |
              | Found:
              |""".trimMargin() + _existingQuotationLines)
        }
        // sync_state is the one table whose key spans two columns. Its block has no id entry at
        // all.
        val _columnsSyncState: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // A primary-key position of 1 for kind and 2 for uid records the column order inside the
        // composite key. A table rebuilt with PRIMARY KEY(uid, kind) would report swapped
        // positions and fail validation.
        _columnsSyncState.put("kind", TableInfo.Column("kind", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSyncState.put("uid", TableInfo.Column("uid", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSyncState.put("hash", TableInfo.Column("hash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSyncState.put("updatedMs", TableInfo.Column("updatedMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSyncState: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSyncState: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSyncState: TableInfo = TableInfo("sync_state", _columnsSyncState,
            _foreignKeysSyncState, _indicesSyncState)
        val _existingSyncState: TableInfo = read(connection, "sync_state")
        if (!_infoSyncState.equals(_existingSyncState)) {
          return ValidationResult(false, """
              |sync_state(com.evtano.app.data.local.entities.SyncStateEntity).
              | Expected:
              |""".trimMargin() + _infoSyncState + """
              |
              | Found:
              |""".trimMargin() + _existingSyncState)
        }
        // returns expect fifteen columns, with partyId as the only nullable one, and no indexes.
        val _columnsReturns: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsReturns.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReturns.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReturns.put("number", TableInfo.Column("number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReturns.put("partyId", TableInfo.Column("partyId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReturns.put("partyName", TableInfo.Column("partyName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReturns.put("dateMillis", TableInfo.Column("dateMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReturns.put("reference", TableInfo.Column("reference", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReturns.put("taxable", TableInfo.Column("taxable", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReturns.put("tax", TableInfo.Column("tax", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReturns.put("roundOff", TableInfo.Column("roundOff", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReturns.put("grandTotal", TableInfo.Column("grandTotal", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReturns.put("notes", TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReturns.put("noteOnly", TableInfo.Column("noteOnly", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReturns.put("linesJson", TableInfo.Column("linesJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReturns.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReturns: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesReturns: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoReturns: TableInfo = TableInfo("returns", _columnsReturns, _foreignKeysReturns,
            _indicesReturns)
        val _existingReturns: TableInfo = read(connection, "returns")
        if (!_infoReturns.equals(_existingReturns)) {
          return ValidationResult(false, """
              |returns(com.evtano.app.data.local.entities.ReturnEntity).
              | Expected:
              |""".trimMargin() + _infoReturns + """
              |
              | Found:
              |""".trimMargin() + _existingReturns)
        }
        // Reached only when all fourteen tables matched. Room then finishes opening and records
        // nothing further here.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * The invalidation tracker watches the tables named in this list. A write to a table left out of
   * it would not re-run queries that observe that table.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // The shadow table map is empty because no table here is a full-text table with Room-managed
    // shadow tables.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    // No views are declared, so no view has to be mapped to the tables it reads from.
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // These names match the fourteen tables from createAllTables, in the same order.
    // room_master_table is left out because it holds no app data.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "businesses", "products",
        "customers", "invoices", "invoice_lines", "stock_movements", "purchases", "purchase_lines",
        "payments", "expenses", "quotations", "quotation_lines", "sync_state", "returns")
  }

  /**
   * Deletes every row from the listed tables but keeps their definitions, indexes and the
   * room_master_table identity, so the file still validates on the next open.
   */
  public override fun clearAllTables() {
    // The first argument is false because no table in this schema declares a foreign key. Room
    // therefore has no foreign-key checks to defer while it deletes tables in this order.
    super.performClear(false, "businesses", "products", "customers", "invoices", "invoice_lines",
        "stock_movements", "purchases", "purchase_lines", "payments", "expenses", "quotations",
        "quotation_lines", "sync_state", "returns")
  }

  /**
   * Room uses this map to match each DAO with the type converter classes its implementation needs.
   * If a DAO needs a converter that was not provided when the database was built, Room can report
   * it instead of failing later inside a query.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Each of the ten DAOs appears once, keyed by its interface and paired with the converters its
    // implementation reports. A new DAO needs an entry like this as well as its lazy field and
    // accessor.
    _typeConvertersMap.put(BusinessDao::class, BusinessDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ProductDao::class, ProductDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CustomerDao::class, CustomerDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(InvoiceDao::class, InvoiceDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PurchaseDao::class, PurchaseDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PaymentDao::class, PaymentDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ExpenseDao::class, ExpenseDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(QuotationDao::class, QuotationDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SyncDao::class, SyncDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ReturnDao::class, ReturnDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * The set is empty, so no auto-migration spec classes have to be supplied when the database is
   * built.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so Room generates no automatic migration steps. Any change from an
   * older version to 19 must come from Migration objects or a destructive rebuild.
   */
  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the lazily built BusinessDao. Every call on the same database instance returns the
   * same object, and the other DAO accessors below behave the same way.
   */
  public override fun businessDao(): BusinessDao = _businessDao.value

  public override fun productDao(): ProductDao = _productDao.value

  public override fun customerDao(): CustomerDao = _customerDao.value

  public override fun invoiceDao(): InvoiceDao = _invoiceDao.value

  public override fun purchaseDao(): PurchaseDao = _purchaseDao.value

  public override fun paymentDao(): PaymentDao = _paymentDao.value

  public override fun expenseDao(): ExpenseDao = _expenseDao.value

  public override fun quotationDao(): QuotationDao = _quotationDao.value

  public override fun syncDao(): SyncDao = _syncDao.value

  public override fun returnDao(): ReturnDao = _returnDao.value
}
