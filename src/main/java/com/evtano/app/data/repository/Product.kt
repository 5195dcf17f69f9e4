/*
 * Describes one catalogue item as an immutable value, with money, tax rate and stock held as
 * BigDecimal to avoid binary rounding.
 */
package com.evtano.app.data.repository

import java.math.BigDecimal

/**
 * Only the first five fields are required; the rest default to empty text, zero or false, so unset
 * stock reads as zero.
 */
data class Product(
    val id: String, val name: String, val hsn: String, val gstRate: BigDecimal,
    val price: BigDecimal, val unit: String = "Pcs", val sku: String = "",
    val barcode: String = "", val category: String = "", val brand: String = "",
    val description: String = "", val purchasePrice: BigDecimal = BigDecimal.ZERO,
    val mrp: BigDecimal = BigDecimal.ZERO, val wholesalePrice: BigDecimal = BigDecimal.ZERO,
    val currentStock: BigDecimal = BigDecimal.ZERO, val minStock: BigDecimal = BigDecimal.ZERO,
    val photo: String = "", val priceInclusive: Boolean = false          // price incl. GST?
)
