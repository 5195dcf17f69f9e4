/*
 * Maps a BusinessEntity onto one row of the businesses table for Room. createQuery supplies an
 * INSERT OR REPLACE statement with one positional placeholder per column. bind fills those
 * placeholders from the entity's properties in the same order, so the column list and the bind
 * indices must always change together. Under SQLite's OR REPLACE rule, a row that clashes on the
 * primary key or another unique constraint is deleted and this one is written in its place, so
 * saving a business a second time overwrites it instead of failing.
 */
package com.evtano.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.evtano.app.data.local.entities.BusinessEntity

public class BusinessInsertAdapter : EntityInsertAdapter<BusinessEntity>() {
  /**
   * The column order here fixes what each index in bind means: position 1 is id and position 34 is
   * qrSrc.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `businesses` (`id`,`name`,`gstin`,`isActive`,`phone`,`email`,`address`,`stateCode`,`upiId`,`upiName`,`bankName`,`accountNo`,`ifsc`,`accountHolder`,`logo`,`signature`,`legalName`,`website`,`businessType`,`gstType`,`pan`,`line1`,`line2`,`city`,`pincode`,`country`,`invoicePrefix`,`invoiceStart`,`invoiceTerms`,`invoiceNotes`,`paymentQr`,`logoSrc`,`signatureSrc`,`qrSrc`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: BusinessEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.name)
    // gstin is the only value in this entity that is handled as nullable. A null is written as SQL
    // NULL, because bindText accepts only a non-null String.
    val _tmpGstin: String? = entity.gstin
    if (_tmpGstin == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, _tmpGstin)
    }
    // SQLite has no boolean type, so isActive is stored as an integer: true becomes 1 and false
    // becomes 0, and readers must compare against those numbers.
    val _tmp: Int = if (entity.isActive) 1 else 0
    statement.bindLong(4, _tmp.toLong())
    statement.bindText(5, entity.phone)
    statement.bindText(6, entity.email)
    statement.bindText(7, entity.address)
    statement.bindText(8, entity.stateCode)
    statement.bindText(9, entity.upiId)
    statement.bindText(10, entity.upiName)
    statement.bindText(11, entity.bankName)
    statement.bindText(12, entity.accountNo)
    statement.bindText(13, entity.ifsc)
    statement.bindText(14, entity.accountHolder)
    statement.bindText(15, entity.logo)
    statement.bindText(16, entity.signature)
    statement.bindText(17, entity.legalName)
    statement.bindText(18, entity.website)
    statement.bindText(19, entity.businessType)
    statement.bindText(20, entity.gstType)
    statement.bindText(21, entity.pan)
    statement.bindText(22, entity.line1)
    statement.bindText(23, entity.line2)
    statement.bindText(24, entity.city)
    statement.bindText(25, entity.pincode)
    statement.bindText(26, entity.country)
    statement.bindText(27, entity.invoicePrefix)
    statement.bindText(28, entity.invoiceStart)
    statement.bindText(29, entity.invoiceTerms)
    statement.bindText(30, entity.invoiceNotes)
    statement.bindText(31, entity.paymentQr)
    statement.bindText(32, entity.logoSrc)
    statement.bindText(33, entity.signatureSrc)
    statement.bindText(34, entity.qrSrc)
  }
}
