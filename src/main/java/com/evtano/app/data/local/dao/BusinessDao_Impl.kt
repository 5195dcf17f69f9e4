/*
 * Implements BusinessDao over a RoomDatabase using prepared SQLite statements. Both writes go
 * through one shared insert adapter whose INSERT OR REPLACE statement binds all 34 business
 * columns, and each write runs inside a read-write transaction via performSuspending. Reads
 * prepare a statement, map columns by name, and close the statement in a finally block.
 * observeActive is wrapped in createFlow, which watches the businesses table, so any write made
 * through insertAll or upsert makes the active-row query run again and emit a fresh value.
 */
package com.evtano.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.evtano.app.data.local.entities.BusinessEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Takes the database that every statement runs against; the insert adapter is built once in init
 * and reused by both write methods.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class BusinessDao_Impl(__db: RoomDatabase) : BusinessDao {
  /**
   * Database handle shared by all methods; it supplies the connections and the table invalidation
   * that drives the flow.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfBusinessEntity: EntityInsertAdapter<BusinessEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfBusinessEntity = object : EntityInsertAdapter<BusinessEntity>() {
      // The column list and the placeholder count must stay in step with bind: 34 columns and 34
      // question marks, in the same order. OR REPLACE means a row that clashes on a unique or
      // primary key is removed and the new one written in its place, so inserting an existing
      // business again overwrites it rather than failing.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `businesses` (`id`,`name`,`gstin`,`isActive`,`phone`,`email`,`address`,`stateCode`,`upiId`,`upiName`,`bankName`,`accountNo`,`ifsc`,`accountHolder`,`logo`,`signature`,`legalName`,`website`,`businessType`,`gstType`,`pan`,`line1`,`line2`,`city`,`pincode`,`country`,`invoicePrefix`,`invoiceStart`,`invoiceTerms`,`invoiceNotes`,`paymentQr`,`logoSrc`,`signatureSrc`,`qrSrc`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholders are 1-based and follow the column order in createQuery; for example, index 3
      // is gstin and index 34 is qrSrc.
      protected override fun bind(statement: SQLiteStatement, entity: BusinessEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        // gstin is the only nullable field, so it alone needs an explicit bindNull; every other
        // field is bound with bindText and is non-null on the entity.
        val _tmpGstin: String? = entity.gstin
        if (_tmpGstin == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpGstin)
        }
        // SQLite has no boolean type, so isActive is stored as 1 for true and 0 for false;
        // observeActive filters on that 1.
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
  }

  /**
   * Runs read-write inside one transaction, so the whole list is written together; if any row
   * fails, the transaction is rolled back. An empty list inserts nothing.
   */
  public override suspend fun insertAll(items: List<BusinessEntity>): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfBusinessEntity.insert(_connection, items)
  }

  /**
   * Single-row write with the same replace behaviour and transaction settings as insertAll.
   */
  public override suspend fun upsert(b: BusinessEntity): Unit = performSuspending(__db, false, true)
      { _connection ->
    __insertAdapterOfBusinessEntity.insert(_connection, b)
  }

  /**
   * Each emission is either the first row with isActive = 1 or null when no such row exists.
   */
  public override fun observeActive(): Flow<BusinessEntity?> {
    val _sql: String = "SELECT * FROM businesses WHERE isActive = 1 LIMIT 1"
    // Not run in a transaction; the table list makes the flow query again whenever businesses is
    // changed through this database, including through upsert and insertAll.
    return createFlow(__db, false, arrayOf("businesses")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are resolved by column name, so a different column order in SELECT * does not
        // matter; a missing column throws instead of reading the wrong data.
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
        // Only one step is taken, matching LIMIT 1; if step returns false, the query matched
        // nothing and the result is null.
        val _result: BusinessEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          // Mirrors bindNull in bind: a SQL NULL in gstin maps back to a null field instead of
          // being read as text.
          val _tmpGstin: String?
          if (_stmt.isNull(_columnIndexOfGstin)) {
            _tmpGstin = null
          } else {
            _tmpGstin = _stmt.getText(_columnIndexOfGstin)
          }
          // Reverses the 1/0 encoding from bind: any non-zero value becomes true, so a stored 1
          // gives true and 0 gives false.
          val _tmpIsActive: Boolean
          val _tmp: Int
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
          // Named arguments send each column to the matching property regardless of the
          // constructor's parameter order.
          _result =
              BusinessEntity(id = _tmpId,name = _tmpName,gstin = _tmpGstin,isActive = _tmpIsActive,phone = _tmpPhone,email = _tmpEmail,address = _tmpAddress,stateCode = _tmpStateCode,upiId = _tmpUpiId,upiName = _tmpUpiName,bankName = _tmpBankName,accountNo = _tmpAccountNo,ifsc = _tmpIfsc,accountHolder = _tmpAccountHolder,logo = _tmpLogo,signature = _tmpSignature,legalName = _tmpLegalName,website = _tmpWebsite,businessType = _tmpBusinessType,gstType = _tmpGstType,pan = _tmpPan,line1 = _tmpLine1,line2 = _tmpLine2,city = _tmpCity,pincode = _tmpPincode,country = _tmpCountry,invoicePrefix = _tmpInvoicePrefix,invoiceStart = _tmpInvoiceStart,invoiceTerms = _tmpInvoiceTerms,invoiceNotes = _tmpInvoiceNotes,paymentQr = _tmpPaymentQr,logoSrc = _tmpLogoSrc,signatureSrc = _tmpSignatureSrc,qrSrc = _tmpQrSrc)
        } else {
          _result = null
        }
        return@createFlow _result
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup throws or
        // the mapping fails.
        _stmt.close()
      }
    }
  }

  /**
   * Read-only and outside a transaction; returns the total number of rows, active or not.
   */
  public override suspend fun count(): Int {
    val _sql: String = "SELECT COUNT(*) FROM businesses"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) always yields exactly one row, so the 0 fallback covers only a step that
        // returns false. For example, three stored businesses give getLong(0) = 3, which is
        // returned as 3.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed: every column maps to a String, a nullable String, or the
     * Boolean stored as an integer.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
