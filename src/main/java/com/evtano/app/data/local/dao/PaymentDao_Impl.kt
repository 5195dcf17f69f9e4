/*
 * Saves payment rows to the `payments` table and streams them back through a Room database. The
 * constructor builds a single insert adapter, whose INSERT OR REPLACE statement binds eleven
 * entity fields by position. `insert` runs that adapter inside a suspending write. Both
 * `observeAll` and `observeKind` return a Flow that runs its SELECT again whenever Room reports a
 * change to `payments`. Each row is mapped to a PaymentEntity by column name, newest `dateMillis`
 * first, with `createdAt` breaking ties.
 */
package com.evtano.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.evtano.app.data.local.entities.PaymentEntity

import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Implements PaymentDao over the given RoomDatabase. The insert adapter and both flows run their
 * statements on connections from that database.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "ABSTRACT_PROPERTY_WITH_SETTER", "CANNOT_OVERRIDE_INVISIBLE_MEMBER", "CANNOT_CHANGE_ACCESS_PRIVILEGE")
public class PaymentDao_Impl(
  __db: RoomDatabase,
) : PaymentDao {
  private val __db: RoomDatabase

  /**
   * Built once in `init` and reused by every `insert` call, so the SQL text and the binding logic
   * are not rebuilt for each payment.
   */
  private val __insertAdapterOfPaymentEntity: EntityInsertAdapter<PaymentEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfPaymentEntity = object : EntityInsertAdapter<PaymentEntity>() {
      // When a new row conflicts with an existing key or unique constraint, OR REPLACE deletes the
      // old row and writes the new one, so `insert` works as an upsert. The column order here must
      // match the bind indices below.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `payments` (`id`,`customerId`,`customerName`,`amount`,`mode`,`dateMillis`,`note`,`allocatedTo`,`createdAt`,`kind`,`number`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      // Indices 1 to 11 follow the column list above. `dateMillis` and `createdAt` are bound as
      // longs and every other field as text, `amount` included. No field is ever bound as null.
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
  }

  /**
   * Passes isReadOnly false and inTransaction true to performSuspending, so the write gets a
   * writable connection inside a transaction.
   */
  public override suspend fun insert(p: PaymentEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPaymentEntity.insert(_connection, p)
  }

  /**
   * Returns only rows whose kind is the literal 'IN', so it gives the same rows as
   * `observeKind("IN")`.
   */
  public override fun observeAll(): Flow<List<PaymentEntity>> {
    // For two payments with the same `dateMillis` and `createdAt` values 5 and 9, the one created
    // at 9 is listed first.
    val _sql: String = "SELECT * FROM payments WHERE kind = 'IN' ORDER BY dateMillis DESC, createdAt DESC"
    // Listens only to the `payments` table. A write anywhere in that table invalidates the query,
    // which then runs again and emits a fresh full list.
    return createFlow(__db, false, arrayOf("payments")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The indices are looked up by name and not by position, so a reordered table still maps
        // correctly. A column missing from `SELECT *` makes the lookup throw.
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
        // Each `step()` moves to the next row. With no matching rows the loop never runs and the
        // flow emits an empty list.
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
          // The arguments are positional, so their order must match the PaymentEntity
          // constructor's parameter order.
          _item = PaymentEntity(_tmpId,_tmpCustomerId,_tmpCustomerName,_tmpAmount,_tmpMode,_tmpDateMillis,_tmpNote,_tmpAllocatedTo,_tmpCreatedAt,_tmpKind,_tmpNumber)
          _result.add(_item)
        }
        _result
      } finally {
        // Runs even when a lookup or a read throws, so the prepared statement is always released.
        _stmt.close()
      }
    }
  }

  public override fun observeKind(kind: String): Flow<List<PaymentEntity>> {
    val _sql: String = "SELECT * FROM payments WHERE kind = ? ORDER BY dateMillis DESC, createdAt DESC"
    return createFlow(__db, false, arrayOf("payments")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // `kind` is bound to the single `?` parameter. A value that matches no row emits an empty
        // list.
        _stmt.bindText(_argIndex, kind)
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
          _item = PaymentEntity(_tmpId,_tmpCustomerId,_tmpCustomerName,_tmpAmount,_tmpMode,_tmpDateMillis,_tmpNote,_tmpAllocatedTo,_tmpCreatedAt,_tmpKind,_tmpNumber)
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
     * Empty because every column maps straight to text or a long.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
