/*
 * Room data access for returns, filtered by a `kind` value. It lists them newest first, observes
 * one by id and upserts rows with REPLACE.
 */
package com.evtano.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.evtano.app.data.local.entities.ReturnEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface ReturnDao {
    @Query("SELECT * FROM returns WHERE kind = :kind ORDER BY dateMillis DESC")
    fun observeAll(kind: String): Flow<List<ReturnEntity>>

    @Query("SELECT * FROM returns WHERE id = :id")
    fun observeOne(id: String): Flow<ReturnEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(r: ReturnEntity)

    /** Prior returns against a given bill. */
    @Query("SELECT * FROM returns WHERE kind = :kind AND originalInvoiceId = :billNumber")
    suspend fun against(kind: String, billNumber: String): List<ReturnEntity>
}
