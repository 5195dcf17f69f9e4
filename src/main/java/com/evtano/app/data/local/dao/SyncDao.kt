/*
 * Declares the Room DAO that reads whole tables and writes or removes single records. Most tables
 * get the same trio: a select-all, an @Upsert that inserts or updates on a primary key clash, and
 * a delete by id. The line tables are deleted by their parent's id, products also has a lookup by
 * id, business is a single row read at id 1, and sync_state is upserted as a list and cleared with
 * no filter. All calls suspend, and the select-all methods load every row into memory at once.
 */
package com.evtano.app.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

import com.evtano.app.data.local.entities.BusinessEntity
import com.evtano.app.data.local.entities.CustomerEntity
import com.evtano.app.data.local.entities.ExpenseEntity
import com.evtano.app.data.local.entities.InvoiceEntity
import com.evtano.app.data.local.entities.InvoiceLineEntity
import com.evtano.app.data.local.entities.PaymentEntity
import com.evtano.app.data.local.entities.ProductEntity
import com.evtano.app.data.local.entities.PurchaseEntity
import com.evtano.app.data.local.entities.PurchaseLineEntity
import com.evtano.app.data.local.entities.QuotationEntity
import com.evtano.app.data.local.entities.QuotationLineEntity
import com.evtano.app.data.local.entities.StockMovementEntity
import com.evtano.app.data.local.entities.SyncStateEntity

/** Bulk reads, upserts and deletes across the synced tables. */
@Dao
interface SyncDao {
    @Query("SELECT * FROM customers") suspend fun customers(): List<CustomerEntity>
    @Upsert suspend fun upsertCustomer(c: CustomerEntity)
    @Query("DELETE FROM customers WHERE id = :id") suspend fun deleteCustomer(id: String)

    @Query("SELECT * FROM invoices") suspend fun invoices(): List<InvoiceEntity>
    @Upsert suspend fun upsertInvoice(i: InvoiceEntity)
    @Query("DELETE FROM invoices WHERE id = :id") suspend fun deleteInvoice(id: String)

    @Query("SELECT * FROM invoice_lines") suspend fun invoiceLines(): List<InvoiceLineEntity>
    @Upsert suspend fun upsertInvoiceLines(l: List<InvoiceLineEntity>)
    /**
     * Removes every line that belongs to the given invoice id, not one line by its own id; an id
     * with no lines deletes nothing.
     */
    @Query("DELETE FROM invoice_lines WHERE invoiceId = :id") suspend fun deleteInvoiceLines(id: String)

    @Query("SELECT * FROM payments") suspend fun payments(): List<PaymentEntity>
    @Upsert suspend fun upsertPayment(p: PaymentEntity)
    @Query("DELETE FROM payments WHERE id = :id") suspend fun deletePayment(id: String)

    @Query("SELECT * FROM expenses") suspend fun expenses(): List<ExpenseEntity>
    @Upsert suspend fun upsertExpense(e: ExpenseEntity)
    @Query("DELETE FROM expenses WHERE id = :id") suspend fun deleteExpense(id: String)

    @Query("SELECT * FROM purchases") suspend fun purchases(): List<PurchaseEntity>
    @Upsert suspend fun upsertPurchase(p: PurchaseEntity)
    @Query("DELETE FROM purchases WHERE id = :id") suspend fun deletePurchase(id: String)

    @Query("SELECT * FROM purchase_lines") suspend fun purchaseLines(): List<PurchaseLineEntity>
    @Upsert suspend fun upsertPurchaseLines(l: List<PurchaseLineEntity>)
    @Query("DELETE FROM purchase_lines WHERE purchaseId = :id") suspend fun deletePurchaseLines(id: String)

    @Query("SELECT * FROM quotations") suspend fun quotations(): List<QuotationEntity>
    @Upsert suspend fun upsertQuotation(q: QuotationEntity)
    @Query("DELETE FROM quotations WHERE id = :id") suspend fun deleteQuotation(id: String)

    @Query("SELECT * FROM quotation_lines") suspend fun quotationLines(): List<QuotationLineEntity>
    @Upsert suspend fun upsertQuotationLines(l: List<QuotationLineEntity>)
    @Query("DELETE FROM quotation_lines WHERE quotationId = :id") suspend fun deleteQuotationLines(id: String)

    @Query("SELECT * FROM stock_movements") suspend fun stockMovements(): List<StockMovementEntity>
    @Upsert suspend fun upsertStockMovement(m: StockMovementEntity)
    @Query("DELETE FROM stock_movements WHERE id = :id") suspend fun deleteStockMovement(id: String)

    @Query("SELECT * FROM products") suspend fun products(): List<ProductEntity>
    /**
     * Returns null rather than throwing when no product has this id.
     */
    @Query("SELECT * FROM products WHERE id = :id") suspend fun product(id: String): ProductEntity?
    @Upsert suspend fun upsertProduct(p: ProductEntity)
    @Query("DELETE FROM products WHERE id = :id") suspend fun deleteProduct(id: String)

    /**
     * Reads only the row with id 1 and returns null when that row has not been stored.
     */
    @Query("SELECT * FROM business WHERE id = 1") suspend fun business(): BusinessEntity?
    @Upsert suspend fun upsertBusiness(b: BusinessEntity)

    @Query("SELECT * FROM sync_state") suspend fun states(): List<SyncStateEntity>
    /**
     * Upserts the whole list in one call; an empty list writes nothing.
     */
    @Upsert suspend fun upsertStates(s: List<SyncStateEntity>)
    /**
     * Deletes every sync_state row, unlike the other deletes, which each target an id.
     */
    @Query("DELETE FROM sync_state") suspend fun clearStates()
}
