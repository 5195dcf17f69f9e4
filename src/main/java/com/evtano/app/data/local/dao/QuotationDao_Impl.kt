/*
 * Maps quotation headers and their line items between Kotlin entities and the `quotations` and
 * `quotation_lines` SQLite tables through Room. Writes use two insert adapters, which bind entity
 * fields to positional parameters, and hand-prepared UPDATE and DELETE statements; each of these
 * runs on a writable connection inside a transaction. Reads prepare a statement, look up column
 * positions by name, step through the rows building entities, and close the statement in a finally
 * block. The observe methods wrap that read in a Flow that runs again when a watched table
 * changes, while get, lines and lastNumber read once on a read-only connection. save runs the
 * interface's default write sequence as one transaction.
 */
package com.evtano.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.evtano.app.data.local.entities.QuotationEntity
import com.evtano.app.data.local.entities.QuotationLineEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Implements QuotationDao against the RoomDatabase passed in, which supplies every connection,
 * transaction and invalidation signal used below. The class holds no state of its own besides the
 * two insert adapters, so it is safe to keep one shared instance for the life of the database.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
class QuotationDao_Impl(
  private val db: RoomDatabase
) : QuotationDao {
  /**
   * Turns a QuotationEntity into one row of `quotations`. insert reuses it for single headers, so
   * its SQL text and its bind order must stay in step with each other and with the read mappers
   * further down.
   */
  private val insertAdapterOfQuotationEntity: EntityInsertAdapter<QuotationEntity> = object :
      EntityInsertAdapter<QuotationEntity>() {
    // With INSERT OR REPLACE, a row that clashes with an existing row on a primary key or unique
    // constraint makes SQLite delete the old row and store the new one, so saving a quotation
    // whose key already exists overwrites it instead of failing. The 20 listed columns fix the
    // positions used by bind.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `quotations` (`id`,`number`,`customerId`,`customerName`,`customerStateCode`,`dateMillis`,`validTillMillis`,`status`,`convertedInvoiceId`,`subtotal`,`discount`,`taxable`,`cgst`,`sgst`,`igst`,`roundOff`,`grandTotal`,`notes`,`createdAt`,`docType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Parameter indexes start at 1 and follow the column list in createQuery exactly: id is 1 and
    // docType is 20. Adding or reordering a column means changing both lists together, or values
    // land in the wrong columns without any error.
    protected override fun bind(statement: SQLiteStatement, entity: QuotationEntity) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.number)
      val _tmpCustomerId: String? = entity.customerId
      // customerId may be absent, so null becomes SQL NULL instead of text. The readers reverse
      // this with isNull before calling getText, and they return null for that field.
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
      val _tmpConvertedInvoiceId: String? = entity.convertedInvoiceId
      // convertedInvoiceId is written as NULL when the quotation has no linked invoice.
      // markConverted can later set it or clear it on its own, without rewriting the rest of the
      // row.
      if (_tmpConvertedInvoiceId == null) {
        statement.bindNull(9)
      } else {
        statement.bindText(9, _tmpConvertedInvoiceId)
      }
      // The amounts, from subtotal through grandTotal, are bound as text. This layer does no
      // numeric conversion or rounding, so any arithmetic or formatting must happen before insert
      // and after reading.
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

  /**
   * Turns a QuotationLineEntity into one row of `quotation_lines`. insertLines uses it, and
   * observeLines and lines read those rows back with the same 15 columns.
   */
  private val insertAdapterOfQuotationLineEntity: EntityInsertAdapter<QuotationLineEntity> = object
      : EntityInsertAdapter<QuotationLineEntity>() {
    // The same REPLACE rule applies to each line, so writing a line whose key already exists
    // replaces the stored line and does not add a second one.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `quotation_lines` (`id`,`quotationId`,`productId`,`name`,`hsn`,`qty`,`unit`,`rate`,`inclusive`,`discount`,`gstRate`,`taxable`,`tax`,`lineTotal`,`position`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // The bind order follows the 15-column list above: id is 1, quotationId is 2 and position is
    // 15.
    protected override fun bind(statement: SQLiteStatement, entity: QuotationLineEntity) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.quotationId)
      val _tmpProductId: String? = entity.productId
      // A line with no productId is stored as NULL, and the readers give back null for it.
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
      // SQLite has no boolean type, so inclusive is stored as 1 for true and 0 for false. The
      // readers treat any nonzero value as true.
      val _tmp: Int = if (entity.inclusive) 1 else 0
      statement.bindLong(9, _tmp.toLong())
      statement.bindText(10, entity.discount)
      statement.bindText(11, entity.gstRate)
      statement.bindText(12, entity.taxable)
      statement.bindText(13, entity.tax)
      statement.bindText(14, entity.lineTotal)
      // position is an Int in the entity, but SQLite integers are 64-bit, so it is widened here.
      // The readers narrow it again with toInt.
      statement.bindLong(15, entity.position.toLong())
    }
  }

  /**
   * The flags are false for read-only and true for in-transaction, so the single-row insert takes
   * a writable connection and commits on its own. If it is called inside save, it joins the outer
   * transaction instead.
   */
  public override suspend fun insert(q: QuotationEntity): Unit = performSuspending(db, false, true)
      { _connection ->
    insertAdapterOfQuotationEntity.insert(_connection, q)
  }

  /**
   * The list overload inserts the elements one after another on the same connection within a
   * single transaction. An exception partway through rolls back the lines already written in this
   * call, and an empty list writes nothing.
   */
  public override suspend fun insertLines(lines: List<QuotationLineEntity>): Unit =
      performSuspending(db, false, true) { _connection ->
    insertAdapterOfQuotationLineEntity.insert(_connection, lines)
  }

  // Runs the interface's default save inside a single transaction.
  public override suspend fun save(q: QuotationEntity, lines: List<QuotationLineEntity>) {
    // Any DAO writes that the default body makes run inside this one transaction. An exception
    // thrown anywhere inside rolls all of them back, so readers never see a header without its
    // lines or a half-written set.
    performInTransactionSuspending(db) {
      // The qualified super call runs the interface's default body. A plain save(q, lines) call
      // here would dispatch back to this override and recurse without end.
      super@QuotationDao_Impl.save(q, lines)
    }
  }

  /**
   * Lists only rows whose docType is exactly the literal ESTIMATE. Rows of any other docType show
   * up through observeEvery, or through observeType with their own value.
   */
  public override fun observeAll(): Flow<List<QuotationEntity>> {
    // Newest document date comes first, and createdAt breaks ties. For example, two rows with the
    // same dateMillis and createdAt 5 and 9 come out as the 9 row first, then the 5 row.
    val _sql: String = "SELECT * FROM quotations WHERE docType = 'ESTIMATE' ORDER BY dateMillis DESC, createdAt DESC"
    // The boolean false means the query does not run in a transaction. The table array makes the
    // flow run the whole query again after any committed write to `quotations`, even when the
    // changed row falls outside the ESTIMATE filter, so collectors can receive an equal list more
    // than once.
    return createFlow(db, false, arrayOf("quotations")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the prepared statement even if a column lookup or an entity
      // constructor throws, so a failed run leaks no statement.
      try {
        // Column positions are looked up by name once per run, before any row is stepped, so
        // SELECT * does not depend on column order. A column missing from the table makes this
        // throw instead of reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
        val _columnIndexOfCustomerName: Int = getColumnIndexOrThrow(_stmt, "customerName")
        val _columnIndexOfCustomerStateCode: Int = getColumnIndexOrThrow(_stmt, "customerStateCode")
        val _columnIndexOfDateMillis: Int = getColumnIndexOrThrow(_stmt, "dateMillis")
        val _columnIndexOfValidTillMillis: Int = getColumnIndexOrThrow(_stmt, "validTillMillis")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfConvertedInvoiceId: Int = getColumnIndexOrThrow(_stmt,
            "convertedInvoiceId")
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
        // When no rows match, the flow emits an empty list rather than null.
        val _result: MutableList<QuotationEntity> = mutableListOf()
        // step moves to the next row and returns false after the last one. Rows are added in the
        // order the ORDER BY gives.
        while (_stmt.step()) {
          val _item: QuotationEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpNumber: String
          _tmpNumber = _stmt.getText(_columnIndexOfNumber)
          // Only the nullable columns get an isNull check; the columns for non-null fields are
          // read directly with getText or getLong.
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
          _item = QuotationEntity(id=_tmpId,
              number=_tmpNumber,
              customerId=_tmpCustomerId,
              customerName=_tmpCustomerName,
              customerStateCode=_tmpCustomerStateCode,
              dateMillis=_tmpDateMillis,
              validTillMillis=_tmpValidTillMillis,
              status=_tmpStatus,
              convertedInvoiceId=_tmpConvertedInvoiceId,
              subtotal=_tmpSubtotal,
              discount=_tmpDiscount,
              taxable=_tmpTaxable,
              cgst=_tmpCgst,
              sgst=_tmpSgst,
              igst=_tmpIgst,
              roundOff=_tmpRoundOff,
              grandTotal=_tmpGrandTotal,
              notes=_tmpNotes,
              createdAt=_tmpCreatedAt,
              docType=_tmpDocType)
          _result.add(_item)
        }
        // The lambda's last expression becomes the value the flow emits for this run.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same mapping and order as observeAll but with no docType filter, so rows of every type are
   * mixed together, newest first.
   */
  public override fun observeEvery(): Flow<List<QuotationEntity>> {
    val _sql: String = "SELECT * FROM quotations ORDER BY dateMillis DESC, createdAt DESC"
    // Watches `quotations` alone, so changes to line items do not make this flow emit again.
    return createFlow(db, false, arrayOf("quotations")) { _connection ->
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
        val _columnIndexOfConvertedInvoiceId: Int = getColumnIndexOrThrow(_stmt,
            "convertedInvoiceId")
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
        // The list is built fresh on each run, so an emitted list is never changed by a later run.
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
          _item = QuotationEntity(id=_tmpId,
              number=_tmpNumber,
              customerId=_tmpCustomerId,
              customerName=_tmpCustomerName,
              customerStateCode=_tmpCustomerStateCode,
              dateMillis=_tmpDateMillis,
              validTillMillis=_tmpValidTillMillis,
              status=_tmpStatus,
              convertedInvoiceId=_tmpConvertedInvoiceId,
              subtotal=_tmpSubtotal,
              discount=_tmpDiscount,
              taxable=_tmpTaxable,
              cgst=_tmpCgst,
              sgst=_tmpSgst,
              igst=_tmpIgst,
              roundOff=_tmpRoundOff,
              grandTotal=_tmpGrandTotal,
              notes=_tmpNotes,
              createdAt=_tmpCreatedAt,
              docType=_tmpDocType)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Filters on the docType the caller passes. For example, observeType("ESTIMATE") yields the same
   * rows as observeAll, and an unknown type yields an empty list.
   */
  public override fun observeType(type: String): Flow<List<QuotationEntity>> {
    val _sql: String =
        "SELECT * FROM quotations WHERE docType = ? ORDER BY dateMillis DESC, createdAt DESC"
    return createFlow(db, false, arrayOf("quotations")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The single placeholder is index 1. Binding happens inside the lambda, so each run binds
        // the argument again on a freshly prepared statement.
        _stmt.bindText(_argIndex, type)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
        val _columnIndexOfCustomerName: Int = getColumnIndexOrThrow(_stmt, "customerName")
        val _columnIndexOfCustomerStateCode: Int = getColumnIndexOrThrow(_stmt, "customerStateCode")
        val _columnIndexOfDateMillis: Int = getColumnIndexOrThrow(_stmt, "dateMillis")
        val _columnIndexOfValidTillMillis: Int = getColumnIndexOrThrow(_stmt, "validTillMillis")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfConvertedInvoiceId: Int = getColumnIndexOrThrow(_stmt,
            "convertedInvoiceId")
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
        // The filter only narrows the rows; every returned row still carries its docType column,
        // which is read back at the end of the loop.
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
          _item = QuotationEntity(id=_tmpId,
              number=_tmpNumber,
              customerId=_tmpCustomerId,
              customerName=_tmpCustomerName,
              customerStateCode=_tmpCustomerStateCode,
              dateMillis=_tmpDateMillis,
              validTillMillis=_tmpValidTillMillis,
              status=_tmpStatus,
              convertedInvoiceId=_tmpConvertedInvoiceId,
              subtotal=_tmpSubtotal,
              discount=_tmpDiscount,
              taxable=_tmpTaxable,
              cgst=_tmpCgst,
              sgst=_tmpSgst,
              igst=_tmpIgst,
              roundOff=_tmpRoundOff,
              grandTotal=_tmpGrandTotal,
              notes=_tmpNotes,
              createdAt=_tmpCreatedAt,
              docType=_tmpDocType)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the matching header, or null while no row has that id. Any write to `quotations`, even
   * to another row, makes it query again and emit again.
   */
  public override fun observeOne(id: String): Flow<QuotationEntity?> {
    val _sql: String = "SELECT * FROM quotations WHERE id = ?"
    return createFlow(db, false, arrayOf("quotations")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
        val _columnIndexOfCustomerName: Int = getColumnIndexOrThrow(_stmt, "customerName")
        val _columnIndexOfCustomerStateCode: Int = getColumnIndexOrThrow(_stmt, "customerStateCode")
        val _columnIndexOfDateMillis: Int = getColumnIndexOrThrow(_stmt, "dateMillis")
        val _columnIndexOfValidTillMillis: Int = getColumnIndexOrThrow(_stmt, "validTillMillis")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfConvertedInvoiceId: Int = getColumnIndexOrThrow(_stmt,
            "convertedInvoiceId")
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
        val _result: QuotationEntity?
        if (_stmt.step()) {
          _result = QuotationEntity(id=_stmt.getText(_columnIndexOfId),
              number=_stmt.getText(_columnIndexOfNumber),
              customerId=if (_stmt.isNull(_columnIndexOfCustomerId)) null else
                  _stmt.getText(_columnIndexOfCustomerId),
              customerName=_stmt.getText(_columnIndexOfCustomerName),
              customerStateCode=_stmt.getText(_columnIndexOfCustomerStateCode),
              dateMillis=_stmt.getLong(_columnIndexOfDateMillis),
              validTillMillis=_stmt.getLong(_columnIndexOfValidTillMillis),
              status=_stmt.getText(_columnIndexOfStatus),
              convertedInvoiceId=if (_stmt.isNull(_columnIndexOfConvertedInvoiceId)) null else
                  _stmt.getText(_columnIndexOfConvertedInvoiceId),
              subtotal=_stmt.getText(_columnIndexOfSubtotal),
              discount=_stmt.getText(_columnIndexOfDiscount),
              taxable=_stmt.getText(_columnIndexOfTaxable),
              cgst=_stmt.getText(_columnIndexOfCgst),
              sgst=_stmt.getText(_columnIndexOfSgst),
              igst=_stmt.getText(_columnIndexOfIgst),
              roundOff=_stmt.getText(_columnIndexOfRoundOff),
              grandTotal=_stmt.getText(_columnIndexOfGrandTotal),
              notes=_stmt.getText(_columnIndexOfNotes),
              createdAt=_stmt.getLong(_columnIndexOfCreatedAt),
              docType=_stmt.getText(_columnIndexOfDocType))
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
   * A one-shot read with the flags true for read-only and false for in-transaction. It returns
   * null for an unknown id, and it does not track later changes.
   */
  public override suspend fun get(id: String): QuotationEntity? {
    val _sql: String = "SELECT * FROM quotations WHERE id = ?"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
        val _columnIndexOfCustomerName: Int = getColumnIndexOrThrow(_stmt, "customerName")
        val _columnIndexOfCustomerStateCode: Int = getColumnIndexOrThrow(_stmt, "customerStateCode")
        val _columnIndexOfDateMillis: Int = getColumnIndexOrThrow(_stmt, "dateMillis")
        val _columnIndexOfValidTillMillis: Int = getColumnIndexOrThrow(_stmt, "validTillMillis")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfConvertedInvoiceId: Int = getColumnIndexOrThrow(_stmt,
            "convertedInvoiceId")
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
        // Builds the entity straight from the statement getters, with the same null handling as
        // the list readers.
        val _result: QuotationEntity?
        if (_stmt.step()) {
          _result = QuotationEntity(id=_stmt.getText(_columnIndexOfId),
              number=_stmt.getText(_columnIndexOfNumber),
              customerId=if (_stmt.isNull(_columnIndexOfCustomerId)) null else
                  _stmt.getText(_columnIndexOfCustomerId),
              customerName=_stmt.getText(_columnIndexOfCustomerName),
              customerStateCode=_stmt.getText(_columnIndexOfCustomerStateCode),
              dateMillis=_stmt.getLong(_columnIndexOfDateMillis),
              validTillMillis=_stmt.getLong(_columnIndexOfValidTillMillis),
              status=_stmt.getText(_columnIndexOfStatus),
              convertedInvoiceId=if (_stmt.isNull(_columnIndexOfConvertedInvoiceId)) null else
                  _stmt.getText(_columnIndexOfConvertedInvoiceId),
              subtotal=_stmt.getText(_columnIndexOfSubtotal),
              discount=_stmt.getText(_columnIndexOfDiscount),
              taxable=_stmt.getText(_columnIndexOfTaxable),
              cgst=_stmt.getText(_columnIndexOfCgst),
              sgst=_stmt.getText(_columnIndexOfSgst),
              igst=_stmt.getText(_columnIndexOfIgst),
              roundOff=_stmt.getText(_columnIndexOfRoundOff),
              grandTotal=_stmt.getText(_columnIndexOfGrandTotal),
              notes=_stmt.getText(_columnIndexOfNotes),
              createdAt=_stmt.getLong(_columnIndexOfCreatedAt),
              docType=_stmt.getText(_columnIndexOfDocType))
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
   * Lines come back in ascending position order. Only `quotation_lines` is watched, so edits to
   * the parent header alone do not re-emit this flow.
   */
  public override fun observeLines(id: String): Flow<List<QuotationLineEntity>> {
    val _sql: String = "SELECT * FROM quotation_lines WHERE quotationId = ? ORDER BY position"
    return createFlow(db, false, arrayOf("quotation_lines")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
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
        // An id with no lines, or an unknown id, gives an empty list.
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
          // Decodes the 1/0 flag written by bind. For example, a stored 1 gives true and 0 gives
          // false; any other nonzero value also gives true.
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
          // Narrows the stored 64-bit value back to the entity's Int, mirroring the widening in
          // bind.
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          _item = QuotationLineEntity(id=_tmpId,
              quotationId=_tmpQuotationId,
              productId=_tmpProductId,
              name=_tmpName,
              hsn=_tmpHsn,
              qty=_tmpQty,
              unit=_tmpUnit,
              rate=_tmpRate,
              inclusive=_tmpInclusive,
              discount=_tmpDiscount,
              gstRate=_tmpGstRate,
              taxable=_tmpTaxable,
              tax=_tmpTax,
              lineTotal=_tmpLineTotal,
              position=_tmpPosition)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A one-shot version of observeLines with the same query and mapping. It takes a read-only
   * connection outside any transaction.
   */
  public override suspend fun lines(id: String): List<QuotationLineEntity> {
    val _sql: String = "SELECT * FROM quotation_lines WHERE quotationId = ? ORDER BY position"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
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
        // Rows are appended in position order, so index 0 of the result is the line with the
        // lowest position.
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
          _item = QuotationLineEntity(id=_tmpId,
              quotationId=_tmpQuotationId,
              productId=_tmpProductId,
              name=_tmpName,
              hsn=_tmpHsn,
              qty=_tmpQty,
              unit=_tmpUnit,
              rate=_tmpRate,
              inclusive=_tmpInclusive,
              discount=_tmpDiscount,
              gstRate=_tmpGstRate,
              taxable=_tmpTaxable,
              tax=_tmpTax,
              lineTotal=_tmpLineTotal,
              position=_tmpPosition)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Picks the number of the row of this docType that was created most recently, judged by
   * createdAt and not by dateMillis. For example, rows created at 100 with number A and at 200
   * with number B return B, even if A has the later document date. It returns null when no row has
   * this type.
   */
  public override suspend fun lastNumber(type: String): String? {
    val _sql: String =
        "SELECT number FROM quotations WHERE docType = ? ORDER BY createdAt DESC LIMIT 1"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, type)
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
   * Sets status and the linked invoice id in one UPDATE on a writable connection within a
   * transaction. Passing null for invoiceId clears the link. An id that matches no row changes
   * nothing and raises no error, since the affected count is not returned.
   */
  public override suspend fun markConverted(
    id: String,
    status: String,
    invoiceId: String?,
  ): Unit = performSuspending(db, false, true) { _connection ->
    val _sql: String = "UPDATE quotations SET status = ?, convertedInvoiceId = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, status)
      _argIndex = 2
      // A null invoice id has to be bound as SQL NULL, because bindText takes a non-null String.
      if (invoiceId == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, invoiceId)
      }
      _argIndex = 3
      _stmt.bindText(_argIndex, id)
      // One step runs the UPDATE. It returns no rows, so the result is ignored.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes every line whose quotationId matches, and leaves the header row untouched. An id with
   * no lines deletes nothing and does not fail.
   */
  public override suspend fun deleteLines(id: String): Unit = performSuspending(db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM quotation_lines WHERE quotationId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      // One step runs the DELETE within the transaction that performSuspending opened.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Every field in both entities maps straight to a text or integer binding, so no type converter
   * classes are needed and the list is empty.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
