/*
 * Stores and reads invoices and their line items in a Room database, mapping the invoices and
 * invoice_lines tables to InvoiceEntity and InvoiceLineEntity. Writes go through two insert
 * adapters built once in the constructor, or through hand-bound UPDATE and DELETE statements, each
 * run by performSuspending on a writable connection inside a transaction. Reads either return a
 * Flow from createFlow, which re-runs the query whenever Room sees a committed change to the named
 * table, or run once as suspend calls. Each read prepares a statement, looks up column indexes by
 * name, builds entities row by row and closes the statement in a finally block. The only shared
 * state is the database handle and the two adapters, all fixed at construction.
 */
package com.evtano.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.evtano.app.data.local.entities.InvoiceEntity
import com.evtano.app.data.local.entities.InvoiceLineEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Binds each interface method to concrete SQL. The table and column names in the strings below
 * must match the entity schema, because reads look columns up by name and throw on any that are
 * missing.
 */
@Suppress("CAST_NEVER_SUCCEEDS")
public class InvoiceDao_Impl(
  __db: RoomDatabase,
) : InvoiceDao {
  /**
   * Database whose connections every method borrows; performSuspending and createFlow take it to
   * get a reader or writer connection and, for flows, to register table observers.
   */
  private val __db: RoomDatabase

  /**
   * Writes a whole invoice row with INSERT OR REPLACE. A row that collides with an existing one on
   * a primary key or unique constraint is deleted and the new one inserted, instead of the insert
   * failing.
   */
  private val __insertAdapterOfInvoiceEntity: EntityInsertAdapter<InvoiceEntity>

  /**
   * Same replace-on-conflict insert for line rows; one adapter instance serves both the
   * single-entity and list insert overloads.
   */
  private val __insertAdapterOfInvoiceLineEntity: EntityInsertAdapter<InvoiceLineEntity>
  /**
   * The adapters are built here once per DAO instance and reused by every insert call, so the SQL
   * text and bind logic are not recreated per write.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfInvoiceEntity = object : EntityInsertAdapter<InvoiceEntity>() {
      // The column list fixes placeholder numbering, from 1 for id to 21 for dueDateMillis, and
      // bind below must use exactly the same numbers for each column.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `invoices` (`id`,`number`,`customerId`,`customerName`,`customerStateCode`,`dateMillis`,`paymentMode`,`status`,`isGst`,`subtotal`,`discount`,`taxable`,`cgst`,`sgst`,`igst`,`roundOff`,`grandTotal`,`notes`,`createdAt`,`paidAmount`,`dueDateMillis`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fills the 21 placeholders from the entity. SQLite placeholders are 1-based, so index 1 is
      // the first column, not 0.
      protected override fun bind(statement: SQLiteStatement, entity: InvoiceEntity) {
        // id and number are non-null in the entity, so they are bound without a null check.
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.number)
        // customerId is the only nullable invoice field, so it alone gets an explicit branch;
        // bindText takes a non-null String, and a missing customer is stored as SQL NULL.
        val _tmpCustomerId: String? = entity.customerId
        if (_tmpCustomerId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpCustomerId)
        }
        statement.bindText(4, entity.customerName)
        statement.bindText(5, entity.customerStateCode)
        // dateMillis is bound as a 64-bit integer, matching the getLong reads and the numeric
        // ORDER BY clauses that sort on it.
        statement.bindLong(6, entity.dateMillis)
        statement.bindText(7, entity.paymentMode)
        statement.bindText(8, entity.status)
        // SQLite has no boolean type, so isGst is stored as the integer 1 or 0; the readers turn
        // any non-zero value back into true.
        val _tmp: Int = if (entity.isGst) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        // The amount fields from subtotal through grandTotal, and paidAmount below, are bound as
        // text, so the stored value is exactly the entity's string with no numeric conversion in
        // this layer.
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
    this.__insertAdapterOfInvoiceLineEntity = object : EntityInsertAdapter<InvoiceLineEntity>() {
      // Fifteen placeholders numbered in this column order, ending with position as placeholder
      // 15.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `invoice_lines` (`id`,`invoiceId`,`productId`,`name`,`hsn`,`qty`,`unit`,`rate`,`inclusive`,`discount`,`gstRate`,`taxable`,`tax`,`lineTotal`,`position`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: InvoiceLineEntity) {
        // id and invoiceId are non-null and bound directly; invoiceId is the column that
        // observeLines and deleteLines filter on.
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.invoiceId)
        // productId is the line's only nullable field, hence the null branch that stores SQL NULL
        // when no product is linked.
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
        // inclusive is stored as integer 1 or 0, in the same way as isGst on the invoice.
        val _tmp: Int = if (entity.inclusive) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        statement.bindText(10, entity.discount)
        statement.bindText(11, entity.gstRate)
        statement.bindText(12, entity.taxable)
        statement.bindText(13, entity.tax)
        statement.bindText(14, entity.lineTotal)
        // position is an Int widened to Long for binding; readers narrow it back with toInt, so
        // any value written here round-trips exactly.
        statement.bindLong(15, entity.position.toLong())
      }
    }
  }

  /**
   * performSuspending(db, false, true) asks for a writable connection and wraps the single insert
   * in a transaction. The call suspends instead of blocking the caller's thread.
   */
  public override suspend fun insertInvoice(invoice: InvoiceEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfInvoiceEntity.insert(_connection, invoice)
  }

  /**
   * The list overload inserts each element in turn on one connection inside one transaction, so a
   * failure partway rolls back every line of this call. An empty list executes no insert.
   */
  public override suspend fun insertLines(lines: List<InvoiceLineEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfInvoiceLineEntity.insert(_connection, lines)
  }

  // Runs the interface's default implementation inside a single transaction.
  public override suspend fun save(invoice: InvoiceEntity, lines: List<InvoiceLineEntity>): Unit = performInTransactionSuspending(__db) {
    // super@InvoiceDao_Impl reaches the interface's own body, which this override otherwise hides.
    // DAO calls made from that body run inside the surrounding transaction, and an exception from
    // any of them rolls all of them back and propagates to the caller.
    super@InvoiceDao_Impl.save(invoice, lines)
  }

  /**
   * Emits the full invoice list, newest dateMillis first, with createdAt breaking ties, newest
   * first. For example, two invoices with the same dateMillis and createdAt values of 100 and 200
   * come out as 200, then 100.
   */
  public override fun observeAll(): Flow<List<InvoiceEntity>> {
    val _sql: String = "SELECT * FROM invoices ORDER BY dateMillis DESC, createdAt DESC"
    // createFlow runs the block when the flow is collected and again after any committed write to
    // invoices, so each emission is a freshly read list. The false argument means the read is not
    // wrapped in a transaction.
    return createFlow(__db, false, arrayOf("invoices")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are resolved by column name rather than position, so column order in the table
        // does not matter; a column absent from the SELECT * result makes getColumnIndexOrThrow
        // throw.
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
        // step returns false after the last row, so an empty table yields an empty list, not null.
        while (_stmt.step()) {
          val _item: InvoiceEntity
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
          val _tmpPaymentMode: String
          _tmpPaymentMode = _stmt.getText(_columnIndexOfPaymentMode)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpIsGst: Boolean
          val _tmp: Int
          // Reads the stored integer and treats any non-zero value as true: 1 gives true and 0
          // gives false.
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
          val _tmpDueDateMillis: Long
          _tmpDueDateMillis = _stmt.getLong(_columnIndexOfDueDateMillis)
          // Constructor arguments are positional, so their order must follow InvoiceEntity's
          // parameter list. Swapping two String fields here would still compile and would silently
          // mix up their values.
          _item = InvoiceEntity(_tmpId,_tmpNumber,_tmpCustomerId,_tmpCustomerName,_tmpCustomerStateCode,_tmpDateMillis,_tmpPaymentMode,_tmpStatus,_tmpIsGst,_tmpSubtotal,_tmpDiscount,_tmpTaxable,_tmpCgst,_tmpSgst,_tmpIgst,_tmpRoundOff,_tmpGrandTotal,_tmpNotes,_tmpCreatedAt,_tmpPaidAmount,_tmpDueDateMillis)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the invoice with this id, or null when none exists. It re-runs after any write to
   * invoices, so deleting the row turns the next emitted value into null.
   */
  public override fun observeOne(id: String): Flow<InvoiceEntity?> {
    val _sql: String = "SELECT * FROM invoices WHERE id = ?"
    return createFlow(__db, false, arrayOf("invoices")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // id is bound as a parameter rather than spliced into the SQL, so any characters in it are
        // matched literally.
        _stmt.bindText(_argIndex, id)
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
        val _result: InvoiceEntity?
        if (_stmt.step()) {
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
          val _tmpDueDateMillis: Long
          _tmpDueDateMillis = _stmt.getLong(_columnIndexOfDueDateMillis)
          _result = InvoiceEntity(_tmpId,_tmpNumber,_tmpCustomerId,_tmpCustomerName,_tmpCustomerStateCode,_tmpDateMillis,_tmpPaymentMode,_tmpStatus,_tmpIsGst,_tmpSubtotal,_tmpDiscount,_tmpTaxable,_tmpCgst,_tmpSgst,_tmpIgst,_tmpRoundOff,_tmpGrandTotal,_tmpNotes,_tmpCreatedAt,_tmpPaidAmount,_tmpDueDateMillis)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits one invoice's lines sorted by position ascending. It observes only invoice_lines, so a
   * write that touches only the invoices table does not re-run it.
   */
  public override fun observeLines(invoiceId: String): Flow<List<InvoiceLineEntity>> {
    val _sql: String = "SELECT * FROM invoice_lines WHERE invoiceId = ? ORDER BY position"
    return createFlow(__db, false, arrayOf("invoice_lines")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // invoiceId fills the single placeholder; an id with no lines gives an empty list.
        _stmt.bindText(_argIndex, invoiceId)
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
        // Builds one InvoiceLineEntity per row in position order; no rows leaves the list empty.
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
          // Any non-zero stored value reads as inclusive = true.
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
          // position comes back as Long and is narrowed to Int. Values written through the adapter
          // started as Int, so nothing is lost.
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          // The arguments must follow InvoiceLineEntity's parameter order, for the same reason as
          // in the invoice readers.
          _item = InvoiceLineEntity(_tmpId,_tmpInvoiceId,_tmpProductId,_tmpName,_tmpHsn,_tmpQty,_tmpUnit,_tmpRate,_tmpInclusive,_tmpDiscount,_tmpGstRate,_tmpTaxable,_tmpTax,_tmpLineTotal,_tmpPosition)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot read of a customer's invoices with status DUE, oldest first, with createdAt breaking
   * ties. For example, invoices with dateMillis 5 and 3 come back as 3, then 5.
   */
  public override suspend fun dueForCustomer(customerId: String): List<InvoiceEntity> {
    // status is compared against the literal text 'DUE', case-sensitively under SQLite's default
    // text comparison. An invoice with a NULL customerId never matches, because NULL = ? is never
    // true.
    val _sql: String = "SELECT * FROM invoices WHERE customerId = ? AND status = 'DUE' ORDER BY dateMillis ASC, createdAt ASC"
    // The arguments true, false select a read-only connection without a transaction; a single
    // SELECT is already consistent on its own.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, customerId)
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
        // Collects every matching row; a customer with nothing due gets an empty list.
        while (_stmt.step()) {
          val _item: InvoiceEntity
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
          val _tmpDueDateMillis: Long
          _tmpDueDateMillis = _stmt.getLong(_columnIndexOfDueDateMillis)
          _item = InvoiceEntity(_tmpId,_tmpNumber,_tmpCustomerId,_tmpCustomerName,_tmpCustomerStateCode,_tmpDateMillis,_tmpPaymentMode,_tmpStatus,_tmpIsGst,_tmpSubtotal,_tmpDiscount,_tmpTaxable,_tmpCgst,_tmpSgst,_tmpIgst,_tmpRoundOff,_tmpGrandTotal,_tmpNotes,_tmpCreatedAt,_tmpPaidAmount,_tmpDueDateMillis)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every line of every invoice. There is no ORDER BY, so row order is whatever SQLite
   * returns, and callers that need grouping or ordering must sort by invoiceId and position
   * themselves.
   */
  public override fun observeAllLines(): Flow<List<InvoiceLineEntity>> {
    val _sql: String = "SELECT * FROM invoice_lines"
    // Re-runs after any committed write to invoice_lines, even one that touches a single invoice.
    return createFlow(__db, false, arrayOf("invoice_lines")) { _connection ->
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
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          _item = InvoiceLineEntity(_tmpId,_tmpInvoiceId,_tmpProductId,_tmpName,_tmpHsn,_tmpQty,_tmpUnit,_tmpRate,_tmpInclusive,_tmpDiscount,_tmpGstRate,_tmpTaxable,_tmpTax,_tmpLineTotal,_tmpPosition)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the number of the invoice with the largest createdAt, or null when the table has no
   * rows.
   */
  public override suspend fun lastNumber(): String? {
    // Ordering is by createdAt, not by number, so the result is the most recently created invoice
    // even if its number text would sort lower. When createdAt values tie, SQLite picks which row
    // comes first.
    val _sql: String = "SELECT number FROM invoices ORDER BY createdAt DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: String?
        if (_stmt.step()) {
          val _tmp: String?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Overwrites only paidAmount and status on one invoice; every other column and the invoice's
   * line rows are left as stored.
   */
  public override suspend fun updatePaid(
    id: String,
    paidAmount: String,
    status: String,
  ) {
    val _sql: String = "UPDATE invoices SET paidAmount = ?, status = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholders are numbered in the order they appear in the SQL text: 1 for paidAmount, 2
        // for status and 3 for id. This differs from the order of the method's parameters.
        _stmt.bindText(_argIndex, paidAmount)
        _argIndex = 2
        _stmt.bindText(_argIndex, status)
        _argIndex = 3
        _stmt.bindText(_argIndex, id)
        // A single step executes the UPDATE. An id that matches no row changes nothing and raises
        // no error, so callers get no signal that the invoice was missing.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes all lines of the invoice in one statement. The invoice row itself is untouched, and an
   * invoiceId with no lines deletes nothing.
   */
  public override suspend fun deleteLines(invoiceId: String) {
    val _sql: String = "DELETE FROM invoice_lines WHERE invoiceId = ?"
    // Runs on a writable connection inside a transaction; when called from the body that save
    // runs, it takes part in save's transaction.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, invoiceId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The empty list tells Room this DAO needs no type converters, since every field maps to TEXT or
   * INTEGER directly through the bind and get calls above.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
