/*
 * Room data access for products and their stock-movement log. Lists are exposed as Flows, and
 * single lookups are suspend calls. `observeAll` hides soft-deleted rows, while the lookups by id
 * return them too. `moveStock` reads a product, adds a decimal delta to its text stock value,
 * writes the product back and appends a movement row, all inside one transaction.
 */
package com.evtano.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.evtano.app.data.local.entities.ProductEntity
import com.evtano.app.data.local.entities.StockMovementEntity

import java.math.BigDecimal
import java.util.UUID

import kotlinx.coroutines.flow.Flow

@Dao
interface ProductDao {
    @Query("SELECT * FROM products WHERE isDeleted = 0 ORDER BY name ASC")
    fun observeAll(): Flow<List<ProductEntity>>

    /**
     * Has no `isDeleted` filter, so a soft-deleted product is still found by its id.
     */
    @Query("SELECT * FROM products WHERE id = :id")
    fun observeOne(id: String): Flow<ProductEntity?>

    @Query("SELECT * FROM products WHERE id = :id")
    suspend fun get(id: String): ProductEntity?

    @Query("SELECT COUNT(*) FROM products WHERE isDeleted = 0 AND sku = :sku AND id != :exceptId")
    suspend fun countSku(sku: String, exceptId: String): Int

    /**
     * A product with an existing id is replaced as a whole row, so callers must pass every field.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(item: ProductEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(items: List<ProductEntity>)

    @Insert
    suspend fun insertMovement(m: StockMovementEntity)

    @Query(
        "SELECT * FROM stock_movements WHERE productId = :productId " +
            "ORDER BY dateMillis DESC LIMIT :limit",
    )
    /**
     * Returns the product's movements newest first, capped at 50 unless the caller passes a
     * different `limit`.
     */
    fun observeMovements(productId: String, limit: Int = 50): Flow<List<StockMovementEntity>>

    @Query("SELECT COUNT(*) FROM products")
    suspend fun count(): Int

    @Query("UPDATE products SET lastPurchasePrice = :price WHERE id = :id")
    suspend fun updatePurchasePrice(id: String, price: String)

    /** Adjust stock and write an audit row. */
    @Transaction
    suspend fun moveStock(productId: String, delta: BigDecimal, type: String, refId: String?, note: String) {
        // An unknown id returns silently, and no movement is recorded.
        val p = get(productId) ?: return
        // Stock is kept as text. "10.5" plus a delta of -2 gives "8.5", and toPlainString keeps
        // the result out of exponent notation.
        upsert(p.copy(currentStock = BigDecimal(p.currentStock).add(delta).toPlainString()))
        insertMovement(
            StockMovementEntity(
                id = UUID.randomUUID().toString(),
                productId = productId,
                type = type,
                qty = delta.toPlainString(),
                refId = refId,
                note = note,
                createdAt = System.currentTimeMillis(),
            ),
        )
    }
}
