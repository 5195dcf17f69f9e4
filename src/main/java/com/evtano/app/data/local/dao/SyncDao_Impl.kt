/*
 * Stores and reads the app's business records (business profile, products, customers, invoices,
 * purchases, quotations with their lines, payments, expenses, stock movements and sync
 * bookkeeping) in SQLite through Room. Writes go one way: the init block builds one insert adapter
 * per table, pairing an INSERT OR REPLACE statement with a bind function, and each upsert method
 * hands its entity or list to that adapter inside a write transaction opened by performSuspending.
 * Reads go the other way: each query prepares a statement, looks up column indexes by name, steps
 * through the rows, rebuilds entities field by field and closes the statement in a finally block.
 * Delete methods remove rows by id, or by parent id for line tables, and clearStates empties
 * sync_state. Every call gets its own connection and transaction from the shared __db, so a
 * sequence of calls is never atomic as a whole.
 */
package com.evtano.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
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
import com.evtano.app.data.local.entities.StockMovementEntity
import com.evtano.app.data.local.entities.SyncStateEntity
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class SyncDao_Impl(
  __db: RoomDatabase,
) : SyncDao {
  /**
   * The database handle passed to every performSuspending call; it supplies the connection, and
   * for writes the transaction, each method runs on. It is set once in init and never reassigned.
   */
  private val __db: RoomDatabase

  /**
   * Each adapter field below is assigned exactly once in init and reused by its upsert method on
   * every call. The objects built in init define only createQuery and bind, and the connection
   * arrives with each insert call, so one adapter serves all callers.
   */
  private val __insertAdapterOfBusinessEntity: EntityInsertAdapter<BusinessEntity>

  private val __insertAdapterOfProductEntity: EntityInsertAdapter<ProductEntity>

  private val __insertAdapterOfCustomerEntity: EntityInsertAdapter<CustomerEntity>

  private val __insertAdapterOfInvoiceEntity: EntityInsertAdapter<InvoiceEntity>

  private val __insertAdapterOfInvoiceLineEntity: EntityInsertAdapter<InvoiceLineEntity>

  private val __insertAdapterOfPurchaseEntity: EntityInsertAdapter<PurchaseEntity>

  private val __insertAdapterOfPurchaseLineEntity: EntityInsertAdapter<PurchaseLineEntity>

  private val __insertAdapterOfQuotationEntity: EntityInsertAdapter<QuotationEntity>

  private val __insertAdapterOfQuotationLineEntity: EntityInsertAdapter<QuotationLineEntity>

  private val __insertAdapterOfPaymentEntity: EntityInsertAdapter<PaymentEntity>

  private val __insertAdapterOfExpenseEntity: EntityInsertAdapter<ExpenseEntity>

  private val __insertAdapterOfStockMovementEntity: EntityInsertAdapter<StockMovementEntity>

  /**
   * The sync_state adapter is the only one whose column list has no id column; which of kind and
   * uid decide a REPLACE conflict is set by the table's schema, not by this class.
   */
  private val __insertAdapterOfSyncStateEntity: EntityInsertAdapter<SyncStateEntity>
  /**
   * Kotlin requires every val declared above to be assigned here before any method can run, so
   * adding a table means declaring an adapter field and assigning it in this block as well as
   * writing its query methods.
   */
  init {
    this.__db = __db
    // The business adapter lists 34 columns against 34 placeholders, and bind must fill positions
    // 1 to 34 in exactly that order. For example, gstin is third in the column list, so it goes to
    // index 3. Adding a column means changing the column list, the placeholder count, the bind
    // indexes and the reading code in business() together.
    this.__insertAdapterOfBusinessEntity = object : EntityInsertAdapter<BusinessEntity>() {
      // INSERT OR REPLACE makes this an upsert. If a row with the same primary or unique key
      // already exists, SQLite deletes it and inserts the new row, so every column is overwritten
      // from the entity and nothing is merged with the old values.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `businesses` (`id`,`name`,`gstin`,`isActive`,`phone`,`email`,`address`,`stateCode`,`upiId`,`upiName`,`bankName`,`accountNo`,`ifsc`,`accountHolder`,`logo`,`signature`,`legalName`,`website`,`businessType`,`gstType`,`pan`,`line1`,`line2`,`city`,`pincode`,`country`,`invoicePrefix`,`invoiceStart`,`invoiceTerms`,`invoiceNotes`,`paymentQr`,`logoSrc`,`signatureSrc`,`qrSrc`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Bind indexes start at 1. Every placeholder is bound on every call, so reusing the
      // statement for another entity never leaves a value from the previous one.
      protected override fun bind(statement: SQLiteStatement, entity: BusinessEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        // bindText takes a non-null String, so a null gstin is bound as SQL NULL instead.
        // business() undoes this by checking isNull before reading the column.
        val _tmpGstin: String? = entity.gstin
        if (_tmpGstin == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpGstin)
        }
        // Booleans are stored as integers: true binds 1 and false binds 0. business() selects with
        // isActive = 1, so this mapping is what makes a row visible there. For example, an entity
        // with isActive = true is written as 1 and matches that filter.
        val _tmp: Int = if (entity.isActive) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        statement.bindText(5, entity.phone)
        statement.bindText(6, entity.email)
        statement.bindText(7, entity.address)
        statement.bindText(8, entity.stateCode)
        statement.bindText(9, entity.upiId)
        statement.bindText(10, entity.upiName)
        statement.bindText(11, entity.bankName)
        statement.bindText(12, entity.accountNo)
        statement.bindText(13, entity.ifsc)
        statement.bindText(14, entity.accountHolder)
        statement.bindText(15, entity.logo)
        statement.bindText(16, entity.signature)
        statement.bindText(17, entity.legalName)
        statement.bindText(18, entity.website)
        statement.bindText(19, entity.businessType)
        statement.bindText(20, entity.gstType)
        statement.bindText(21, entity.pan)
        statement.bindText(22, entity.line1)
        statement.bindText(23, entity.line2)
        statement.bindText(24, entity.city)
        statement.bindText(25, entity.pincode)
        statement.bindText(26, entity.country)
        statement.bindText(27, entity.invoicePrefix)
        statement.bindText(28, entity.invoiceStart)
        statement.bindText(29, entity.invoiceTerms)
        statement.bindText(30, entity.invoiceNotes)
        statement.bindText(31, entity.paymentQr)
        statement.bindText(32, entity.logoSrc)
        statement.bindText(33, entity.signatureSrc)
        statement.bindText(34, entity.qrSrc)
      }
    }
    // Prices, the GST rate, MRP, wholesale price and both stock figures are bound as text,
    // createdAt as an integer and priceInclusive as 0 or 1. Callers must therefore parse amounts
    // and stock counts from strings after reading them back.
    this.__insertAdapterOfProductEntity = object : EntityInsertAdapter<ProductEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `products` (`id`,`name`,`hsn`,`gstRate`,`price`,`unit`,`createdAt`,`sku`,`barcode`,`category`,`brand`,`description`,`purchasePrice`,`mrp`,`wholesalePrice`,`currentStock`,`minStock`,`photo`,`priceInclusive`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ProductEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.hsn)
        statement.bindText(4, entity.gstRate)
        statement.bindText(5, entity.price)
        statement.bindText(6, entity.unit)
        // createdAt goes in as a 64-bit integer; products() and product(id) read it back with
        // getLong.
        statement.bindLong(7, entity.createdAt)
        statement.bindText(8, entity.sku)
        statement.bindText(9, entity.barcode)
        statement.bindText(10, entity.category)
        statement.bindText(11, entity.brand)
        statement.bindText(12, entity.description)
        statement.bindText(13, entity.purchasePrice)
        statement.bindText(14, entity.mrp)
        statement.bindText(15, entity.wholesalePrice)
        statement.bindText(16, entity.currentStock)
        statement.bindText(17, entity.minStock)
        statement.bindText(18, entity.photo)
        // priceInclusive is written as 1 or 0; every read path turns any non-zero value back into
        // true.
        val _tmp: Int = if (entity.priceInclusive) 1 else 0
        statement.bindLong(19, _tmp.toLong())
      }
    }
    // The customer adapter writes 14 columns. gstin is the only nullable one here; kind, like the
    // rest, is plain text and is read back unchanged by customers().
    this.__insertAdapterOfCustomerEntity = object : EntityInsertAdapter<CustomerEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `customers` (`id`,`name`,`phone`,`gstin`,`stateCode`,`stateName`,`whatsapp`,`email`,`address`,`area`,`city`,`pincode`,`createdAt`,`kind`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CustomerEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.phone)
        // A null gstin becomes SQL NULL at index 4, which customers() maps back to null.
        val _tmpGstin: String? = entity.gstin
        if (_tmpGstin == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpGstin)
        }
        statement.bindText(5, entity.stateCode)
        statement.bindText(6, entity.stateName)
        statement.bindText(7, entity.whatsapp)
        statement.bindText(8, entity.email)
        statement.bindText(9, entity.address)
        statement.bindText(10, entity.area)
        statement.bindText(11, entity.city)
        statement.bindText(12, entity.pincode)
        statement.bindLong(13, entity.createdAt)
        statement.bindText(14, entity.kind)
      }
    }
    // The invoice adapter writes 21 columns. customerId may be NULL, and the customer's name and
    // state code are stored on the invoice itself, so this mapping accepts an invoice with no
    // linked customer row.
    this.__insertAdapterOfInvoiceEntity = object : EntityInsertAdapter<InvoiceEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `invoices` (`id`,`number`,`customerId`,`customerName`,`customerStateCode`,`dateMillis`,`paymentMode`,`status`,`isGst`,`subtotal`,`discount`,`taxable`,`cgst`,`sgst`,`igst`,`roundOff`,`grandTotal`,`notes`,`createdAt`,`paidAmount`,`dueDateMillis`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: InvoiceEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.number)
        // Index 3 is customerId; a null value is written as NULL so invoices() can restore null
        // with isNull.
        val _tmpCustomerId: String? = entity.customerId
        if (_tmpCustomerId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpCustomerId)
        }
        statement.bindText(4, entity.customerName)
        statement.bindText(5, entity.customerStateCode)
        // dateMillis, createdAt and dueDateMillis are the only integer columns besides isGst; all
        // totals and tax amounts are bound as text.
        statement.bindLong(6, entity.dateMillis)
        statement.bindText(7, entity.paymentMode)
        statement.bindText(8, entity.status)
        // isGst becomes 1 or 0 at index 9 and is read back in invoices() as non-zero meaning true.
        val _tmp: Int = if (entity.isGst) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        statement.bindText(10, entity.subtotal)
        statement.bindText(11, entity.discount)
        statement.bindText(12, entity.taxable)
        statement.bindText(13, entity.cgst)
        statement.bindText(14, entity.sgst)
        statement.bindText(15, entity.igst)
        statement.bindText(16, entity.roundOff)
        statement.bindText(17, entity.grandTotal)
        statement.bindText(18, entity.notes)
        statement.bindLong(19, entity.createdAt)
        statement.bindText(20, entity.paidAmount)
        statement.bindLong(21, entity.dueDateMillis)
      }
    }
    // Invoice lines carry a non-null invoiceId linking each line to its invoice and a nullable
    // productId, so a line can hold its own name, HSN and rate without pointing at a product.
    // position is the sort key used by invoiceLines().
    this.__insertAdapterOfInvoiceLineEntity = object : EntityInsertAdapter<InvoiceLineEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `invoice_lines` (`id`,`invoiceId`,`productId`,`name`,`hsn`,`qty`,`unit`,`rate`,`inclusive`,`discount`,`gstRate`,`taxable`,`tax`,`lineTotal`,`position`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: InvoiceLineEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.invoiceId)
        // A line with no product gets NULL at index 3.
        val _tmpProductId: String? = entity.productId
        if (_tmpProductId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpProductId)
        }
        statement.bindText(4, entity.name)
        statement.bindText(5, entity.hsn)
        statement.bindText(6, entity.qty)
        statement.bindText(7, entity.unit)
        statement.bindText(8, entity.rate)
        val _tmp: Int = if (entity.inclusive) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        statement.bindText(10, entity.discount)
        statement.bindText(11, entity.gstRate)
        statement.bindText(12, entity.taxable)
        statement.bindText(13, entity.tax)
        statement.bindText(14, entity.lineTotal)
        // position is an Int widened to Long for binding. Only Int values are written here, so the
        // toInt() on the read side gives back the same number.
        statement.bindLong(15, entity.position.toLong())
      }
    }
    // Purchases follow the invoice layout with supplier fields in place of customer fields, add
    // transport and otherCharges, and have no due date. That gives 23 columns, with supplierId as
    // the only nullable one.
    this.__insertAdapterOfPurchaseEntity = object : EntityInsertAdapter<PurchaseEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `purchases` (`id`,`number`,`supplierId`,`supplierName`,`supplierStateCode`,`supplierBillNo`,`dateMillis`,`paymentMode`,`status`,`isGst`,`subtotal`,`discount`,`taxable`,`cgst`,`sgst`,`igst`,`transport`,`otherCharges`,`roundOff`,`grandTotal`,`notes`,`createdAt`,`paidAmount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PurchaseEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.number)
        // supplierId, the only nullable column in this table, binds NULL at index 3 when the
        // entity has none.
        val _tmpSupplierId: String? = entity.supplierId
        if (_tmpSupplierId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpSupplierId)
        }
        statement.bindText(4, entity.supplierName)
        statement.bindText(5, entity.supplierStateCode)
        statement.bindText(6, entity.supplierBillNo)
        statement.bindLong(7, entity.dateMillis)
        statement.bindText(8, entity.paymentMode)
        statement.bindText(9, entity.status)
        // isGst sits at index 10 here, not 9 as in invoices, because supplierBillNo shifts the
        // later columns by one.
        val _tmp: Int = if (entity.isGst) 1 else 0
        statement.bindLong(10, _tmp.toLong())
        statement.bindText(11, entity.subtotal)
        statement.bindText(12, entity.discount)
        statement.bindText(13, entity.taxable)
        statement.bindText(14, entity.cgst)
        statement.bindText(15, entity.sgst)
        statement.bindText(16, entity.igst)
        statement.bindText(17, entity.transport)
        statement.bindText(18, entity.otherCharges)
        statement.bindText(19, entity.roundOff)
        statement.bindText(20, entity.grandTotal)
        statement.bindText(21, entity.notes)
        statement.bindLong(22, entity.createdAt)
        statement.bindText(23, entity.paidAmount)
      }
    }
    // Purchase lines use the same 15-column layout as invoice lines, with purchaseId as the parent
    // key; purchaseLines() and deletePurchaseLines depend on that column.
    this.__insertAdapterOfPurchaseLineEntity = object : EntityInsertAdapter<PurchaseLineEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `purchase_lines` (`id`,`purchaseId`,`productId`,`name`,`hsn`,`qty`,`unit`,`rate`,`inclusive`,`discount`,`gstRate`,`taxable`,`tax`,`lineTotal`,`position`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PurchaseLineEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.purchaseId)
        // A purchase line without a product binds NULL at index 3, the same as invoice lines.
        val _tmpProductId: String? = entity.productId
        if (_tmpProductId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpProductId)
        }
        statement.bindText(4, entity.name)
        statement.bindText(5, entity.hsn)
        statement.bindText(6, entity.qty)
        statement.bindText(7, entity.unit)
        statement.bindText(8, entity.rate)
        val _tmp: Int = if (entity.inclusive) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        statement.bindText(10, entity.discount)
        statement.bindText(11, entity.gstRate)
        statement.bindText(12, entity.taxable)
        statement.bindText(13, entity.tax)
        statement.bindText(14, entity.lineTotal)
        statement.bindLong(15, entity.position.toLong())
      }
    }
    // The quotation adapter has two nullable columns, customerId at index 3 and convertedInvoiceId
    // at index 9. validTillMillis is a second timestamp next to dateMillis, and docType is stored
    // as text.
    this.__insertAdapterOfQuotationEntity = object : EntityInsertAdapter<QuotationEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `quotations` (`id`,`number`,`customerId`,`customerName`,`customerStateCode`,`dateMillis`,`validTillMillis`,`status`,`convertedInvoiceId`,`subtotal`,`discount`,`taxable`,`cgst`,`sgst`,`igst`,`roundOff`,`grandTotal`,`notes`,`createdAt`,`docType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: QuotationEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.number)
        val _tmpCustomerId: String? = entity.customerId
        if (_tmpCustomerId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpCustomerId)
        }
        statement.bindText(4, entity.customerName)
        statement.bindText(5, entity.customerStateCode)
        statement.bindLong(6, entity.dateMillis)
        statement.bindLong(7, entity.validTillMillis)
        statement.bindText(8, entity.status)
        // convertedInvoiceId is written as NULL whenever the entity's value is null; quotations()
        // restores null through isNull on the same column.
        val _tmpConvertedInvoiceId: String? = entity.convertedInvoiceId
        if (_tmpConvertedInvoiceId == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpConvertedInvoiceId)
        }
        statement.bindText(10, entity.subtotal)
        statement.bindText(11, entity.discount)
        statement.bindText(12, entity.taxable)
        statement.bindText(13, entity.cgst)
        statement.bindText(14, entity.sgst)
        statement.bindText(15, entity.igst)
        statement.bindText(16, entity.roundOff)
        statement.bindText(17, entity.grandTotal)
        statement.bindText(18, entity.notes)
        statement.bindLong(19, entity.createdAt)
        statement.bindText(20, entity.docType)
      }
    }
    // Quotation lines mirror invoice lines, keyed by quotationId, with the same nullable productId
    // and integer position.
    this.__insertAdapterOfQuotationLineEntity = object : EntityInsertAdapter<QuotationLineEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `quotation_lines` (`id`,`quotationId`,`productId`,`name`,`hsn`,`qty`,`unit`,`rate`,`inclusive`,`discount`,`gstRate`,`taxable`,`tax`,`lineTotal`,`position`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: QuotationLineEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.quotationId)
        val _tmpProductId: String? = entity.productId
        if (_tmpProductId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpProductId)
        }
        statement.bindText(4, entity.name)
        statement.bindText(5, entity.hsn)
        statement.bindText(6, entity.qty)
        statement.bindText(7, entity.unit)
        statement.bindText(8, entity.rate)
        val _tmp: Int = if (entity.inclusive) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        statement.bindText(10, entity.discount)
        statement.bindText(11, entity.gstRate)
        statement.bindText(12, entity.taxable)
        statement.bindText(13, entity.tax)
        statement.bindText(14, entity.lineTotal)
        statement.bindLong(15, entity.position.toLong())
      }
    }
    // Payments bind customerId as non-null text, unlike invoices and quotations, and payments()
    // reads it back without a null check. allocatedTo, kind and number are stored as plain text.
    this.__insertAdapterOfPaymentEntity = object : EntityInsertAdapter<PaymentEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `payments` (`id`,`customerId`,`customerName`,`amount`,`mode`,`dateMillis`,`note`,`allocatedTo`,`createdAt`,`kind`,`number`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PaymentEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.customerId)
        statement.bindText(3, entity.customerName)
        statement.bindText(4, entity.amount)
        statement.bindText(5, entity.mode)
        statement.bindLong(6, entity.dateMillis)
        statement.bindText(7, entity.note)
        statement.bindText(8, entity.allocatedTo)
        statement.bindLong(9, entity.createdAt)
        statement.bindText(10, entity.kind)
        statement.bindText(11, entity.number)
      }
    }
    // Expenses store lines as a single text column, so whatever structure the entity keeps in
    // lines is written and read as one string. partyId and tax are also plain non-null text.
    this.__insertAdapterOfExpenseEntity = object : EntityInsertAdapter<ExpenseEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `expenses` (`id`,`category`,`title`,`amount`,`mode`,`dateMillis`,`paidTo`,`note`,`createdAt`,`partyId`,`tax`,`reference`,`lines`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ExpenseEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.category)
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.amount)
        statement.bindText(5, entity.mode)
        statement.bindLong(6, entity.dateMillis)
        statement.bindText(7, entity.paidTo)
        statement.bindText(8, entity.note)
        statement.bindLong(9, entity.createdAt)
        statement.bindText(10, entity.partyId)
        statement.bindText(11, entity.tax)
        statement.bindText(12, entity.reference)
        statement.bindText(13, entity.lines)
      }
    }
    // Stock movements store qty as text and refId as the only nullable column, bound as NULL at
    // index 5 when absent.
    this.__insertAdapterOfStockMovementEntity = object : EntityInsertAdapter<StockMovementEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `stock_movements` (`id`,`productId`,`type`,`qty`,`refId`,`note`,`createdAt`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: StockMovementEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.productId)
        statement.bindText(3, entity.type)
        statement.bindText(4, entity.qty)
        val _tmpRefId: String? = entity.refId
        if (_tmpRefId == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpRefId)
        }
        statement.bindText(6, entity.note)
        statement.bindLong(7, entity.createdAt)
      }
    }
    // sync_state rows hold kind, uid, a hash string and updatedMs as an integer; upsertStates
    // writes them in batches and states() reads them all back.
    this.__insertAdapterOfSyncStateEntity = object : EntityInsertAdapter<SyncStateEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `sync_state` (`kind`,`uid`,`hash`,`updatedMs`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SyncStateEntity) {
        statement.bindText(1, entity.kind)
        statement.bindText(2, entity.uid)
        statement.bindText(3, entity.hash)
        statement.bindLong(4, entity.updatedMs)
      }
    }
  }

  /**
   * performSuspending(__db, false, true) opens a writable connection, runs the block inside a
   * transaction and suspends the caller instead of blocking. The adapter prepares the REPLACE
   * statement, binds the entity and steps it once. An exception thrown by SQLite propagates to the
   * caller and the transaction is rolled back.
   */
  public override suspend fun upsertBusiness(b: BusinessEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfBusinessEntity.insert(_connection, b)
  }

  /**
   * Same write path as upsertBusiness; a product with an existing id is replaced as a whole row.
   */
  public override suspend fun upsertProduct(p: ProductEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfProductEntity.insert(_connection, p)
  }

  public override suspend fun upsertCustomer(c: CustomerEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfCustomerEntity.insert(_connection, c)
  }

  /**
   * Writes only the invoice header. Its lines go through upsertInvoiceLines in a separate call and
   * a separate transaction.
   */
  public override suspend fun upsertInvoice(i: InvoiceEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfInvoiceEntity.insert(_connection, i)
  }

  /**
   * The whole list is written in one transaction, so if one element fails, for example the third
   * of five lines, none of the five remain. An empty list writes nothing. Upserting does not
   * remove stored lines whose ids are missing from the list, so replacing an invoice's lines means
   * calling deleteInvoiceLines first. Those are two transactions, so a failure between them leaves
   * the invoice with no lines.
   */
  public override suspend fun upsertInvoiceLines(l: List<InvoiceLineEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfInvoiceLineEntity.insert(_connection, l)
  }

  public override suspend fun upsertPurchase(p: PurchaseEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfPurchaseEntity.insert(_connection, p)
  }

  /**
   * Same batch rules as upsertInvoiceLines: all-or-nothing per call, and stale lines stay until
   * deletePurchaseLines removes them.
   */
  public override suspend fun upsertPurchaseLines(l: List<PurchaseLineEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPurchaseLineEntity.insert(_connection, l)
  }

  public override suspend fun upsertQuotation(q: QuotationEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfQuotationEntity.insert(_connection, q)
  }

  /**
   * Same batch rules as the other line upserts, applied to quotation_lines.
   */
  public override suspend fun upsertQuotationLines(l: List<QuotationLineEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfQuotationLineEntity.insert(_connection, l)
  }

  public override suspend fun upsertPayment(p: PaymentEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfPaymentEntity.insert(_connection, p)
  }

  public override suspend fun upsertExpense(e: ExpenseEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfExpenseEntity.insert(_connection, e)
  }

  /**
   * Writes one stock movement row; the product's stored currentStock text is not changed by this
   * call.
   */
  public override suspend fun upsertStockMovement(m: StockMovementEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfStockMovementEntity.insert(_connection, m)
  }

  /**
   * Writes a batch of sync states in one transaction. Combined with clearStates it replaces the
   * whole table, but the two calls run in separate transactions.
   */
  public override suspend fun upsertStates(s: List<SyncStateEntity>): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfSyncStateEntity.insert(_connection, s)
  }

  /**
   * Reads run with isReadOnly = true and inTransaction = false, so no write transaction is opened
   * for a plain select.
   */
  public override suspend fun business(): BusinessEntity? {
    // Only rows storing exactly 1 match. The bind code writes only 1 or 0, so this agrees with it.
    // Without ORDER BY, which row is returned when several are active is not fixed by the query.
    val _sql: String = "SELECT * FROM businesses WHERE isActive = 1 LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The try/finally makes sure the prepared statement is closed even if a column lookup or a
      // row conversion throws.
      try {
        // Column indexes are found by name, so the order of columns in SELECT * does not matter.
        // getColumnIndexOrThrow throws before any row is read if a named column is missing from
        // the result.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfGstin: Int = getColumnIndexOrThrow(_stmt, "gstin")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfStateCode: Int = getColumnIndexOrThrow(_stmt, "stateCode")
        val _columnIndexOfUpiId: Int = getColumnIndexOrThrow(_stmt, "upiId")
        val _columnIndexOfUpiName: Int = getColumnIndexOrThrow(_stmt, "upiName")
        val _columnIndexOfBankName: Int = getColumnIndexOrThrow(_stmt, "bankName")
        val _columnIndexOfAccountNo: Int = getColumnIndexOrThrow(_stmt, "accountNo")
        val _columnIndexOfIfsc: Int = getColumnIndexOrThrow(_stmt, "ifsc")
        val _columnIndexOfAccountHolder: Int = getColumnIndexOrThrow(_stmt, "accountHolder")
        val _columnIndexOfLogo: Int = getColumnIndexOrThrow(_stmt, "logo")
        val _columnIndexOfSignature: Int = getColumnIndexOrThrow(_stmt, "signature")
        val _columnIndexOfLegalName: Int = getColumnIndexOrThrow(_stmt, "legalName")
        val _columnIndexOfWebsite: Int = getColumnIndexOrThrow(_stmt, "website")
        val _columnIndexOfBusinessType: Int = getColumnIndexOrThrow(_stmt, "businessType")
        val _columnIndexOfGstType: Int = getColumnIndexOrThrow(_stmt, "gstType")
        val _columnIndexOfPan: Int = getColumnIndexOrThrow(_stmt, "pan")
        val _columnIndexOfLine1: Int = getColumnIndexOrThrow(_stmt, "line1")
        val _columnIndexOfLine2: Int = getColumnIndexOrThrow(_stmt, "line2")
        val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "city")
        val _columnIndexOfPincode: Int = getColumnIndexOrThrow(_stmt, "pincode")
        val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
        val _columnIndexOfInvoicePrefix: Int = getColumnIndexOrThrow(_stmt, "invoicePrefix")
        val _columnIndexOfInvoiceStart: Int = getColumnIndexOrThrow(_stmt, "invoiceStart")
        val _columnIndexOfInvoiceTerms: Int = getColumnIndexOrThrow(_stmt, "invoiceTerms")
        val _columnIndexOfInvoiceNotes: Int = getColumnIndexOrThrow(_stmt, "invoiceNotes")
        val _columnIndexOfPaymentQr: Int = getColumnIndexOrThrow(_stmt, "paymentQr")
        val _columnIndexOfLogoSrc: Int = getColumnIndexOrThrow(_stmt, "logoSrc")
        val _columnIndexOfSignatureSrc: Int = getColumnIndexOrThrow(_stmt, "signatureSrc")
        val _columnIndexOfQrSrc: Int = getColumnIndexOrThrow(_stmt, "qrSrc")
        // A single step() decides the result: true means the first matching row is converted, and
        // false means no active business exists and null is returned.
        val _result: BusinessEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          // gstin is the only business column checked with isNull; every other column is read as
          // non-null text or an integer to match BusinessEntity's parameters.
          val _tmpGstin: String?
          if (_stmt.isNull(_columnIndexOfGstin)) {
            _tmpGstin = null
          } else {
            _tmpGstin = _stmt.getText(_columnIndexOfGstin)
          }
          val _tmpIsActive: Boolean
          val _tmp: Int
          // isActive is read as a Long, narrowed to Int and compared with 0, so a stored 1 becomes
          // true and 0 becomes false.
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpStateCode: String
          _tmpStateCode = _stmt.getText(_columnIndexOfStateCode)
          val _tmpUpiId: String
          _tmpUpiId = _stmt.getText(_columnIndexOfUpiId)
          val _tmpUpiName: String
          _tmpUpiName = _stmt.getText(_columnIndexOfUpiName)
          val _tmpBankName: String
          _tmpBankName = _stmt.getText(_columnIndexOfBankName)
          val _tmpAccountNo: String
          _tmpAccountNo = _stmt.getText(_columnIndexOfAccountNo)
          val _tmpIfsc: String
          _tmpIfsc = _stmt.getText(_columnIndexOfIfsc)
          val _tmpAccountHolder: String
          _tmpAccountHolder = _stmt.getText(_columnIndexOfAccountHolder)
          val _tmpLogo: String
          _tmpLogo = _stmt.getText(_columnIndexOfLogo)
          val _tmpSignature: String
          _tmpSignature = _stmt.getText(_columnIndexOfSignature)
          val _tmpLegalName: String
          _tmpLegalName = _stmt.getText(_columnIndexOfLegalName)
          val _tmpWebsite: String
          _tmpWebsite = _stmt.getText(_columnIndexOfWebsite)
          val _tmpBusinessType: String
          _tmpBusinessType = _stmt.getText(_columnIndexOfBusinessType)
          val _tmpGstType: String
          _tmpGstType = _stmt.getText(_columnIndexOfGstType)
          val _tmpPan: String
          _tmpPan = _stmt.getText(_columnIndexOfPan)
          val _tmpLine1: String
          _tmpLine1 = _stmt.getText(_columnIndexOfLine1)
          val _tmpLine2: String
          _tmpLine2 = _stmt.getText(_columnIndexOfLine2)
          val _tmpCity: String
          _tmpCity = _stmt.getText(_columnIndexOfCity)
          val _tmpPincode: String
          _tmpPincode = _stmt.getText(_columnIndexOfPincode)
          val _tmpCountry: String
          _tmpCountry = _stmt.getText(_columnIndexOfCountry)
          val _tmpInvoicePrefix: String
          _tmpInvoicePrefix = _stmt.getText(_columnIndexOfInvoicePrefix)
          val _tmpInvoiceStart: String
          _tmpInvoiceStart = _stmt.getText(_columnIndexOfInvoiceStart)
          val _tmpInvoiceTerms: String
          _tmpInvoiceTerms = _stmt.getText(_columnIndexOfInvoiceTerms)
          val _tmpInvoiceNotes: String
          _tmpInvoiceNotes = _stmt.getText(_columnIndexOfInvoiceNotes)
          val _tmpPaymentQr: String
          _tmpPaymentQr = _stmt.getText(_columnIndexOfPaymentQr)
          val _tmpLogoSrc: String
          _tmpLogoSrc = _stmt.getText(_columnIndexOfLogoSrc)
          val _tmpSignatureSrc: String
          _tmpSignatureSrc = _stmt.getText(_columnIndexOfSignatureSrc)
          val _tmpQrSrc: String
          _tmpQrSrc = _stmt.getText(_columnIndexOfQrSrc)
          // Arguments are passed by position and must follow BusinessEntity's constructor order.
          // Reordering the entity's String parameters would swap values here without any compile
          // error.
          _result =
              BusinessEntity(_tmpId,_tmpName,_tmpGstin,_tmpIsActive,_tmpPhone,_tmpEmail,_tmpAddress,_tmpStateCode,_tmpUpiId,_tmpUpiName,_tmpBankName,_tmpAccountNo,_tmpIfsc,_tmpAccountHolder,_tmpLogo,_tmpSignature,_tmpLegalName,_tmpWebsite,_tmpBusinessType,_tmpGstType,_tmpPan,_tmpLine1,_tmpLine2,_tmpCity,_tmpPincode,_tmpCountry,_tmpInvoicePrefix,_tmpInvoiceStart,_tmpInvoiceTerms,_tmpInvoiceNotes,_tmpPaymentQr,_tmpLogoSrc,_tmpSignatureSrc,_tmpQrSrc)
        } else {
          _result = null
        }
        // return@performSuspending leaves only the lambda, so the finally block still closes the
        // statement before the value reaches the caller.
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A full-table read with no filter and no ORDER BY, so row order is whatever SQLite returns. An
   * empty table gives an empty list, never null.
   */
  public override suspend fun products(): List<ProductEntity> {
    val _sql: String = "SELECT * FROM products"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfHsn: Int = getColumnIndexOrThrow(_stmt, "hsn")
        val _columnIndexOfGstRate: Int = getColumnIndexOrThrow(_stmt, "gstRate")
        val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfSku: Int = getColumnIndexOrThrow(_stmt, "sku")
        val _columnIndexOfBarcode: Int = getColumnIndexOrThrow(_stmt, "barcode")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfBrand: Int = getColumnIndexOrThrow(_stmt, "brand")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfPurchasePrice: Int = getColumnIndexOrThrow(_stmt, "purchasePrice")
        val _columnIndexOfMrp: Int = getColumnIndexOrThrow(_stmt, "mrp")
        val _columnIndexOfWholesalePrice: Int = getColumnIndexOrThrow(_stmt, "wholesalePrice")
        val _columnIndexOfCurrentStock: Int = getColumnIndexOrThrow(_stmt, "currentStock")
        val _columnIndexOfMinStock: Int = getColumnIndexOrThrow(_stmt, "minStock")
        val _columnIndexOfPhoto: Int = getColumnIndexOrThrow(_stmt, "photo")
        val _columnIndexOfPriceInclusive: Int = getColumnIndexOrThrow(_stmt, "priceInclusive")
        // The list grows by one entity per row stepped; nothing is returned until every row has
        // been converted.
        val _result: MutableList<ProductEntity> = mutableListOf()
        // step() returns false once the rows run out, which ends the loop; for an empty table the
        // loop body never runs.
        while (_stmt.step()) {
          val _item: ProductEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpHsn: String
          _tmpHsn = _stmt.getText(_columnIndexOfHsn)
          val _tmpGstRate: String
          _tmpGstRate = _stmt.getText(_columnIndexOfGstRate)
          val _tmpPrice: String
          _tmpPrice = _stmt.getText(_columnIndexOfPrice)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpSku: String
          _tmpSku = _stmt.getText(_columnIndexOfSku)
          val _tmpBarcode: String
          _tmpBarcode = _stmt.getText(_columnIndexOfBarcode)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpBrand: String
          _tmpBrand = _stmt.getText(_columnIndexOfBrand)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpPurchasePrice: String
          _tmpPurchasePrice = _stmt.getText(_columnIndexOfPurchasePrice)
          val _tmpMrp: String
          _tmpMrp = _stmt.getText(_columnIndexOfMrp)
          val _tmpWholesalePrice: String
          _tmpWholesalePrice = _stmt.getText(_columnIndexOfWholesalePrice)
          val _tmpCurrentStock: String
          _tmpCurrentStock = _stmt.getText(_columnIndexOfCurrentStock)
          val _tmpMinStock: String
          _tmpMinStock = _stmt.getText(_columnIndexOfMinStock)
          val _tmpPhoto: String
          _tmpPhoto = _stmt.getText(_columnIndexOfPhoto)
          val _tmpPriceInclusive: Boolean
          val _tmp: Int
          // priceInclusive follows the same Long to Int to non-zero conversion used for every
          // boolean column in this class.
          _tmp = _stmt.getLong(_columnIndexOfPriceInclusive).toInt()
          _tmpPriceInclusive = _tmp != 0
          _item =
              ProductEntity(_tmpId,_tmpName,_tmpHsn,_tmpGstRate,_tmpPrice,_tmpUnit,_tmpCreatedAt,_tmpSku,_tmpBarcode,_tmpCategory,_tmpBrand,_tmpDescription,_tmpPurchasePrice,_tmpMrp,_tmpWholesalePrice,_tmpCurrentStock,_tmpMinStock,_tmpPhoto,_tmpPriceInclusive)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads every customer row unordered; gstin is the only field that can come back null.
   */
  public override suspend fun customers(): List<CustomerEntity> {
    val _sql: String = "SELECT * FROM customers"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfGstin: Int = getColumnIndexOrThrow(_stmt, "gstin")
        val _columnIndexOfStateCode: Int = getColumnIndexOrThrow(_stmt, "stateCode")
        val _columnIndexOfStateName: Int = getColumnIndexOrThrow(_stmt, "stateName")
        val _columnIndexOfWhatsapp: Int = getColumnIndexOrThrow(_stmt, "whatsapp")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfArea: Int = getColumnIndexOrThrow(_stmt, "area")
        val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "city")
        val _columnIndexOfPincode: Int = getColumnIndexOrThrow(_stmt, "pincode")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _result: MutableList<CustomerEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CustomerEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          // A NULL gstin maps to null instead of calling getText on an empty column.
          val _tmpGstin: String?
          if (_stmt.isNull(_columnIndexOfGstin)) {
            _tmpGstin = null
          } else {
            _tmpGstin = _stmt.getText(_columnIndexOfGstin)
          }
          val _tmpStateCode: String
          _tmpStateCode = _stmt.getText(_columnIndexOfStateCode)
          val _tmpStateName: String
          _tmpStateName = _stmt.getText(_columnIndexOfStateName)
          val _tmpWhatsapp: String
          _tmpWhatsapp = _stmt.getText(_columnIndexOfWhatsapp)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpArea: String
          _tmpArea = _stmt.getText(_columnIndexOfArea)
          val _tmpCity: String
          _tmpCity = _stmt.getText(_columnIndexOfCity)
          val _tmpPincode: String
          _tmpPincode = _stmt.getText(_columnIndexOfPincode)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          _item =
              CustomerEntity(_tmpId,_tmpName,_tmpPhone,_tmpGstin,_tmpStateCode,_tmpStateName,_tmpWhatsapp,_tmpEmail,_tmpAddress,_tmpArea,_tmpCity,_tmpPincode,_tmpCreatedAt,_tmpKind)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns all invoice headers without their lines; callers pair them with invoiceLines() by id.
   */
  public override suspend fun invoices(): List<InvoiceEntity> {
    val _sql: String = "SELECT * FROM invoices"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
        val _columnIndexOfCustomerName: Int = getColumnIndexOrThrow(_stmt, "customerName")
        val _columnIndexOfCustomerStateCode: Int = getColumnIndexOrThrow(_stmt, "customerStateCode")
        val _columnIndexOfDateMillis: Int = getColumnIndexOrThrow(_stmt, "dateMillis")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "paymentMode")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfIsGst: Int = getColumnIndexOrThrow(_stmt, "isGst")
        val _columnIndexOfSubtotal: Int = getColumnIndexOrThrow(_stmt, "subtotal")
        val _columnIndexOfDiscount: Int = getColumnIndexOrThrow(_stmt, "discount")
        val _columnIndexOfTaxable: Int = getColumnIndexOrThrow(_stmt, "taxable")
        val _columnIndexOfCgst: Int = getColumnIndexOrThrow(_stmt, "cgst")
        val _columnIndexOfSgst: Int = getColumnIndexOrThrow(_stmt, "sgst")
        val _columnIndexOfIgst: Int = getColumnIndexOrThrow(_stmt, "igst")
        val _columnIndexOfRoundOff: Int = getColumnIndexOrThrow(_stmt, "roundOff")
        val _columnIndexOfGrandTotal: Int = getColumnIndexOrThrow(_stmt, "grandTotal")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfPaidAmount: Int = getColumnIndexOrThrow(_stmt, "paidAmount")
        val _columnIndexOfDueDateMillis: Int = getColumnIndexOrThrow(_stmt, "dueDateMillis")
        val _result: MutableList<InvoiceEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: InvoiceEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpNumber: String
          _tmpNumber = _stmt.getText(_columnIndexOfNumber)
          // customerId is restored to null when the stored value is NULL, matching the bindNull
          // path in the invoice adapter.
          val _tmpCustomerId: String?
          if (_stmt.isNull(_columnIndexOfCustomerId)) {
            _tmpCustomerId = null
          } else {
            _tmpCustomerId = _stmt.getText(_columnIndexOfCustomerId)
          }
          val _tmpCustomerName: String
          _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName)
          val _tmpCustomerStateCode: String
          _tmpCustomerStateCode = _stmt.getText(_columnIndexOfCustomerStateCode)
          val _tmpDateMillis: Long
          _tmpDateMillis = _stmt.getLong(_columnIndexOfDateMillis)
          val _tmpPaymentMode: String
          _tmpPaymentMode = _stmt.getText(_columnIndexOfPaymentMode)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpIsGst: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsGst).toInt()
          _tmpIsGst = _tmp != 0
          val _tmpSubtotal: String
          _tmpSubtotal = _stmt.getText(_columnIndexOfSubtotal)
          val _tmpDiscount: String
          _tmpDiscount = _stmt.getText(_columnIndexOfDiscount)
          val _tmpTaxable: String
          _tmpTaxable = _stmt.getText(_columnIndexOfTaxable)
          val _tmpCgst: String
          _tmpCgst = _stmt.getText(_columnIndexOfCgst)
          val _tmpSgst: String
          _tmpSgst = _stmt.getText(_columnIndexOfSgst)
          val _tmpIgst: String
          _tmpIgst = _stmt.getText(_columnIndexOfIgst)
          val _tmpRoundOff: String
          _tmpRoundOff = _stmt.getText(_columnIndexOfRoundOff)
          val _tmpGrandTotal: String
          _tmpGrandTotal = _stmt.getText(_columnIndexOfGrandTotal)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpPaidAmount: String
          _tmpPaidAmount = _stmt.getText(_columnIndexOfPaidAmount)
          // dueDateMillis is read as a plain Long with no null check, so the column is expected to
          // hold a number on every row.
          val _tmpDueDateMillis: Long
          _tmpDueDateMillis = _stmt.getLong(_columnIndexOfDueDateMillis)
          _item =
              InvoiceEntity(_tmpId,_tmpNumber,_tmpCustomerId,_tmpCustomerName,_tmpCustomerStateCode,_tmpDateMillis,_tmpPaymentMode,_tmpStatus,_tmpIsGst,_tmpSubtotal,_tmpDiscount,_tmpTaxable,_tmpCgst,_tmpSgst,_tmpIgst,_tmpRoundOff,_tmpGrandTotal,_tmpNotes,_tmpCreatedAt,_tmpPaidAmount,_tmpDueDateMillis)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lines from all invoices are sorted together by position, not grouped by invoice. For example,
   * invoice A with positions 0 and 1 and invoice B with position 0 come out as A0 and B0 in either
   * order, then A1. Grouping by invoiceId afterwards keeps each invoice's lines in order, but SQL
   * leaves ties between equal positions unordered.
   */
  public override suspend fun invoiceLines(): List<InvoiceLineEntity> {
    val _sql: String = "SELECT * FROM invoice_lines ORDER BY position"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfInvoiceId: Int = getColumnIndexOrThrow(_stmt, "invoiceId")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfHsn: Int = getColumnIndexOrThrow(_stmt, "hsn")
        val _columnIndexOfQty: Int = getColumnIndexOrThrow(_stmt, "qty")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfRate: Int = getColumnIndexOrThrow(_stmt, "rate")
        val _columnIndexOfInclusive: Int = getColumnIndexOrThrow(_stmt, "inclusive")
        val _columnIndexOfDiscount: Int = getColumnIndexOrThrow(_stmt, "discount")
        val _columnIndexOfGstRate: Int = getColumnIndexOrThrow(_stmt, "gstRate")
        val _columnIndexOfTaxable: Int = getColumnIndexOrThrow(_stmt, "taxable")
        val _columnIndexOfTax: Int = getColumnIndexOrThrow(_stmt, "tax")
        val _columnIndexOfLineTotal: Int = getColumnIndexOrThrow(_stmt, "lineTotal")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _result: MutableList<InvoiceLineEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: InvoiceLineEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpInvoiceId: String
          _tmpInvoiceId = _stmt.getText(_columnIndexOfInvoiceId)
          val _tmpProductId: String?
          if (_stmt.isNull(_columnIndexOfProductId)) {
            _tmpProductId = null
          } else {
            _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpHsn: String
          _tmpHsn = _stmt.getText(_columnIndexOfHsn)
          val _tmpQty: String
          _tmpQty = _stmt.getText(_columnIndexOfQty)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpRate: String
          _tmpRate = _stmt.getText(_columnIndexOfRate)
          val _tmpInclusive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfInclusive).toInt()
          _tmpInclusive = _tmp != 0
          val _tmpDiscount: String
          _tmpDiscount = _stmt.getText(_columnIndexOfDiscount)
          val _tmpGstRate: String
          _tmpGstRate = _stmt.getText(_columnIndexOfGstRate)
          val _tmpTaxable: String
          _tmpTaxable = _stmt.getText(_columnIndexOfTaxable)
          val _tmpTax: String
          _tmpTax = _stmt.getText(_columnIndexOfTax)
          val _tmpLineTotal: String
          _tmpLineTotal = _stmt.getText(_columnIndexOfLineTotal)
          val _tmpPosition: Int
          // position is read as a Long and narrowed to Int, the reverse of the toLong() used when
          // binding.
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          _item =
              InvoiceLineEntity(_tmpId,_tmpInvoiceId,_tmpProductId,_tmpName,_tmpHsn,_tmpQty,_tmpUnit,_tmpRate,_tmpInclusive,_tmpDiscount,_tmpGstRate,_tmpTaxable,_tmpTax,_tmpLineTotal,_tmpPosition)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every purchase header unordered; supplierId is the only field that may be null.
   */
  public override suspend fun purchases(): List<PurchaseEntity> {
    val _sql: String = "SELECT * FROM purchases"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfSupplierId: Int = getColumnIndexOrThrow(_stmt, "supplierId")
        val _columnIndexOfSupplierName: Int = getColumnIndexOrThrow(_stmt, "supplierName")
        val _columnIndexOfSupplierStateCode: Int = getColumnIndexOrThrow(_stmt, "supplierStateCode")
        val _columnIndexOfSupplierBillNo: Int = getColumnIndexOrThrow(_stmt, "supplierBillNo")
        val _columnIndexOfDateMillis: Int = getColumnIndexOrThrow(_stmt, "dateMillis")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "paymentMode")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfIsGst: Int = getColumnIndexOrThrow(_stmt, "isGst")
        val _columnIndexOfSubtotal: Int = getColumnIndexOrThrow(_stmt, "subtotal")
        val _columnIndexOfDiscount: Int = getColumnIndexOrThrow(_stmt, "discount")
        val _columnIndexOfTaxable: Int = getColumnIndexOrThrow(_stmt, "taxable")
        val _columnIndexOfCgst: Int = getColumnIndexOrThrow(_stmt, "cgst")
        val _columnIndexOfSgst: Int = getColumnIndexOrThrow(_stmt, "sgst")
        val _columnIndexOfIgst: Int = getColumnIndexOrThrow(_stmt, "igst")
        val _columnIndexOfTransport: Int = getColumnIndexOrThrow(_stmt, "transport")
        val _columnIndexOfOtherCharges: Int = getColumnIndexOrThrow(_stmt, "otherCharges")
        val _columnIndexOfRoundOff: Int = getColumnIndexOrThrow(_stmt, "roundOff")
        val _columnIndexOfGrandTotal: Int = getColumnIndexOrThrow(_stmt, "grandTotal")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfPaidAmount: Int = getColumnIndexOrThrow(_stmt, "paidAmount")
        val _result: MutableList<PurchaseEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PurchaseEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpNumber: String
          _tmpNumber = _stmt.getText(_columnIndexOfNumber)
          // A NULL supplierId comes back as null, as the purchase adapter wrote it.
          val _tmpSupplierId: String?
          if (_stmt.isNull(_columnIndexOfSupplierId)) {
            _tmpSupplierId = null
          } else {
            _tmpSupplierId = _stmt.getText(_columnIndexOfSupplierId)
          }
          val _tmpSupplierName: String
          _tmpSupplierName = _stmt.getText(_columnIndexOfSupplierName)
          val _tmpSupplierStateCode: String
          _tmpSupplierStateCode = _stmt.getText(_columnIndexOfSupplierStateCode)
          val _tmpSupplierBillNo: String
          _tmpSupplierBillNo = _stmt.getText(_columnIndexOfSupplierBillNo)
          val _tmpDateMillis: Long
          _tmpDateMillis = _stmt.getLong(_columnIndexOfDateMillis)
          val _tmpPaymentMode: String
          _tmpPaymentMode = _stmt.getText(_columnIndexOfPaymentMode)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpIsGst: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsGst).toInt()
          _tmpIsGst = _tmp != 0
          val _tmpSubtotal: String
          _tmpSubtotal = _stmt.getText(_columnIndexOfSubtotal)
          val _tmpDiscount: String
          _tmpDiscount = _stmt.getText(_columnIndexOfDiscount)
          val _tmpTaxable: String
          _tmpTaxable = _stmt.getText(_columnIndexOfTaxable)
          val _tmpCgst: String
          _tmpCgst = _stmt.getText(_columnIndexOfCgst)
          val _tmpSgst: String
          _tmpSgst = _stmt.getText(_columnIndexOfSgst)
          val _tmpIgst: String
          _tmpIgst = _stmt.getText(_columnIndexOfIgst)
          val _tmpTransport: String
          _tmpTransport = _stmt.getText(_columnIndexOfTransport)
          val _tmpOtherCharges: String
          _tmpOtherCharges = _stmt.getText(_columnIndexOfOtherCharges)
          val _tmpRoundOff: String
          _tmpRoundOff = _stmt.getText(_columnIndexOfRoundOff)
          val _tmpGrandTotal: String
          _tmpGrandTotal = _stmt.getText(_columnIndexOfGrandTotal)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpPaidAmount: String
          _tmpPaidAmount = _stmt.getText(_columnIndexOfPaidAmount)
          _item =
              PurchaseEntity(_tmpId,_tmpNumber,_tmpSupplierId,_tmpSupplierName,_tmpSupplierStateCode,_tmpSupplierBillNo,_tmpDateMillis,_tmpPaymentMode,_tmpStatus,_tmpIsGst,_tmpSubtotal,_tmpDiscount,_tmpTaxable,_tmpCgst,_tmpSgst,_tmpIgst,_tmpTransport,_tmpOtherCharges,_tmpRoundOff,_tmpGrandTotal,_tmpNotes,_tmpCreatedAt,_tmpPaidAmount)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same ordering rules as invoiceLines(): sorted only by position across all purchases, so
   * callers group by purchaseId.
   */
  public override suspend fun purchaseLines(): List<PurchaseLineEntity> {
    val _sql: String = "SELECT * FROM purchase_lines ORDER BY position"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPurchaseId: Int = getColumnIndexOrThrow(_stmt, "purchaseId")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfHsn: Int = getColumnIndexOrThrow(_stmt, "hsn")
        val _columnIndexOfQty: Int = getColumnIndexOrThrow(_stmt, "qty")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfRate: Int = getColumnIndexOrThrow(_stmt, "rate")
        val _columnIndexOfInclusive: Int = getColumnIndexOrThrow(_stmt, "inclusive")
        val _columnIndexOfDiscount: Int = getColumnIndexOrThrow(_stmt, "discount")
        val _columnIndexOfGstRate: Int = getColumnIndexOrThrow(_stmt, "gstRate")
        val _columnIndexOfTaxable: Int = getColumnIndexOrThrow(_stmt, "taxable")
        val _columnIndexOfTax: Int = getColumnIndexOrThrow(_stmt, "tax")
        val _columnIndexOfLineTotal: Int = getColumnIndexOrThrow(_stmt, "lineTotal")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _result: MutableList<PurchaseLineEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PurchaseLineEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpPurchaseId: String
          _tmpPurchaseId = _stmt.getText(_columnIndexOfPurchaseId)
          val _tmpProductId: String?
          if (_stmt.isNull(_columnIndexOfProductId)) {
            _tmpProductId = null
          } else {
            _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpHsn: String
          _tmpHsn = _stmt.getText(_columnIndexOfHsn)
          val _tmpQty: String
          _tmpQty = _stmt.getText(_columnIndexOfQty)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpRate: String
          _tmpRate = _stmt.getText(_columnIndexOfRate)
          val _tmpInclusive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfInclusive).toInt()
          _tmpInclusive = _tmp != 0
          val _tmpDiscount: String
          _tmpDiscount = _stmt.getText(_columnIndexOfDiscount)
          val _tmpGstRate: String
          _tmpGstRate = _stmt.getText(_columnIndexOfGstRate)
          val _tmpTaxable: String
          _tmpTaxable = _stmt.getText(_columnIndexOfTaxable)
          val _tmpTax: String
          _tmpTax = _stmt.getText(_columnIndexOfTax)
          val _tmpLineTotal: String
          _tmpLineTotal = _stmt.getText(_columnIndexOfLineTotal)
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          _item =
              PurchaseLineEntity(_tmpId,_tmpPurchaseId,_tmpProductId,_tmpName,_tmpHsn,_tmpQty,_tmpUnit,_tmpRate,_tmpInclusive,_tmpDiscount,_tmpGstRate,_tmpTaxable,_tmpTax,_tmpLineTotal,_tmpPosition)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads all quotations unordered; customerId and convertedInvoiceId are the two fields that may
   * come back null.
   */
  public override suspend fun quotations(): List<QuotationEntity> {
    val _sql: String = "SELECT * FROM quotations"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
        val _columnIndexOfCustomerName: Int = getColumnIndexOrThrow(_stmt, "customerName")
        val _columnIndexOfCustomerStateCode: Int = getColumnIndexOrThrow(_stmt, "customerStateCode")
        val _columnIndexOfDateMillis: Int = getColumnIndexOrThrow(_stmt, "dateMillis")
        val _columnIndexOfValidTillMillis: Int = getColumnIndexOrThrow(_stmt, "validTillMillis")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfConvertedInvoiceId: Int = getColumnIndexOrThrow(_stmt, "convertedInvoiceId")
        val _columnIndexOfSubtotal: Int = getColumnIndexOrThrow(_stmt, "subtotal")
        val _columnIndexOfDiscount: Int = getColumnIndexOrThrow(_stmt, "discount")
        val _columnIndexOfTaxable: Int = getColumnIndexOrThrow(_stmt, "taxable")
        val _columnIndexOfCgst: Int = getColumnIndexOrThrow(_stmt, "cgst")
        val _columnIndexOfSgst: Int = getColumnIndexOrThrow(_stmt, "sgst")
        val _columnIndexOfIgst: Int = getColumnIndexOrThrow(_stmt, "igst")
        val _columnIndexOfRoundOff: Int = getColumnIndexOrThrow(_stmt, "roundOff")
        val _columnIndexOfGrandTotal: Int = getColumnIndexOrThrow(_stmt, "grandTotal")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfDocType: Int = getColumnIndexOrThrow(_stmt, "docType")
        val _result: MutableList<QuotationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: QuotationEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpNumber: String
          _tmpNumber = _stmt.getText(_columnIndexOfNumber)
          val _tmpCustomerId: String?
          if (_stmt.isNull(_columnIndexOfCustomerId)) {
            _tmpCustomerId = null
          } else {
            _tmpCustomerId = _stmt.getText(_columnIndexOfCustomerId)
          }
          val _tmpCustomerName: String
          _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName)
          val _tmpCustomerStateCode: String
          _tmpCustomerStateCode = _stmt.getText(_columnIndexOfCustomerStateCode)
          val _tmpDateMillis: Long
          _tmpDateMillis = _stmt.getLong(_columnIndexOfDateMillis)
          val _tmpValidTillMillis: Long
          _tmpValidTillMillis = _stmt.getLong(_columnIndexOfValidTillMillis)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          // convertedInvoiceId gets its own isNull check, independent of customerId, so either can
          // be null without the other.
          val _tmpConvertedInvoiceId: String?
          if (_stmt.isNull(_columnIndexOfConvertedInvoiceId)) {
            _tmpConvertedInvoiceId = null
          } else {
            _tmpConvertedInvoiceId = _stmt.getText(_columnIndexOfConvertedInvoiceId)
          }
          val _tmpSubtotal: String
          _tmpSubtotal = _stmt.getText(_columnIndexOfSubtotal)
          val _tmpDiscount: String
          _tmpDiscount = _stmt.getText(_columnIndexOfDiscount)
          val _tmpTaxable: String
          _tmpTaxable = _stmt.getText(_columnIndexOfTaxable)
          val _tmpCgst: String
          _tmpCgst = _stmt.getText(_columnIndexOfCgst)
          val _tmpSgst: String
          _tmpSgst = _stmt.getText(_columnIndexOfSgst)
          val _tmpIgst: String
          _tmpIgst = _stmt.getText(_columnIndexOfIgst)
          val _tmpRoundOff: String
          _tmpRoundOff = _stmt.getText(_columnIndexOfRoundOff)
          val _tmpGrandTotal: String
          _tmpGrandTotal = _stmt.getText(_columnIndexOfGrandTotal)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpDocType: String
          _tmpDocType = _stmt.getText(_columnIndexOfDocType)
          _item =
              QuotationEntity(_tmpId,_tmpNumber,_tmpCustomerId,_tmpCustomerName,_tmpCustomerStateCode,_tmpDateMillis,_tmpValidTillMillis,_tmpStatus,_tmpConvertedInvoiceId,_tmpSubtotal,_tmpDiscount,_tmpTaxable,_tmpCgst,_tmpSgst,_tmpIgst,_tmpRoundOff,_tmpGrandTotal,_tmpNotes,_tmpCreatedAt,_tmpDocType)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Quotation lines sorted by position across all quotations; group by quotationId to rebuild each
   * quotation's line list.
   */
  public override suspend fun quotationLines(): List<QuotationLineEntity> {
    val _sql: String = "SELECT * FROM quotation_lines ORDER BY position"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfQuotationId: Int = getColumnIndexOrThrow(_stmt, "quotationId")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfHsn: Int = getColumnIndexOrThrow(_stmt, "hsn")
        val _columnIndexOfQty: Int = getColumnIndexOrThrow(_stmt, "qty")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfRate: Int = getColumnIndexOrThrow(_stmt, "rate")
        val _columnIndexOfInclusive: Int = getColumnIndexOrThrow(_stmt, "inclusive")
        val _columnIndexOfDiscount: Int = getColumnIndexOrThrow(_stmt, "discount")
        val _columnIndexOfGstRate: Int = getColumnIndexOrThrow(_stmt, "gstRate")
        val _columnIndexOfTaxable: Int = getColumnIndexOrThrow(_stmt, "taxable")
        val _columnIndexOfTax: Int = getColumnIndexOrThrow(_stmt, "tax")
        val _columnIndexOfLineTotal: Int = getColumnIndexOrThrow(_stmt, "lineTotal")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _result: MutableList<QuotationLineEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: QuotationLineEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpQuotationId: String
          _tmpQuotationId = _stmt.getText(_columnIndexOfQuotationId)
          val _tmpProductId: String?
          if (_stmt.isNull(_columnIndexOfProductId)) {
            _tmpProductId = null
          } else {
            _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpHsn: String
          _tmpHsn = _stmt.getText(_columnIndexOfHsn)
          val _tmpQty: String
          _tmpQty = _stmt.getText(_columnIndexOfQty)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpRate: String
          _tmpRate = _stmt.getText(_columnIndexOfRate)
          val _tmpInclusive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfInclusive).toInt()
          _tmpInclusive = _tmp != 0
          val _tmpDiscount: String
          _tmpDiscount = _stmt.getText(_columnIndexOfDiscount)
          val _tmpGstRate: String
          _tmpGstRate = _stmt.getText(_columnIndexOfGstRate)
          val _tmpTaxable: String
          _tmpTaxable = _stmt.getText(_columnIndexOfTaxable)
          val _tmpTax: String
          _tmpTax = _stmt.getText(_columnIndexOfTax)
          val _tmpLineTotal: String
          _tmpLineTotal = _stmt.getText(_columnIndexOfLineTotal)
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          _item =
              QuotationLineEntity(_tmpId,_tmpQuotationId,_tmpProductId,_tmpName,_tmpHsn,_tmpQty,_tmpUnit,_tmpRate,_tmpInclusive,_tmpDiscount,_tmpGstRate,_tmpTaxable,_tmpTax,_tmpLineTotal,_tmpPosition)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads all payments unordered. customerId is read straight with getText, because the payment
   * adapter never binds it as NULL.
   */
  public override suspend fun payments(): List<PaymentEntity> {
    val _sql: String = "SELECT * FROM payments"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
        val _columnIndexOfCustomerName: Int = getColumnIndexOrThrow(_stmt, "customerName")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfMode: Int = getColumnIndexOrThrow(_stmt, "mode")
        val _columnIndexOfDateMillis: Int = getColumnIndexOrThrow(_stmt, "dateMillis")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfAllocatedTo: Int = getColumnIndexOrThrow(_stmt, "allocatedTo")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _result: MutableList<PaymentEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PaymentEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCustomerId: String
          _tmpCustomerId = _stmt.getText(_columnIndexOfCustomerId)
          val _tmpCustomerName: String
          _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName)
          val _tmpAmount: String
          _tmpAmount = _stmt.getText(_columnIndexOfAmount)
          val _tmpMode: String
          _tmpMode = _stmt.getText(_columnIndexOfMode)
          val _tmpDateMillis: Long
          _tmpDateMillis = _stmt.getLong(_columnIndexOfDateMillis)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpAllocatedTo: String
          _tmpAllocatedTo = _stmt.getText(_columnIndexOfAllocatedTo)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpNumber: String
          _tmpNumber = _stmt.getText(_columnIndexOfNumber)
          _item =
              PaymentEntity(_tmpId,_tmpCustomerId,_tmpCustomerName,_tmpAmount,_tmpMode,_tmpDateMillis,_tmpNote,_tmpAllocatedTo,_tmpCreatedAt,_tmpKind,_tmpNumber)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads all expenses unordered; lines is returned as the single text value stored, without
   * parsing.
   */
  public override suspend fun expenses(): List<ExpenseEntity> {
    val _sql: String = "SELECT * FROM expenses"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfMode: Int = getColumnIndexOrThrow(_stmt, "mode")
        val _columnIndexOfDateMillis: Int = getColumnIndexOrThrow(_stmt, "dateMillis")
        val _columnIndexOfPaidTo: Int = getColumnIndexOrThrow(_stmt, "paidTo")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfPartyId: Int = getColumnIndexOrThrow(_stmt, "partyId")
        val _columnIndexOfTax: Int = getColumnIndexOrThrow(_stmt, "tax")
        val _columnIndexOfReference: Int = getColumnIndexOrThrow(_stmt, "reference")
        val _columnIndexOfLines: Int = getColumnIndexOrThrow(_stmt, "lines")
        val _result: MutableList<ExpenseEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ExpenseEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpAmount: String
          _tmpAmount = _stmt.getText(_columnIndexOfAmount)
          val _tmpMode: String
          _tmpMode = _stmt.getText(_columnIndexOfMode)
          val _tmpDateMillis: Long
          _tmpDateMillis = _stmt.getLong(_columnIndexOfDateMillis)
          val _tmpPaidTo: String
          _tmpPaidTo = _stmt.getText(_columnIndexOfPaidTo)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpPartyId: String
          _tmpPartyId = _stmt.getText(_columnIndexOfPartyId)
          val _tmpTax: String
          _tmpTax = _stmt.getText(_columnIndexOfTax)
          val _tmpReference: String
          _tmpReference = _stmt.getText(_columnIndexOfReference)
          val _tmpLines: String
          _tmpLines = _stmt.getText(_columnIndexOfLines)
          _item =
              ExpenseEntity(_tmpId,_tmpCategory,_tmpTitle,_tmpAmount,_tmpMode,_tmpDateMillis,_tmpPaidTo,_tmpNote,_tmpCreatedAt,_tmpPartyId,_tmpTax,_tmpReference,_tmpLines)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * No ORDER BY is applied even though each row has createdAt, so callers that need chronological
   * order must sort the list themselves.
   */
  public override suspend fun stockMovements(): List<StockMovementEntity> {
    val _sql: String = "SELECT * FROM stock_movements"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfQty: Int = getColumnIndexOrThrow(_stmt, "qty")
        val _columnIndexOfRefId: Int = getColumnIndexOrThrow(_stmt, "refId")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<StockMovementEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StockMovementEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpProductId: String
          _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpQty: String
          _tmpQty = _stmt.getText(_columnIndexOfQty)
          // refId is the only nullable stock movement column and is checked before reading.
          val _tmpRefId: String?
          if (_stmt.isNull(_columnIndexOfRefId)) {
            _tmpRefId = null
          } else {
            _tmpRefId = _stmt.getText(_columnIndexOfRefId)
          }
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item =
              StockMovementEntity(_tmpId,_tmpProductId,_tmpType,_tmpQty,_tmpRefId,_tmpNote,_tmpCreatedAt)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up a single product by exact id; the parameter is bound instead of being concatenated
   * into the SQL text.
   */
  public override suspend fun product(id: String): ProductEntity? {
    val _sql: String = "SELECT * FROM products WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite parameter indexes start at 1, so the single placeholder in the WHERE clause is
        // index 1.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfHsn: Int = getColumnIndexOrThrow(_stmt, "hsn")
        val _columnIndexOfGstRate: Int = getColumnIndexOrThrow(_stmt, "gstRate")
        val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfSku: Int = getColumnIndexOrThrow(_stmt, "sku")
        val _columnIndexOfBarcode: Int = getColumnIndexOrThrow(_stmt, "barcode")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfBrand: Int = getColumnIndexOrThrow(_stmt, "brand")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfPurchasePrice: Int = getColumnIndexOrThrow(_stmt, "purchasePrice")
        val _columnIndexOfMrp: Int = getColumnIndexOrThrow(_stmt, "mrp")
        val _columnIndexOfWholesalePrice: Int = getColumnIndexOrThrow(_stmt, "wholesalePrice")
        val _columnIndexOfCurrentStock: Int = getColumnIndexOrThrow(_stmt, "currentStock")
        val _columnIndexOfMinStock: Int = getColumnIndexOrThrow(_stmt, "minStock")
        val _columnIndexOfPhoto: Int = getColumnIndexOrThrow(_stmt, "photo")
        val _columnIndexOfPriceInclusive: Int = getColumnIndexOrThrow(_stmt, "priceInclusive")
        // One step() is enough: an id with no match returns null, and otherwise the first matching
        // row is converted.
        val _result: ProductEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpHsn: String
          _tmpHsn = _stmt.getText(_columnIndexOfHsn)
          val _tmpGstRate: String
          _tmpGstRate = _stmt.getText(_columnIndexOfGstRate)
          val _tmpPrice: String
          _tmpPrice = _stmt.getText(_columnIndexOfPrice)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpSku: String
          _tmpSku = _stmt.getText(_columnIndexOfSku)
          val _tmpBarcode: String
          _tmpBarcode = _stmt.getText(_columnIndexOfBarcode)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpBrand: String
          _tmpBrand = _stmt.getText(_columnIndexOfBrand)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpPurchasePrice: String
          _tmpPurchasePrice = _stmt.getText(_columnIndexOfPurchasePrice)
          val _tmpMrp: String
          _tmpMrp = _stmt.getText(_columnIndexOfMrp)
          val _tmpWholesalePrice: String
          _tmpWholesalePrice = _stmt.getText(_columnIndexOfWholesalePrice)
          val _tmpCurrentStock: String
          _tmpCurrentStock = _stmt.getText(_columnIndexOfCurrentStock)
          val _tmpMinStock: String
          _tmpMinStock = _stmt.getText(_columnIndexOfMinStock)
          val _tmpPhoto: String
          _tmpPhoto = _stmt.getText(_columnIndexOfPhoto)
          val _tmpPriceInclusive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfPriceInclusive).toInt()
          _tmpPriceInclusive = _tmp != 0
          _result =
              ProductEntity(_tmpId,_tmpName,_tmpHsn,_tmpGstRate,_tmpPrice,_tmpUnit,_tmpCreatedAt,_tmpSku,_tmpBarcode,_tmpCategory,_tmpBrand,_tmpDescription,_tmpPurchasePrice,_tmpMrp,_tmpWholesalePrice,_tmpCurrentStock,_tmpMinStock,_tmpPhoto,_tmpPriceInclusive)
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every sync_state row unordered; an empty table gives an empty list.
   */
  public override suspend fun states(): List<SyncStateEntity> {
    val _sql: String = "SELECT * FROM sync_state"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfHash: Int = getColumnIndexOrThrow(_stmt, "hash")
        val _columnIndexOfUpdatedMs: Int = getColumnIndexOrThrow(_stmt, "updatedMs")
        val _result: MutableList<SyncStateEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SyncStateEntity
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpUid: String
          _tmpUid = _stmt.getText(_columnIndexOfUid)
          val _tmpHash: String
          _tmpHash = _stmt.getText(_columnIndexOfHash)
          val _tmpUpdatedMs: Long
          _tmpUpdatedMs = _stmt.getLong(_columnIndexOfUpdatedMs)
          _item = SyncStateEntity(_tmpKind,_tmpUid,_tmpHash,_tmpUpdatedMs)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every line whose invoiceId matches, in a write transaction. An id with no lines
   * deletes nothing and raises no error.
   */
  public override suspend fun deleteInvoiceLines(id: String): Unit = performSuspending(__db, false,
      true) { _connection ->
    val _sql: String = "DELETE FROM invoice_lines WHERE invoiceId = ?"
    // use closes the statement when the block ends, whether it ends normally or by an exception,
    // like the finally blocks in the read methods.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      // A DELETE produces no result rows, so one step() runs it fully and its return value is not
      // needed.
      _stmt.step()
    }
  }

  /**
   * Deletes all purchase lines for one purchaseId; the purchase header itself is untouched.
   */
  public override suspend fun deletePurchaseLines(id: String): Unit = performSuspending(__db, false,
      true) { _connection ->
    val _sql: String = "DELETE FROM purchase_lines WHERE purchaseId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  /**
   * Deletes all lines of one quotation by quotationId; the quotation row stays.
   */
  public override suspend fun deleteQuotationLines(id: String): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "DELETE FROM quotation_lines WHERE quotationId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  /**
   * This statement touches only the products table; line rows and stock movements holding the same
   * productId are not changed by it.
   */
  public override suspend fun deleteProduct(id: String): Unit = performSuspending(__db, false, true)
      { _connection ->
    val _sql: String = "DELETE FROM products WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  public override suspend fun deleteCustomer(id: String): Unit = performSuspending(__db, false, true)
      { _connection ->
    val _sql: String = "DELETE FROM customers WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  /**
   * Only the invoices table is touched here; the invoice's lines remain until deleteInvoiceLines
   * is called with the same id.
   */
  public override suspend fun deleteInvoice(id: String): Unit = performSuspending(__db, false, true)
      { _connection ->
    val _sql: String = "DELETE FROM invoices WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  /**
   * Removes only the purchase header; deletePurchaseLines handles its lines in a separate call.
   */
  public override suspend fun deletePurchase(id: String): Unit = performSuspending(__db, false,
      true) { _connection ->
    val _sql: String = "DELETE FROM purchases WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  /**
   * Removes only the quotation row; its lines need deleteQuotationLines.
   */
  public override suspend fun deleteQuotation(id: String): Unit = performSuspending(__db, false,
      true) { _connection ->
    val _sql: String = "DELETE FROM quotations WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  public override suspend fun deletePayment(id: String): Unit = performSuspending(__db, false, true)
      { _connection ->
    val _sql: String = "DELETE FROM payments WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  public override suspend fun deleteExpense(id: String): Unit = performSuspending(__db, false, true)
      { _connection ->
    val _sql: String = "DELETE FROM expenses WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  /**
   * Deletes one movement row by id; the product's stored currentStock text is not changed by this
   * statement.
   */
  public override suspend fun deleteStockMovement(id: String): Unit = performSuspending(__db, false,
      true) { _connection ->
    val _sql: String = "DELETE FROM stock_movements WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  /**
   * Empties sync_state in one statement and one transaction, binding no parameters. After it runs,
   * states() returns an empty list until upsertStates writes again.
   */
  public override suspend fun clearStates(): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM sync_state"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * getRequiredConverters returns an empty list because every field in this class maps directly to
   * text, a 64-bit integer, or a 0/1 integer for booleans, so no type converter classes are
   * needed.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
