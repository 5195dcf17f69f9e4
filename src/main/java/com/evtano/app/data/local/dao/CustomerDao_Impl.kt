/*
 * Reads and writes rows of the customers table through a Room database and maps each row to a
 * CustomerEntity. All writes use one insert adapter whose INSERT OR REPLACE statement binds the
 * fourteen entity fields to positional parameters, so a row that conflicts on a unique or primary
 * key is replaced rather than rejected. Every read follows the same steps: prepare a statement on
 * a borrowed connection, look up column indexes by name, step through the rows building entities,
 * and close the statement in a finally block. The two observe methods return Flows that run their
 * query again after a write to the customers table, while getById and count run once as suspending
 * reads.
 */
package com.evtano.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.evtano.app.data.local.entities.CustomerEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("ANNOTATION", "ANNOTATION_TARGET_MISMATCH", "DEPRECATION",
  "DEPRECATION_ERROR", "DEPRECATION_HIDDEN", "DEPRECATION_IN_COMMON_SOURCE", "EXPECT_ACTUAL_ANNOTATIONS_NOT_MATCH_WARNING",
  "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "INCOMPATIBLE_MATCHING_ANNOTATION",
  "INCOMPATIBLE_MATCHING_ANNOTATION_ERROR", "NO_ACTUAL_FOR_EXPECT", "NO_ACTUAL_FOR_EXPECT_ERROR",
  "NO_ACTUAL_FOR_EXPECT_WARNING", "NOTHING_TO_INLINE", "OPT_IN_USAGE_ERROR",
  "RUNTIME_ANNOTATION_NOT_SUPPORTED", "UNCHECKED_CAST")
/**
 * The only state is the database and the insert adapter built from it. Each method borrows a
 * connection for the length of one call and closes only the statement it prepared.
 */
public class CustomerDao_Impl(
  private val db: RoomDatabase,
) : CustomerDao {
  /**
   * Shared by upsert and upsertAll. The list form binds and runs the same statement once for each
   * entity, on the connection the caller's transaction supplies.
   */
  private val insertAdapter: EntityInsertAdapter<CustomerEntity> = object :
      EntityInsertAdapter<CustomerEntity>() {
    // The column order here fixes the parameter positions that bind uses, from id at position 1 to
    // kind at 14. A column added here must also be bound at the matching position in bind, or
    // values land in the wrong columns.
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `customers` (`id`,`name`,`phone`,`gstin`,`stateCode`,`stateName`,`whatsapp`,`email`,`address`,`area`,`city`,`pincode`,`createdAt`,`kind`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Only gstin may be null, so it alone goes through bindNull. Every other text field is bound
    // directly, and createdAt is bound as a 64-bit integer.
    protected override fun bind(statement: SQLiteStatement, entity: CustomerEntity) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.name)
      statement.bindText(3, entity.phone)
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

  /**
   * The flags mean not read-only and inside a transaction, so the single insert or replace is
   * atomic.
   */
  public override suspend fun upsert(item: CustomerEntity) {
    performSuspending(db, false, true) { _connection ->
      insertAdapter.insert(_connection, item)
    }
  }

  /**
   * The whole list is written inside one transaction, so an exception partway through rolls back
   * the entire batch. An empty list writes nothing.
   */
  public override suspend fun upsertAll(items: List<CustomerEntity>) {
    performSuspending(db, false, true) { _connection ->
      insertAdapter.insert(_connection, items)
    }
  }

  /**
   * COLLATE NOCASE folds ASCII case only, so "alice" and "Bob" come out as alice, Bob instead of
   * the Bob, alice that a plain binary sort gives.
   */
  public override fun observeAll(): Flow<List<CustomerEntity>> {
    val _sql: String = "SELECT * FROM customers ORDER BY name COLLATE NOCASE"
    // The query runs outside a transaction. It runs again whenever a write touches the customers
    // table, and each emission is the full sorted list, not only the rows that changed.
    return createFlow(db, false, arrayOf("customers")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are looked up by name because SELECT * returns columns in table order. If a
        // column is missing, this throws before any row is read.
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
        // Each step advances one row. With an empty table the loop ends at once and the Flow emits
        // an empty list.
        while (_stmt.step()) {
          val _item: CustomerEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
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
          // Arguments are positional and must follow the CustomerEntity constructor order exactly.
          _item = CustomerEntity(_tmpId,_tmpName,_tmpPhone,_tmpGstin,_tmpStateCode,_tmpStateName,_tmpWhatsapp,_tmpEmail,_tmpAddress,_tmpArea,_tmpCity,_tmpPincode,_tmpCreatedAt,_tmpKind)
          _result.add(_item)
        }
        // This list is the value of the lambda and becomes the Flow's emission.
        _result
      } finally {
        // The statement is closed even when a column lookup or a read throws, so the connection
        // never keeps a statement open.
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same row mapping and name ordering as observeAll, filtered to rows whose kind equals
   * the argument. A kind with no rows emits an empty list, and a write to any customer, of any
   * kind, makes the query run again.
   */
  public override fun observeByKind(kind: String): Flow<List<CustomerEntity>> {
    val _sql: String = "SELECT * FROM customers WHERE kind = ? ORDER BY name COLLATE NOCASE"
    return createFlow(db, false, arrayOf("customers")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // kind is bound as parameter 1 and never spliced into the SQL text.
        _stmt.bindText(_argIndex, kind)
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
          _item = CustomerEntity(_tmpId,_tmpName,_tmpPhone,_tmpGstin,_tmpStateCode,_tmpStateName,_tmpWhatsapp,_tmpEmail,_tmpAddress,_tmpArea,_tmpCity,_tmpPincode,_tmpCreatedAt,_tmpKind)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The flags mean read-only and outside a transaction. The statement is stepped at most once, so
   * the result is the first matching row or null when no id matches.
   */
  public override suspend fun getById(id: String): CustomerEntity? {
    val _sql: String = "SELECT * FROM customers WHERE id = ?"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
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
        val _result: CustomerEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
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
          _result = CustomerEntity(_tmpId,_tmpName,_tmpPhone,_tmpGstin,_tmpStateCode,_tmpStateName,_tmpWhatsapp,_tmpEmail,_tmpAddress,_tmpArea,_tmpCity,_tmpPincode,_tmpCreatedAt,_tmpKind)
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
   * Read-only, and no transaction is opened.
   */
  public override suspend fun count(): Int {
    val _sql: String = "SELECT COUNT(*) FROM customers"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) with no GROUP BY yields exactly one row, so the else branch returning 0 is only
        // a fallback for a statement that yields none.
        if (_stmt.step()) {
          val _tmp: Int
          // SQLite returns the count as a 64-bit integer, and toInt narrows it to the Int return
          // type.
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
     * The list is empty because every field maps directly to text or a long, so no type converter
     * is needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
