/*
 * Serves products and stock movements as flows from the DAO, mapped to models, and sends every
 * change (create, update, delete, stock level) through the books writer. After a save it reads the
 * stored row back from the DAO. It also works out photo changes and summary counts before or
 * without touching storage.
 */
package com.evtano.app.data.repository

import android.content.Context
import com.evtano.app.data.books.BooksWriter
import com.evtano.app.data.local.dao.ProductDao
import com.evtano.app.utils.Photos
import dagger.hilt.android.qualifiers.ApplicationContext
import java.math.BigDecimal
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class StockRepository @Inject constructor(
    private val dao: ProductDao,
    private val writer: BooksWriter,
    @ApplicationContext private val context: Context,
) {
    /** Every product in the shop, mapped to the model. */
    val products: Flow<List<Product>> = dao.observeAll().map { list -> list.map { it.toModel() } }

    fun observe(id: String): Flow<Product?> = dao.observeOne(id).map { it?.toModel() }

    /**
     * The DAO caps the rows at limit, which is 50 by default, and each quantity is converted to
     * BigDecimal.
     */
    fun movements(id: String, limit: Int = 50): Flow<List<StockMovement>> =
        dao.observeMovements(id, limit).map { rows ->
            rows.map {
                StockMovement(
                    it.id,
                    it.type,
                    BigDecimal(it.qty),
                    it.refId,
                    it.note,
                    it.createdAt,
                )
            }
        }

    /**
     * Stock statuses are computed once per product. Items that are neither LOW nor OUT count only
     * toward total, so 5 items with 1 LOW and 2 OUT give total 5, low 1 and out 2.
     */
    fun summary(list: List<Product>): StockSummary {
        val statuses = list.map { it.stockStatus() }
        return StockSummary(
            total = list.size,
            low = statuses.count { it == StockStatus.LOW },
            out = statuses.count { it == StockStatus.OUT },
        )
    }

    /** Is this code already used by another item? */
    suspend fun skuTaken(sku: String, exceptId: String?): Boolean =
        sku.isNotBlank() && dao.countSku(sku, exceptId ?: "") > 0

    /** Create or update an item. A brand-new item can take an opening stock. */
    suspend fun save(product: Product, openingStock: BigDecimal?, service: Boolean = false): Product {
        // The name and SKU are normalised before any lookup or write, so " ab-1 " is stored as
        // "AB-1".
        val clean = product.copy(name = product.name.trim(), sku = product.sku.trim().uppercase())
        // A blank id means a new item, and so does a non-blank id with no stored row, since both
        // take the createItem path.
        val existing = clean.id.takeIf { it.isNotBlank() }?.let { dao.get(it) }
        // A photo is passed as a file only when it is local, non-blank and differs from the stored
        // one. Web photos and unchanged photos give null.
        val newLocal = clean.photo.takeIf { it.isNotBlank() && !Photos.isWeb(it) && it != existing?.photo }
        val photoFile = newLocal?.let { Photos.file(context, it) }
        // Removal is flagged only when an existing item had a photo and the edited product has
        // none.
        val removePhoto = existing != null && existing.photo.isNotBlank() && clean.photo.isBlank()

        val id = if (existing == null) {
            writer.createItem(clean, openingStock, photoFile, service)
        } else {
            writer.updateItem(clean, photoFile, removePhoto)
        }
        // Read back the stored row; fall back to the cleaned product with the returned id.
        return dao.get(id)?.toModel() ?: clean.copy(id = id)
    }

    suspend fun delete(id: String) {
        writer.deleteItem(id)
    }

    /** Applies a +N / -N change to the current stock. */
    suspend fun adjust(productId: String, delta: BigDecimal, note: String?) {
        // A zero delta writes nothing, and an unknown product id also returns without a write.
        if (delta.signum() == 0) return
        val current = dao.get(productId) ?: return
        // A stock of 10 with delta -3 sets 7. The sum is not clamped, so it can go below zero.
        val newQty = BigDecimal(current.currentStock) + delta
        writer.setStock(productId, newQty, note)
    }

    companion object {
        /** Base categories for hardware. */
        val CATEGORIES = listOf(
            "Electrical", "Hardware", "Accessories", "Lighting",
            "Wires & Cables", "Switches", "Fans", "Tools", "Other",
        )

        // Stock movement types.
        val MOVEMENT_TYPES = listOf("OPENING","SALE", "PURCHASE", "SALE_RETURN", "PURCHASE_RETURN", "ADJUSTMENT")
    }
}
