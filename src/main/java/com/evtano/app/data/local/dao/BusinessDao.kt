/*
 * Room data-access contract for the businesses table: two replace-on-conflict inserts, a reactive
 * query for one active row, and a total row count.
 */
package com.evtano.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.evtano.app.data.local.entities.BusinessEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface BusinessDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<BusinessEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(b: BusinessEntity)

    /**
     * Emits null when no row has isActive set; if several rows do, SQL does not say which one
     * LIMIT 1 returns.
     */
    @Query("SELECT * FROM businesses WHERE isActive = 1 LIMIT 1")
    fun observeActive(): Flow<BusinessEntity?>

    @Query("SELECT COUNT(*) FROM businesses")
    suspend fun count(): Int
}
