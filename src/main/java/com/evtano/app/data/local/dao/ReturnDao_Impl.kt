/*
 * Implements ReturnDao with Room's statement API, mapping rows of the returns table to
 * ReturnEntity and back. Writes go through one insert adapter built in the constructor, whose
 * fifteen placeholders are filled in column order. Reads prepare a SELECT, bind the filter values,
 * look up every column index by name, then step through the rows and rebuild each entity field by
 * field. observeAll and observeOne return Flows that re-run their query whenever Room reports a
 * change to the returns table, while against is a one-shot suspending read. All methods share the
 * one RoomDatabase passed to the constructor.
 */
package com.evtano.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.evtano.app.data.local.entities.ReturnEntity

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION", "DEPRECATION")
public class ReturnDao_Impl(
  __db: RoomDatabase,
) : ReturnDao {
  /**
   * Database handle shared by every query and by upsert; each call gets its connection from
   * performSuspending or createFlow rather than holding one.
   */
  private val __db: RoomDatabase

  /**
   * Built once in the constructor and reused for every upsert, so the insert SQL and binding logic
   * are set up a single time.
   */
  private val __insertAdapterOfReturnEntity: EntityInsertAdapter<ReturnEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfReturnEntity = object : EntityInsertAdapter<ReturnEntity>() {
      // INSERT OR REPLACE deletes any row that clashes on a key or unique constraint and inserts
      // the new one, so upsert both creates and overwrites. The column order here fixes the
      // placeholder positions that bind uses: partyId is 4, noteOnly is 13 and createdAt is 15.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `returns` (`id`,`kind`,`number`,`partyId`,`partyName`,`dateMillis`,`reference`,`taxable`,`tax`,`roundOff`,`grandTotal`,`notes`,`noteOnly`,`linesJson`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fills placeholders 1 to 15 in the same order as the column list; moving a column in one
      // place but not the other stores values in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: ReturnEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.kind)
        statement.bindText(3, entity.number)
        // partyId is the only nullable field, so it needs an explicit bindNull instead of
        // bindText.
        val _tmpPartyId: String? = entity.partyId
        if (_tmpPartyId == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpPartyId)
        }
        statement.bindText(5, entity.partyName)
        statement.bindLong(6, entity.dateMillis)
        statement.bindText(7, entity.reference)
        // The money fields taxable, tax, roundOff and grandTotal are bound as text, not as
        // numbers, and the readers below take them back with getText.
        statement.bindText(8, entity.taxable)
        statement.bindText(9, entity.tax)
        statement.bindText(10, entity.roundOff)
        statement.bindText(11, entity.grandTotal)
        statement.bindText(12, entity.notes)
        // The boolean is stored as an integer: true becomes 1 and false becomes 0.
        val _tmp: Int = if (entity.noteOnly) 1 else 0
        statement.bindLong(13, _tmp.toLong())
        statement.bindText(14, entity.linesJson)
        statement.bindLong(15, entity.createdAt)
      }
    }
  }

  /**
   * Runs as a write (read-only flag false) inside a transaction, suspending the caller until the
   * row is stored; Flows that watch the returns table then re-query.
   */
  public override suspend fun upsert(r: ReturnEntity): Unit = performSuspending(__db, false, true)
      { _connection ->
    __insertAdapterOfReturnEntity.insert(_connection, r)
  }

  /**
   * Emits every return of the given kind, newest first. Rows sort by dateMillis, and createdAt
   * breaks ties, so two returns both dated 1000 with createdAt 5 and 9 come out as 9, then 5. An
   * unknown kind gives an empty list, not an error.
   */
  public override fun observeAll(kind: String): Flow<List<ReturnEntity>> {
    val _sql: String = "SELECT * FROM returns WHERE kind = ? ORDER BY dateMillis DESC, createdAt DESC"
    // The table list names only returns, so this Flow re-runs its query after writes to that table
    // and ignores changes to other tables.
    return createFlow(__db, false, arrayOf("returns")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, kind)
        // Column indexes are looked up by name once per run, before any row is read.
        // getColumnIndexOrThrow throws if the result has no column of that name, so a renamed
        // column fails here instead of mapping wrong data.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfPartyId: Int = getColumnIndexOrThrow(_stmt, "partyId")
        val _columnIndexOfPartyName: Int = getColumnIndexOrThrow(_stmt, "partyName")
        val _columnIndexOfDateMillis: Int = getColumnIndexOrThrow(_stmt, "dateMillis")
        val _columnIndexOfReference: Int = getColumnIndexOrThrow(_stmt, "reference")
        val _columnIndexOfTaxable: Int = getColumnIndexOrThrow(_stmt, "taxable")
        val _columnIndexOfTax: Int = getColumnIndexOrThrow(_stmt, "tax")
        val _columnIndexOfRoundOff: Int = getColumnIndexOrThrow(_stmt, "roundOff")
        val _columnIndexOfGrandTotal: Int = getColumnIndexOrThrow(_stmt, "grandTotal")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfNoteOnly: Int = getColumnIndexOrThrow(_stmt, "noteOnly")
        val _columnIndexOfLinesJson: Int = getColumnIndexOrThrow(_stmt, "linesJson")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<ReturnEntity> = mutableListOf()
        // Each step moves to the next row, and the loop ends when step returns false; when no row
        // matches, the list stays empty.
        while (_stmt.step()) {
          val _item: ReturnEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpNumber: String
          _tmpNumber = _stmt.getText(_columnIndexOfNumber)
          val _tmpPartyId: String?
          if (_stmt.isNull(_columnIndexOfPartyId)) {
            _tmpPartyId = null
          } else {
            _tmpPartyId = _stmt.getText(_columnIndexOfPartyId)
          }
          val _tmpPartyName: String
          _tmpPartyName = _stmt.getText(_columnIndexOfPartyName)
          val _tmpDateMillis: Long
          _tmpDateMillis = _stmt.getLong(_columnIndexOfDateMillis)
          val _tmpReference: String
          _tmpReference = _stmt.getText(_columnIndexOfReference)
          val _tmpTaxable: String
          _tmpTaxable = _stmt.getText(_columnIndexOfTaxable)
          val _tmpTax: String
          _tmpTax = _stmt.getText(_columnIndexOfTax)
          val _tmpRoundOff: String
          _tmpRoundOff = _stmt.getText(_columnIndexOfRoundOff)
          val _tmpGrandTotal: String
          _tmpGrandTotal = _stmt.getText(_columnIndexOfGrandTotal)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpNoteOnly: Boolean
          val _tmp: Int
          // Turns the stored integer back into a boolean: 0 gives false, and 1 or any other
          // non-zero value gives true.
          _tmp = _stmt.getLong(_columnIndexOfNoteOnly).toInt()
          _tmpNoteOnly = _tmp != 0
          val _tmpLinesJson: String
          _tmpLinesJson = _stmt.getText(_columnIndexOfLinesJson)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          // The arguments are positional, so their order must match the parameter order of the
          // ReturnEntity constructor.
          _item =
              ReturnEntity(_tmpId,_tmpKind,_tmpNumber,_tmpPartyId,_tmpPartyName,_tmpDateMillis,_tmpReference,_tmpTaxable,_tmpTax,_tmpRoundOff,_tmpGrandTotal,_tmpNotes,_tmpNoteOnly,_tmpLinesJson,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or a read
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * Emits the return with this id, or null when no such row exists; if the row is deleted later,
   * the Flow emits null.
   */
  public override fun observeOne(id: String): Flow<ReturnEntity?> {
    val _sql: String = "SELECT * FROM returns WHERE id = ?"
    return createFlow(__db, false, arrayOf("returns")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfPartyId: Int = getColumnIndexOrThrow(_stmt, "partyId")
        val _columnIndexOfPartyName: Int = getColumnIndexOrThrow(_stmt, "partyName")
        val _columnIndexOfDateMillis: Int = getColumnIndexOrThrow(_stmt, "dateMillis")
        val _columnIndexOfReference: Int = getColumnIndexOrThrow(_stmt, "reference")
        val _columnIndexOfTaxable: Int = getColumnIndexOrThrow(_stmt, "taxable")
        val _columnIndexOfTax: Int = getColumnIndexOrThrow(_stmt, "tax")
        val _columnIndexOfRoundOff: Int = getColumnIndexOrThrow(_stmt, "roundOff")
        val _columnIndexOfGrandTotal: Int = getColumnIndexOrThrow(_stmt, "grandTotal")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfNoteOnly: Int = getColumnIndexOrThrow(_stmt, "noteOnly")
        val _columnIndexOfLinesJson: Int = getColumnIndexOrThrow(_stmt, "linesJson")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: ReturnEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpNumber: String
          _tmpNumber = _stmt.getText(_columnIndexOfNumber)
          val _tmpPartyId: String?
          if (_stmt.isNull(_columnIndexOfPartyId)) {
            _tmpPartyId = null
          } else {
            _tmpPartyId = _stmt.getText(_columnIndexOfPartyId)
          }
          val _tmpPartyName: String
          _tmpPartyName = _stmt.getText(_columnIndexOfPartyName)
          val _tmpDateMillis: Long
          _tmpDateMillis = _stmt.getLong(_columnIndexOfDateMillis)
          val _tmpReference: String
          _tmpReference = _stmt.getText(_columnIndexOfReference)
          val _tmpTaxable: String
          _tmpTaxable = _stmt.getText(_columnIndexOfTaxable)
          val _tmpTax: String
          _tmpTax = _stmt.getText(_columnIndexOfTax)
          val _tmpRoundOff: String
          _tmpRoundOff = _stmt.getText(_columnIndexOfRoundOff)
          val _tmpGrandTotal: String
          _tmpGrandTotal = _stmt.getText(_columnIndexOfGrandTotal)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpNoteOnly: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfNoteOnly).toInt()
          _tmpNoteOnly = _tmp != 0
          val _tmpLinesJson: String
          _tmpLinesJson = _stmt.getText(_columnIndexOfLinesJson)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result =
              ReturnEntity(_tmpId,_tmpKind,_tmpNumber,_tmpPartyId,_tmpPartyName,_tmpDateMillis,_tmpReference,_tmpTaxable,_tmpTax,_tmpRoundOff,_tmpGrandTotal,_tmpNotes,_tmpNoteOnly,_tmpLinesJson,_tmpCreatedAt)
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
   * One-shot read of the returns of the given kind whose reference exactly equals billNumber; when
   * nothing matches, the list is empty.
   */
  public override suspend fun against(kind: String, billNumber: String): List<ReturnEntity> {
    val _sql: String = "SELECT * FROM returns WHERE kind = ? AND reference = ?"
    // Runs read-only and outside a transaction, per the true and false flags, and returns a single
    // snapshot that does not follow later changes.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, kind)
        // The second placeholder takes billNumber, matching reference = ? in the SQL.
        _argIndex = 2
        _stmt.bindText(_argIndex, billNumber)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfPartyId: Int = getColumnIndexOrThrow(_stmt, "partyId")
        val _columnIndexOfPartyName: Int = getColumnIndexOrThrow(_stmt, "partyName")
        val _columnIndexOfDateMillis: Int = getColumnIndexOrThrow(_stmt, "dateMillis")
        val _columnIndexOfReference: Int = getColumnIndexOrThrow(_stmt, "reference")
        val _columnIndexOfTaxable: Int = getColumnIndexOrThrow(_stmt, "taxable")
        val _columnIndexOfTax: Int = getColumnIndexOrThrow(_stmt, "tax")
        val _columnIndexOfRoundOff: Int = getColumnIndexOrThrow(_stmt, "roundOff")
        val _columnIndexOfGrandTotal: Int = getColumnIndexOrThrow(_stmt, "grandTotal")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfNoteOnly: Int = getColumnIndexOrThrow(_stmt, "noteOnly")
        val _columnIndexOfLinesJson: Int = getColumnIndexOrThrow(_stmt, "linesJson")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<ReturnEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReturnEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpNumber: String
          _tmpNumber = _stmt.getText(_columnIndexOfNumber)
          val _tmpPartyId: String?
          if (_stmt.isNull(_columnIndexOfPartyId)) {
            _tmpPartyId = null
          } else {
            _tmpPartyId = _stmt.getText(_columnIndexOfPartyId)
          }
          val _tmpPartyName: String
          _tmpPartyName = _stmt.getText(_columnIndexOfPartyName)
          val _tmpDateMillis: Long
          _tmpDateMillis = _stmt.getLong(_columnIndexOfDateMillis)
          val _tmpReference: String
          _tmpReference = _stmt.getText(_columnIndexOfReference)
          val _tmpTaxable: String
          _tmpTaxable = _stmt.getText(_columnIndexOfTaxable)
          val _tmpTax: String
          _tmpTax = _stmt.getText(_columnIndexOfTax)
          val _tmpRoundOff: String
          _tmpRoundOff = _stmt.getText(_columnIndexOfRoundOff)
          val _tmpGrandTotal: String
          _tmpGrandTotal = _stmt.getText(_columnIndexOfGrandTotal)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpNoteOnly: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfNoteOnly).toInt()
          _tmpNoteOnly = _tmp != 0
          val _tmpLinesJson: String
          _tmpLinesJson = _stmt.getText(_columnIndexOfLinesJson)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item =
              ReturnEntity(_tmpId,_tmpKind,_tmpNumber,_tmpPartyId,_tmpPartyName,_tmpDateMillis,_tmpReference,_tmpTaxable,_tmpTax,_tmpRoundOff,_tmpGrandTotal,_tmpNotes,_tmpNoteOnly,_tmpLinesJson,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every field maps straight to a text or integer column with no type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
