package com.evtano.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.evtano.app.data.local.entities.ProductEntity
import com.evtano.app.data.local.entities.StockMovementEntity
import java.math.BigDecimal
import javax.`annotation`.processing.Generated
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class ProductDao_Impl(
  __db: RoomDatabase,
) : ProductDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfProductEntity: EntityInsertAdapter<ProductEntity>

  private val __insertAdapterOfStockMovementEntity: EntityInsertAdapter<StockMovementEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfProductEntity = ProductEntityInsertAdapter()
    this.__insertAdapterOfStockMovementEntity = StockMovementEntityInsertAdapter()
  }

  public override suspend fun upsert(item: ProductEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfProductEntity.insert(_connection, item)
  }

  public override suspend fun upsertAll(items: List<ProductEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfProductEntity.insert(_connection, items)
  }

  public override suspend fun insertMovement(m: StockMovementEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfStockMovementEntity.insert(_connection, m)
  }

  // Runs the interface's default implementation inside a transaction.
  public override suspend fun moveStock(
    productId: String,
    delta: BigDecimal,
    type: String,
    refId: String?,
    note: String,
  ): Unit = performInTransactionSuspending(__db) {
    super.moveStock(productId, delta, type, refId, note)
  }

  public override fun observeAll(): Flow<List<ProductEntity>> {
    val _sql: String = "SELECT * FROM products ORDER BY name COLLATE NOCASE"
    return createFlow(__db, false, arrayOf("products")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfHsn: Int = getColumnIndexOrThrow(_stmt, "hsn")
        val _columnIndexOfGstRate: Int = getColumnIndexOrThrow(_stmt, "gstRate")
        val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfSku: Int = getColumnIndexOrThrow(_stmt, "sku")
        val _columnIndexOfBarcode: Int = getColumnIndexOrThrow(_stmt, "barcode")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfBrand: Int = getColumnIndexOrThrow(_stmt, "brand")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfPurchasePrice: Int = getColumnIndexOrThrow(_stmt, "purchasePrice")
        val _columnIndexOfMrp: Int = getColumnIndexOrThrow(_stmt, "mrp")
        val _columnIndexOfWholesalePrice: Int = getColumnIndexOrThrow(_stmt, "wholesalePrice")
        val _columnIndexOfCurrentStock: Int = getColumnIndexOrThrow(_stmt, "currentStock")
        val _columnIndexOfMinStock: Int = getColumnIndexOrThrow(_stmt, "minStock")
        val _columnIndexOfPhoto: Int = getColumnIndexOrThrow(_stmt, "photo")
        val _columnIndexOfPriceInclusive: Int = getColumnIndexOrThrow(_stmt, "priceInclusive")
        val _result: MutableList<ProductEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ProductEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpHsn: String
          _tmpHsn = _stmt.getText(_columnIndexOfHsn)
          val _tmpGstRate: String
          _tmpGstRate = _stmt.getText(_columnIndexOfGstRate)
          val _tmpPrice: String
          _tmpPrice = _stmt.getText(_columnIndexOfPrice)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpSku: String
          _tmpSku = _stmt.getText(_columnIndexOfSku)
          val _tmpBarcode: String
          _tmpBarcode = _stmt.getText(_columnIndexOfBarcode)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpBrand: String
          _tmpBrand = _stmt.getText(_columnIndexOfBrand)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpPurchasePrice: String
          _tmpPurchasePrice = _stmt.getText(_columnIndexOfPurchasePrice)
          val _tmpMrp: String
          _tmpMrp = _stmt.getText(_columnIndexOfMrp)
          val _tmpWholesalePrice: String
          _tmpWholesalePrice = _stmt.getText(_columnIndexOfWholesalePrice)
          val _tmpCurrentStock: String
          _tmpCurrentStock = _stmt.getText(_columnIndexOfCurrentStock)
          val _tmpMinStock: String
          _tmpMinStock = _stmt.getText(_columnIndexOfMinStock)
          val _tmpPhoto: String
          _tmpPhoto = _stmt.getText(_columnIndexOfPhoto)
          val _tmpPriceInclusive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfPriceInclusive).toInt()
          _tmpPriceInclusive = _tmp != 0
          _item = ProductEntity(_tmpId,_tmpName,_tmpHsn,_tmpGstRate,_tmpPrice,_tmpUnit,_tmpCreatedAt,_tmpSku,_tmpBarcode,_tmpCategory,_tmpBrand,_tmpDescription,_tmpPurchasePrice,_tmpMrp,_tmpWholesalePrice,_tmpCurrentStock,_tmpMinStock,_tmpPhoto,_tmpPriceInclusive)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeOne(id: String): Flow<ProductEntity?> {
    val _sql: String = "SELECT * FROM products WHERE id = ?"
    return createFlow(__db, false, arrayOf("products")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfHsn: Int = getColumnIndexOrThrow(_stmt, "hsn")
        val _columnIndexOfGstRate: Int = getColumnIndexOrThrow(_stmt, "gstRate")
        val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfSku: Int = getColumnIndexOrThrow(_stmt, "sku")
        val _columnIndexOfBarcode: Int = getColumnIndexOrThrow(_stmt, "barcode")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfBrand: Int = getColumnIndexOrThrow(_stmt, "brand")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfPurchasePrice: Int = getColumnIndexOrThrow(_stmt, "purchasePrice")
        val _columnIndexOfMrp: Int = getColumnIndexOrThrow(_stmt, "mrp")
        val _columnIndexOfWholesalePrice: Int = getColumnIndexOrThrow(_stmt, "wholesalePrice")
        val _columnIndexOfCurrentStock: Int = getColumnIndexOrThrow(_stmt, "currentStock")
        val _columnIndexOfMinStock: Int = getColumnIndexOrThrow(_stmt, "minStock")
        val _columnIndexOfPhoto: Int = getColumnIndexOrThrow(_stmt, "photo")
        val _columnIndexOfPriceInclusive: Int = getColumnIndexOrThrow(_stmt, "priceInclusive")
        val _result: ProductEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpHsn: String
          _tmpHsn = _stmt.getText(_columnIndexOfHsn)
          val _tmpGstRate: String
          _tmpGstRate = _stmt.getText(_columnIndexOfGstRate)
          val _tmpPrice: String
          _tmpPrice = _stmt.getText(_columnIndexOfPrice)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpSku: String
          _tmpSku = _stmt.getText(_columnIndexOfSku)
          val _tmpBarcode: String
          _tmpBarcode = _stmt.getText(_columnIndexOfBarcode)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpBrand: String
          _tmpBrand = _stmt.getText(_columnIndexOfBrand)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpPurchasePrice: String
          _tmpPurchasePrice = _stmt.getText(_columnIndexOfPurchasePrice)
          val _tmpMrp: String
          _tmpMrp = _stmt.getText(_columnIndexOfMrp)
          val _tmpWholesalePrice: String
          _tmpWholesalePrice = _stmt.getText(_columnIndexOfWholesalePrice)
          val _tmpCurrentStock: String
          _tmpCurrentStock = _stmt.getText(_columnIndexOfCurrentStock)
          val _tmpMinStock: String
          _tmpMinStock = _stmt.getText(_columnIndexOfMinStock)
          val _tmpPhoto: String
          _tmpPhoto = _stmt.getText(_columnIndexOfPhoto)
          val _tmpPriceInclusive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfPriceInclusive).toInt()
          _tmpPriceInclusive = _tmp != 0
          _result = ProductEntity(_tmpId,_tmpName,_tmpHsn,_tmpGstRate,_tmpPrice,_tmpUnit,_tmpCreatedAt,_tmpSku,_tmpBarcode,_tmpCategory,_tmpBrand,_tmpDescription,_tmpPurchasePrice,_tmpMrp,_tmpWholesalePrice,_tmpCurrentStock,_tmpMinStock,_tmpPhoto,_tmpPriceInclusive)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun get(id: String): ProductEntity? {
    val _sql: String = "SELECT * FROM products WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfHsn: Int = getColumnIndexOrThrow(_stmt, "hsn")
        val _columnIndexOfGstRate: Int = getColumnIndexOrThrow(_stmt, "gstRate")
        val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfSku: Int = getColumnIndexOrThrow(_stmt, "sku")
        val _columnIndexOfBarcode: Int = getColumnIndexOrThrow(_stmt, "barcode")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfBrand: Int = getColumnIndexOrThrow(_stmt, "brand")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfPurchasePrice: Int = getColumnIndexOrThrow(_stmt, "purchasePrice")
        val _columnIndexOfMrp: Int = getColumnIndexOrThrow(_stmt, "mrp")
        val _columnIndexOfWholesalePrice: Int = getColumnIndexOrThrow(_stmt, "wholesalePrice")
        val _columnIndexOfCurrentStock: Int = getColumnIndexOrThrow(_stmt, "currentStock")
        val _columnIndexOfMinStock: Int = getColumnIndexOrThrow(_stmt, "minStock")
        val _columnIndexOfPhoto: Int = getColumnIndexOrThrow(_stmt, "photo")
        val _columnIndexOfPriceInclusive: Int = getColumnIndexOrThrow(_stmt, "priceInclusive")
        val _result: ProductEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpHsn: String
          _tmpHsn = _stmt.getText(_columnIndexOfHsn)
          val _tmpGstRate: String
          _tmpGstRate = _stmt.getText(_columnIndexOfGstRate)
          val _tmpPrice: String
          _tmpPrice = _stmt.getText(_columnIndexOfPrice)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpSku: String
          _tmpSku = _stmt.getText(_columnIndexOfSku)
          val _tmpBarcode: String
          _tmpBarcode = _stmt.getText(_columnIndexOfBarcode)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpBrand: String
          _tmpBrand = _stmt.getText(_columnIndexOfBrand)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpPurchasePrice: String
          _tmpPurchasePrice = _stmt.getText(_columnIndexOfPurchasePrice)
          val _tmpMrp: String
          _tmpMrp = _stmt.getText(_columnIndexOfMrp)
          val _tmpWholesalePrice: String
          _tmpWholesalePrice = _stmt.getText(_columnIndexOfWholesalePrice)
          val _tmpCurrentStock: String
          _tmpCurrentStock = _stmt.getText(_columnIndexOfCurrentStock)
          val _tmpMinStock: String
          _tmpMinStock = _stmt.getText(_columnIndexOfMinStock)
          val _tmpPhoto: String
          _tmpPhoto = _stmt.getText(_columnIndexOfPhoto)
          val _tmpPriceInclusive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfPriceInclusive).toInt()
          _tmpPriceInclusive = _tmp != 0
          _result = ProductEntity(_tmpId,_tmpName,_tmpHsn,_tmpGstRate,_tmpPrice,_tmpUnit,_tmpCreatedAt,_tmpSku,_tmpBarcode,_tmpCategory,_tmpBrand,_tmpDescription,_tmpPurchasePrice,_tmpMrp,_tmpWholesalePrice,_tmpCurrentStock,_tmpMinStock,_tmpPhoto,_tmpPriceInclusive)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun count(): Int {
    val _sql: String = "SELECT COUNT(*) FROM products"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun countSku(sku: String, exceptId: String): Int {
    val _sql: String = "SELECT COUNT(*) FROM products WHERE sku = ? AND id != ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, sku)
        _argIndex = 2
        _stmt.bindText(_argIndex, exceptId)
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeMovements(productId: String, limit: Int): Flow<List<StockMovementEntity>> {
    val _sql: String = "SELECT * FROM stock_movements WHERE productId = ? ORDER BY createdAt DESC LIMIT ?"
    return createFlow(__db, false, arrayOf("stock_movements")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, productId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfQty: Int = getColumnIndexOrThrow(_stmt, "qty")
        val _columnIndexOfRefId: Int = getColumnIndexOrThrow(_stmt, "refId")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<StockMovementEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StockMovementEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpProductId: String
          _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpQty: String
          _tmpQty = _stmt.getText(_columnIndexOfQty)
          val _tmpRefId: String?
          if (_stmt.isNull(_columnIndexOfRefId)) {
            _tmpRefId = null
          } else {
            _tmpRefId = _stmt.getText(_columnIndexOfRefId)
          }
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = StockMovementEntity(_tmpId,_tmpProductId,_tmpType,_tmpQty,_tmpRefId,_tmpNote,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updatePurchasePrice(id: String, price: String): Unit {
    val _sql: String = "UPDATE products SET purchasePrice = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, price)
        _argIndex = 2
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
