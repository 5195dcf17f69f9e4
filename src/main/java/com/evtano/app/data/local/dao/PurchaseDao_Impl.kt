/*
 * Stores purchase headers and their line items in SQLite through Room, offering one-shot
 * suspending calls and live Flow queries. Writes go through two insert adapters built once in
 * init. Each adapter binds an entity's fields, by parameter position, into a fixed INSERT OR
 * REPLACE statement. save runs the interface's own save body inside one transaction, so its writes
 * commit or roll back together. Reads prepare a statement on each run, look up column indexes by
 * name, map each row back into an entity and close the statement in finally. Each Flow watches a
 * single table, every amount field travels as text, and booleans travel as 1 or 0.
 */
package com.evtano.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.evtano.app.data.local.entities.PurchaseEntity
import com.evtano.app.data.local.entities.PurchaseLineEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Implements PurchaseDao against the RoomDatabase passed in; each method reaches the database
 * through a connection that Room's helper functions hand to the lambdas below.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class PurchaseDao_Impl(
  __db: RoomDatabase,
) : PurchaseDao {
  /**
   * Database that all queries and transactions run against; it is assigned once in init and shared
   * by every method.
   */
  private val __db: RoomDatabase

  /**
   * Insert adapter for purchase headers; it holds the SQL and the bind logic, so every header
   * insert uses the same column order.
   */
  private val __insertAdapterOfPurchaseEntity: EntityInsertAdapter<PurchaseEntity>

  /**
   * Insert adapter for purchase lines, built on the same pattern as the header adapter but aimed
   * at the purchase_lines table.
   */
  private val __insertAdapterOfPurchaseLineEntity: EntityInsertAdapter<PurchaseLineEntity>
  /**
   * The properties are assigned here with this. because the constructor parameter and the property
   * share the name __db.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfPurchaseEntity = object : EntityInsertAdapter<PurchaseEntity>() {
      // With INSERT OR REPLACE, a new row that collides with an existing one on a primary or
      // unique key replaces it instead of failing, so re-inserting a purchase whose key already
      // exists overwrites the stored header.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `purchases` (`id`,`number`,`supplierId`,`supplierName`,`supplierStateCode`,`supplierBillNo`,`dateMillis`,`paymentMode`,`status`,`isGst`,`subtotal`,`discount`,`taxable`,`cgst`,`sgst`,`igst`,`transport`,`otherCharges`,`roundOff`,`grandTotal`,`notes`,`createdAt`,`paidAmount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Parameter indexes are 1-based and must match the column list in createQuery position by
      // position; inserting a column in the middle of that list shifts every later index.
      protected override fun bind(statement: SQLiteStatement, entity: PurchaseEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.number)
        // supplierId is the only nullable header field, so it alone needs an explicit bindNull
        // branch; copying it to a local lets the null check smart-cast it.
        val _tmpSupplierId: String? = entity.supplierId
        if (_tmpSupplierId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpSupplierId)
        }
        statement.bindText(4, entity.supplierName)
        statement.bindText(5, entity.supplierStateCode)
        statement.bindText(6, entity.supplierBillNo)
        // Timestamps are bound as 64-bit integers, matching the Long fields, so millisecond values
        // need no conversion.
        statement.bindLong(7, entity.dateMillis)
        statement.bindText(8, entity.paymentMode)
        statement.bindText(9, entity.status)
        // SQLite has no boolean type, so isGst is stored as 1 for true and 0 for false; the
        // readers below treat any nonzero value as true.
        val _tmp: Int = if (entity.isGst) 1 else 0
        statement.bindLong(10, _tmp.toLong())
        // The amounts from subtotal through grandTotal, and paidAmount below, are bound as text,
        // so whatever string the entity holds is stored as-is, with no numeric parsing or rounding
        // here.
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
    // Same replace-on-conflict behaviour as the header adapter: a line whose key already exists
    // replaces the stored one.
    this.__insertAdapterOfPurchaseLineEntity = object : EntityInsertAdapter<PurchaseLineEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `purchase_lines` (`id`,`purchaseId`,`productId`,`name`,`hsn`,`qty`,`unit`,`rate`,`inclusive`,`discount`,`gstRate`,`taxable`,`tax`,`lineTotal`,`position`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PurchaseLineEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.purchaseId)
        // productId is the one nullable line field; a null productId is stored as SQL NULL rather
        // than as text.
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
        // inclusive is stored as 1 or 0, mirroring isGst.
        val _tmp: Int = if (entity.inclusive) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        statement.bindText(10, entity.discount)
        statement.bindText(11, entity.gstRate)
        statement.bindText(12, entity.taxable)
        statement.bindText(13, entity.tax)
        statement.bindText(14, entity.lineTotal)
        // position is widened from Int to Long for binding; the readers narrow it back with toInt,
        // so any value that started as an Int round-trips unchanged.
        statement.bindLong(15, entity.position.toLong())
      }
    }
  }

  /**
   * Runs as a write (isReadOnly false) inside its own transaction (inTransaction true), so the
   * single insert either lands fully or not at all.
   */
  public override suspend fun insertPurchase(p: PurchaseEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfPurchaseEntity.insert(_connection, p)
  }

  /**
   * The list overload inserts each element in turn inside one transaction, so a failure partway
   * rolls back every line from that call; an empty list inserts nothing.
   */
  public override suspend fun insertLines(lines: List<PurchaseLineEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPurchaseLineEntity.insert(_connection, lines)
  }

  /**
   * Calls the default save body from the PurchaseDao interface inside one transaction; if anything
   * in it throws, every write it made rolls back, so its steps commit together or not at all.
   */
  public override suspend fun save(p: PurchaseEntity, lines: List<PurchaseLineEntity>): Unit =
      performInTransactionSuspending(__db) {
    super@PurchaseDao_Impl.save(p, lines)
  }

  /**
   * Emits the full purchase list on first collection and again whenever the purchases table
   * changes; changes to purchase_lines alone do not trigger it.
   */
  public override fun observeAll(): Flow<List<PurchaseEntity>> {
    // Newest dateMillis comes first, with ties broken by newest createdAt. Example: rows (date
    // 200, created 5), (date 200, created 9) and (date 100, created 12) come out as created 9,
    // then created 5, then created 12.
    val _sql: String = "SELECT * FROM purchases ORDER BY dateMillis DESC, createdAt DESC"
    // The false argument means the query is not wrapped in a transaction; the table-name array is
    // what Room watches to decide when to re-run the query.
    return createFlow(__db, false, arrayOf("purchases")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are looked up by name once per run, before stepping, so the physical column
        // order does not matter, and a missing column throws instead of reading the wrong field.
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
        // step advances one row and returns false after the last one, so an empty table yields an
        // empty list rather than null.
        while (_stmt.step()) {
          val _item: PurchaseEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpNumber: String
          _tmpNumber = _stmt.getText(_columnIndexOfNumber)
          // Only supplierId is checked with isNull; the other text columns are read directly
          // because the entity declares them non-null.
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
          // Any nonzero stored value maps to true, so 1 reads as true and 0 reads as false.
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
          // Arguments are positional and must follow the PurchaseEntity constructor order;
          // swapping two String columns would still compile but would fill the wrong fields.
          _item = PurchaseEntity(_tmpId,_tmpNumber,_tmpSupplierId,_tmpSupplierName,_tmpSupplierStateCode,_tmpSupplierBillNo,_tmpDateMillis,_tmpPaymentMode,_tmpStatus,_tmpIsGst,_tmpSubtotal,_tmpDiscount,_tmpTaxable,_tmpCgst,_tmpSgst,_tmpIgst,_tmpTransport,_tmpOtherCharges,_tmpRoundOff,_tmpGrandTotal,_tmpNotes,_tmpCreatedAt,_tmpPaidAmount)
          _result.add(_item)
        }
        _result
      } finally {
        // Running in finally, this closes the statement even when a column lookup or a row mapping
        // throws, so a failed emission does not leave it open.
        _stmt.close()
      }
    }
  }

  /**
   * Emits the purchase with the given id, or null when no row matches. It re-emits on any change
   * to the purchases table, including changes to other purchases.
   */
  public override fun observeOne(id: String): Flow<PurchaseEntity?> {
    val _sql: String = "SELECT * FROM purchases WHERE id = ?"
    return createFlow(__db, false, arrayOf("purchases")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id is bound to the single placeholder at index 1, so it is passed as a parameter
        // instead of being spliced into the SQL text.
        _stmt.bindText(_argIndex, id)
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
        // Only the first row is read; if more than one row matched, the rest are ignored.
        val _result: PurchaseEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpNumber: String
          _tmpNumber = _stmt.getText(_columnIndexOfNumber)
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
          _result = PurchaseEntity(_tmpId,_tmpNumber,_tmpSupplierId,_tmpSupplierName,_tmpSupplierStateCode,_tmpSupplierBillNo,_tmpDateMillis,_tmpPaymentMode,_tmpStatus,_tmpIsGst,_tmpSubtotal,_tmpDiscount,_tmpTaxable,_tmpCgst,_tmpSgst,_tmpIgst,_tmpTransport,_tmpOtherCharges,_tmpRoundOff,_tmpGrandTotal,_tmpNotes,_tmpCreatedAt,_tmpPaidAmount)
        } else {
          // When no row matches, for example after the purchase is removed, the Flow emits null
          // rather than throwing.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the lines of one purchase in position order. It re-emits on any change to
   * purchase_lines, even to lines of other purchases, while header changes do not trigger it.
   */
  public override fun observeLines(purchaseId: String): Flow<List<PurchaseLineEntity>> {
    // Lines with equal position have no defined order relative to each other, since position is
    // the only sort key.
    val _sql: String = "SELECT * FROM purchase_lines WHERE purchaseId = ? ORDER BY position"
    return createFlow(__db, false, arrayOf("purchase_lines")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, purchaseId)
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
          // A NULL productId comes back as null, matching how the line adapter binds it.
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
          // inclusive follows the same nonzero-is-true rule as isGst.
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
          // The stored integer is narrowed back to Int; values written through the line adapter
          // started as Int, so they come back unchanged.
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          _item = PurchaseLineEntity(_tmpId,_tmpPurchaseId,_tmpProductId,_tmpName,_tmpHsn,_tmpQty,_tmpUnit,_tmpRate,_tmpInclusive,_tmpDiscount,_tmpGstRate,_tmpTaxable,_tmpTax,_tmpLineTotal,_tmpPosition)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every line of every purchase as one list and re-emits on any change to purchase_lines.
   */
  public override fun observeAllLines(): Flow<List<PurchaseLineEntity>> {
    // Sorting is by position alone across all purchases, so lines of different purchases
    // interleave. Example: if purchases A and B each have positions 0 and 1, both position-0 lines
    // come first, then both position-1 lines, in no fixed order between A and B. Grouping by
    // purchaseId restores the per-purchase order.
    val _sql: String = "SELECT * FROM purchase_lines ORDER BY position"
    return createFlow(__db, false, arrayOf("purchase_lines")) { _connection ->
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
          _item = PurchaseLineEntity(_tmpId,_tmpPurchaseId,_tmpProductId,_tmpName,_tmpHsn,_tmpQty,_tmpUnit,_tmpRate,_tmpInclusive,_tmpDiscount,_tmpGstRate,_tmpTaxable,_tmpTax,_tmpLineTotal,_tmpPosition)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the number of the most recently created purchase, or null when the table is empty; it
   * runs once rather than as a Flow.
   */
  public override suspend fun lastNumber(): String? {
    // Ordering is by createdAt, not dateMillis, so a purchase entered last still counts as the
    // latest even if its dateMillis is older; LIMIT 1 keeps only that row.
    val _sql: String = "SELECT number FROM purchases ORDER BY createdAt DESC LIMIT 1"
    // Here isReadOnly is true and inTransaction is false, making this a plain read with no
    // transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: String?
        if (_stmt.step()) {
          // Column 0 is number, the only selected column; this null branch covers a stored NULL,
          // while an empty table is handled by the outer else.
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
   * Deletes every line of one purchase in a write transaction; a purchaseId that has no lines
   * deletes nothing and does not fail.
   */
  public override suspend fun deleteLines(purchaseId: String): Unit = performSuspending(__db, false,
      true) { _connection ->
    val _sql: String = "DELETE FROM purchase_lines WHERE purchaseId = ?"
    // use closes the statement after the delete, whether or not step throws.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, purchaseId)
      // A single step executes the DELETE; there are no result rows to iterate.
      _stmt.step()
    }
  }

  /**
   * Room asks the DAO which type converters it needs; the list is empty because every field maps
   * straight to text or an integer.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
