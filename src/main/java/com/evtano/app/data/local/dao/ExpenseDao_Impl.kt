/*
 * Reads and writes rows of the `expenses` table for ExpenseDao through a RoomDatabase, with an
 * insert adapter built once in init for upserts and SQL statements prepared per call for the reads
 * and the delete. Writes and one-off reads run through performSuspending, while observeAll goes
 * through createFlow so its query runs again whenever `expenses` changes. Both reads look up each
 * column index by name and then build an ExpenseEntity from positional getText/getLong calls.
 * Every prepared statement is closed in a finally block. The only state is the database and the
 * adapter, so the methods can be called in any order.
 */
package com.evtano.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.evtano.app.data.local.entities.ExpenseEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("ClassName", "RemoveRedundantQualifierName", "UNCHECKED_CAST", "LocalVariableName")
public class ExpenseDao_Impl(
  __db: RoomDatabase,
) : ExpenseDao {
  /**
   * The database that every operation runs on; createFlow also uses it to learn when the
   * `expenses` table has changed.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by each upsert call, so the INSERT SQL and the binding logic are
   * not rebuilt per call.
   */
  private val __insertAdapterOfExpenseEntity: EntityInsertAdapter<ExpenseEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfExpenseEntity = object : EntityInsertAdapter<ExpenseEntity>() {
      // OR REPLACE means a row that clashes on a unique or primary key is replaced instead of
      // raising a constraint error, which is what gives upsert its insert-or-overwrite behaviour.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `expenses` (`id`,`category`,`title`,`amount`,`mode`,`dateMillis`,`paidTo`,`note`,`createdAt`,`partyId`,`tax`,`reference`,`lines`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Bind indices are 1-based and follow the column list in createQuery, so entity.amount at
      // index 4 lands in `amount`. Adding or reordering a column means changing the SQL and these
      // indices together. amount and tax are bound as text, not numbers.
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
  }

  /**
   * The flags are isReadOnly = false and inTransaction = true, so the insert runs as a write
   * inside a transaction.
   */
  public override suspend fun upsert(e: ExpenseEntity): Unit = performSuspending(__db, false, true)
      { _connection ->
    __insertAdapterOfExpenseEntity.insert(_connection, e)
  }

  public override fun observeAll(): Flow<List<ExpenseEntity>> {
    // Newest expense date comes first, and createdAt breaks ties: two rows that both have
    // dateMillis 1000, with createdAt 5 and 9, come out as 9 then 5.
    val _sql: String = "SELECT * FROM expenses ORDER BY dateMillis DESC, createdAt DESC"
    // The `expenses` table name tells the flow which table to watch; each change re-runs the block
    // and emits a fresh list. The false flag means the read runs without a transaction.
    return createFlow(__db, false, arrayOf("expenses")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indices are looked up by name, so the column order of SELECT * does not matter; a column
        // that does not exist throws instead of reading the wrong field.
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
        // step() returns false after the last row, so an empty table gives an empty list, never
        // null.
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
          // The arguments are positional, so their order must match ExpenseEntity's constructor
          // parameters exactly.
          _item =
              ExpenseEntity(_tmpId,_tmpCategory,_tmpTitle,_tmpAmount,_tmpMode,_tmpDateMillis,_tmpPaidTo,_tmpNote,_tmpCreatedAt,_tmpPartyId,_tmpTax,_tmpReference,_tmpLines)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or a read throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun get(id: String): ExpenseEntity? {
    val _sql: String = "SELECT * FROM expenses WHERE id = ?"
    // The flags are isReadOnly = true and inTransaction = false, so this lookup runs as a plain
    // read.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id fills the single `?` placeholder, at index 1.
        _stmt.bindText(_argIndex, id)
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
        val _result: ExpenseEntity?
        if (_stmt.step()) {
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
          _result =
              ExpenseEntity(_tmpId,_tmpCategory,_tmpTitle,_tmpAmount,_tmpMode,_tmpDateMillis,_tmpPaidTo,_tmpNote,_tmpCreatedAt,_tmpPartyId,_tmpTax,_tmpReference,_tmpLines)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun delete(id: String) {
    val _sql: String = "DELETE FROM expenses WHERE id = ?"
    // Runs as a write inside a transaction. A single step() executes the DELETE, and an id that is
    // not present deletes zero rows without an error.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list because every column maps straight to String or Long, so no type
     * converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
