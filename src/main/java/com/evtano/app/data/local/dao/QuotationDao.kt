/*
 * Room data access for quotations, which are told apart by a `type` value, and for their lines.
 * Several Flow variants list quotations newest first. `markConverted` links a quotation to an
 * invoice, and `save` rewrites a quotation and its lines in one transaction.
 */
package com.evtano.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.evtano.app.data.local.entities.QuotationEntity
import com.evtano.app.data.local.entities.QuotationLineEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface QuotationDao {
    @Query("SELECT * FROM quotations WHERE type = :type ORDER BY dateMillis DESC")
    fun observeType(type: String): Flow<List<QuotationEntity>>

    /**
     * Returns every type except 'ESTIMATE', whereas `observeAll` includes estimates too.
     */
    @Query("SELECT * FROM quotations WHERE type != 'ESTIMATE' ORDER BY dateMillis DESC")
    fun observeEvery(): Flow<List<QuotationEntity>>

    @Query("SELECT * FROM quotations ORDER BY dateMillis DESC")
    fun observeAll(): Flow<List<QuotationEntity>>

    @Query("SELECT * FROM quotations WHERE id = :id")
    fun observeOne(id: String): Flow<QuotationEntity?>

    @Query("SELECT * FROM quotations WHERE id = :id")
    suspend fun get(id: String): QuotationEntity?

    @Query("SELECT * FROM quotation_lines WHERE quotationId = :id")
    suspend fun lines(id: String): List<QuotationLineEntity>

    @Query("SELECT * FROM quotation_lines WHERE quotationId = :id")
    fun observeLines(id: String): Flow<List<QuotationLineEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(q: QuotationEntity)

    /**
     * Sets `status` and `convertedInvoiceId` together. Passing a null invoiceId clears the link.
     */
    @Query("UPDATE quotations SET status = :status, convertedInvoiceId = :invoiceId WHERE id = :id")
    suspend fun markConverted(id: String, status: String, invoiceId: String?)

    @Query("DELETE FROM quotation_lines WHERE quotationId = :id")
    suspend fun deleteLines(id: String)

    @Insert
    suspend fun insertLines(lines: List<QuotationLineEntity>)

    /**
     * Numbers are tracked per type, from that type's most recent quotation. Returns null when the
     * type has no rows yet.
     */
    @Query("SELECT number FROM quotations WHERE type = :type ORDER BY dateMillis DESC LIMIT 1")
    suspend fun lastNumber(type: String): String?

    @Transaction
    suspend fun save(q: QuotationEntity, lines: List<QuotationLineEntity>) {
        // The order is header, then delete, then insert, so saving again leaves exactly the given
        // lines under this quotation id.
        insert(q)
        deleteLines(q.id)
        insertLines(lines)
    }
}
