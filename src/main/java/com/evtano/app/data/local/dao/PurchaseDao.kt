/*
 * Room data access for purchases and their lines. Reads are Flows that Room emits again after
 * changes. `save` writes the header and rebuilds its lines inside one transaction.
 */
package com.evtano.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.evtano.app.data.local.entities.PurchaseEntity
import com.evtano.app.data.local.entities.PurchaseLineEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface PurchaseDao {
    @Query("SELECT * FROM purchases ORDER BY dateMillis DESC")
    fun observeAll(): Flow<List<PurchaseEntity>>

    @Query("SELECT * FROM purchases WHERE id = :id")
    fun observeOne(id: String): Flow<PurchaseEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPurchase(p: PurchaseEntity)

    @Query("DELETE FROM purchase_lines WHERE purchaseId = :purchaseId")
    suspend fun deleteLines(purchaseId: String)

    @Insert
    suspend fun insertLines(lines: List<PurchaseLineEntity>)

    @Query("SELECT * FROM purchase_lines WHERE purchaseId = :purchaseId")
    fun observeLines(purchaseId: String): Flow<List<PurchaseLineEntity>>

    @Query("SELECT * FROM purchase_lines")
    fun observeAllLines(): Flow<List<PurchaseLineEntity>>

    /**
     * Takes the number from the purchase with the latest date, which may not be the highest
     * number. Returns null when there are no purchases.
     */
    @Query("SELECT number FROM purchases ORDER BY dateMillis DESC LIMIT 1")
    suspend fun lastNumber(): String?

    @Transaction
    suspend fun save(p: PurchaseEntity, lines: List<PurchaseLineEntity>) {
        // The header is replaced first, then the old lines are deleted before the new ones go in,
        // so a repeated save replaces the line set instead of appending to it.
        insertPurchase(p)
        deleteLines(p.id)
        insertLines(lines)
    }
}
