package com.evtano.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.evtano.app.data.local.entities.CustomerEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface CustomerDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(items: List<CustomerEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(item: CustomerEntity)

    /**
     * Rows with deleted other than 0 are excluded, and results are ordered by name.
     */
    @Query("SELECT * FROM customers WHERE deleted = 0 ORDER BY name")
    fun observeAll(): Flow<List<CustomerEntity>>

    /** Only customers of the given kind. */
    @Query("SELECT * FROM customers WHERE kind = :kind AND deleted = 0 ORDER BY name")
    fun observeByKind(kind: String): Flow<List<CustomerEntity>>

    /**
     * There is no deleted filter here, so soft-deleted customers are still returned. count() below
     * also includes them.
     */
    @Query("SELECT * FROM customers WHERE id = :id")
    suspend fun getById(id: String): CustomerEntity?

    @Query("SELECT COUNT(*) FROM customers")
    suspend fun count(): Int
}
