/*
 * Room DAO for payments: two Flows list payments newest first, either all of them or only those
 * whose kind matches exactly, and one insert replaces on conflict.
 */
package com.evtano.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.evtano.app.data.local.entities.PaymentEntity
import kotlinx.coroutines.flow.Flow

// ============================== PAYMENTS ==============================

@Dao
interface PaymentDao {
    @Query("SELECT * FROM payments ORDER BY createdAt DESC")
    fun observeAll(): Flow<List<PaymentEntity>>

    @Query("SELECT * FROM payments WHERE kind = :kind ORDER BY createdAt DESC")
    fun observeKind(kind: String): Flow<List<PaymentEntity>>

    /**
     * REPLACE means inserting a payment whose key already exists overwrites the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(p: PaymentEntity)
}
