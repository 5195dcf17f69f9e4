package com.evtano.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.evtano.app.data.local.entities.ProductEntity
import javax.`annotation`.processing.Generated

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal class ProductEntityInsertAdapter : EntityInsertAdapter<ProductEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `products` (`id`,`name`,`hsn`,`gstRate`,`price`,`unit`,`createdAt`,`sku`,`barcode`,`category`,`brand`,`description`,`purchasePrice`,`mrp`,`wholesalePrice`,`currentStock`,`minStock`,`photo`,`priceInclusive`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: ProductEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.name)
    statement.bindText(3, entity.hsn)
    statement.bindText(4, entity.gstRate)
    statement.bindText(5, entity.price)
    statement.bindText(6, entity.unit)
    statement.bindLong(7, entity.createdAt)
    statement.bindText(8, entity.sku)
    statement.bindText(9, entity.barcode)
    statement.bindText(10, entity.category)
    statement.bindText(11, entity.brand)
    statement.bindText(12, entity.description)
    statement.bindText(13, entity.purchasePrice)
    statement.bindText(14, entity.mrp)
    statement.bindText(15, entity.wholesalePrice)
    statement.bindText(16, entity.currentStock)
    statement.bindText(17, entity.minStock)
    statement.bindText(18, entity.photo)
    val _tmp: Int = if (entity.priceInclusive) 1 else 0
    statement.bindLong(19, _tmp.toLong())
  }
}
