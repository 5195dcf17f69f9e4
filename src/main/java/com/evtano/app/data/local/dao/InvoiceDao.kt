/*
 * Room DAO for invoices and their line rows: Flow queries emit again when their tables change, and
 * suspend functions do the writes. save is the path that writes an invoice together with its
 * lines.
 */
package com.evtano.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.evtano.app.data.local.entities.InvoiceEntity
import com.evtano.app.data.local.entities.InvoiceLineEntity
import kotlinx.coroutines.flow.Flow

// ============================== INVOICES ==============================

@Dao
interface InvoiceDao {
    @Query("SELECT * FROM invoices ORDER BY createdAt DESC")
    fun observeAll(): Flow<List<InvoiceEntity>>

    @Query("SELECT * FROM invoice_lines")
    fun observeAllLines(): Flow<List<InvoiceLineEntity>>

    @Query("SELECT * FROM invoices WHERE id = :id")
    fun observeOne(id: String): Flow<InvoiceEntity?>

    @Query("SELECT * FROM invoice_lines WHERE invoiceId = :invoiceId ORDER BY name, id")
    fun observeLines(invoiceId: String): Flow<List<InvoiceLineEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInvoice(invoice: InvoiceEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLines(lines: List<InvoiceLineEntity>)

    @Query("DELETE FROM invoice_lines WHERE invoiceId = :invoiceId")
    suspend fun deleteLines(invoiceId: String)

    @androidx.room.Transaction
    suspend fun save(invoice: InvoiceEntity, lines: List<InvoiceLineEntity>) {
        insertInvoice(invoice)
        deleteLines(invoice.id)
        insertLines(lines)
    }

    /**
     * Gives a customer's open records of type 'Invoice', oldest first; statuses are compared as
     * exact strings, so 'paid' would still count as open.
     */
    @Query("SELECT * FROM invoices WHERE customerId = :customerId AND type = 'Invoice' AND status != 'Paid' AND status != 'Cancelled' ORDER BY createdAt ASC")
    suspend fun dueForCustomer(customerId: String): List<InvoiceEntity>

    @Query("UPDATE invoices SET paidAmount = :paidAmount, status = :status WHERE id = :id")
    suspend fun updatePaid(id: String, paidAmount: String, status: String)

    /**
     * Only the number from the first row, the newest by createdAt, is returned; an empty table
     * gives null.
     */
    @Query("SELECT number FROM invoices ORDER BY createdAt DESC")
    suspend fun lastNumber(): String?
}
