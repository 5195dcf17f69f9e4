/*
 * Converts between Room rows of the products table and the repository Product model. Every decimal
 * field is stored as text: from writes each BigDecimal with toPlainString, and toModel parses it
 * back with the BigDecimal constructor, so a value such as 12.50 comes back with its scale intact.
 */
package com.evtano.app.data.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.evtano.app.data.repository.Product
import java.math.BigDecimal

@Entity(tableName = "products")
data class ProductEntity(
    @PrimaryKey val id: String,
    val name: String,
    val hsn: String,
    val gstRate: String,
    val price: String,
    val unit: String,
    val createdAt: Long,
    // Inventory fields, all optional with defaults.
    val sku: String = "",
    val barcode: String = "",
    val category: String = "",
    val brand: String = "",
    val description: String = "",
    val purchasePrice: String = "0",
    val mrp: String = "0",
    val wholesalePrice: String = "0",
    val currentStock: String = "0",
    val minStock: String = "0",
    val photo: String = "",
    val priceInclusive: Boolean = false,
) {
    /**
     * Parses each text column into a BigDecimal. A column holding text that is not a number, such
     * as an empty string, makes the constructor throw NumberFormatException. The inventory
     * defaults of "0" parse to zero. createdAt is not passed on to Product.
     */
    fun toModel(): Product = Product(
        id = id,
        name = name,
        hsn = hsn,
        gstRate = BigDecimal(gstRate),
        price = BigDecimal(price),
        unit = unit,
        sku = sku,
        barcode = barcode,
        category = category,
        brand = brand,
        description = description,
        purchasePrice = BigDecimal(purchasePrice),
        mrp = BigDecimal(mrp),
        wholesalePrice = BigDecimal(wholesalePrice),
        currentStock = BigDecimal(currentStock),
        minStock = BigDecimal(minStock),
        photo = photo,
        priceInclusive = priceInclusive,
    )

    companion object {
        // toPlainString avoids exponent form, so 1E+3 is stored as 1000. createdAt defaults to the
        // current time, so a caller re-saving an existing product passes the stored value to keep
        // its original timestamp.
        fun from(p: Product, createdAt: Long = System.currentTimeMillis()): ProductEntity =
            ProductEntity(
                id = p.id,
                name = p.name,
                hsn = p.hsn,
                gstRate = p.gstRate.toPlainString(),
                price = p.price.toPlainString(),
                unit = p.unit,
                createdAt = createdAt,
                sku = p.sku,
                barcode = p.barcode,
                category = p.category,
                brand = p.brand,
                description = p.description,
                purchasePrice = p.purchasePrice.toPlainString(),
                mrp = p.mrp.toPlainString(),
                wholesalePrice = p.wholesalePrice.toPlainString(),
                currentStock = p.currentStock.toPlainString(),
                minStock = p.minStock.toPlainString(),
                photo = p.photo,
                priceInclusive = p.priceInclusive,
            )
    }
}
