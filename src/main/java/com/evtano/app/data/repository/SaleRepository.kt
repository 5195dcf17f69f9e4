/*
 * Serves the sale screens with products, customers and suppliers, and saves new or edited ones.
 * Each list is a flow of DAO rows mapped to models, while writes go through the books writer after
 * names and codes are normalised. After creating a product, the stored row is read back by its
 * returned id. The seller's state code is held in a volatile field that starts as "19" and changes
 * only through setSellerState. The companion object holds demo product and party lists.
 */
package com.evtano.app.data.repository

import com.evtano.app.data.books.BooksWriter
import com.evtano.app.data.local.dao.CustomerDao
import com.evtano.app.data.local.dao.ProductDao
import java.math.BigDecimal
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Products, customers and suppliers for the sale screens, read from the local
 * DAOs and written through [BooksWriter].
 */
@Singleton
class SaleRepository @Inject constructor(
    private val productDao: ProductDao,
    private val customerDao: CustomerDao,
    private val writer: BooksWriter,
) {
    // State code of the seller; "19" until set.
    @Volatile
    private var sellerState: String = "19"

    /**
     * Each list the DAO emits is mapped to models in full, so every emission yields a fresh model
     * list.
     */
    val products: Flow<List<Product>> =
        productDao.observeAll().map { rows -> rows.map { it.toModel() } }

    /**
     * Only rows whose kind is "CUSTOMER" pass, and suppliers below use "SUPPLIER", so a party
     * appears in at most one of the two flows.
     */
    val customers: Flow<List<Customer>> =
        customerDao.observeByKind("CUSTOMER")
            .map { rows -> rows.map { it.toModel() } }

    /** Suppliers (kind = SUPPLIER). */
    val suppliers: Flow<List<Customer>> =
        customerDao.observeByKind("SUPPLIER")
            .map { rows -> rows.map { it.toModel() } }

    /**
     * The name is always empty, and the state code is the last non-blank one given to
     * setSellerState.
     */
    fun seller(): Seller = Seller(name = "", stateCode = sellerState)

    fun setSellerState(code: String) {
        // Blank or whitespace-only codes are ignored, so for example "  " leaves the code at "19"
        // and this path never stores an empty state.
        if (code.isNotBlank()) sellerState = code
    }

    /** Fixed invoice number. */
    fun nextInvoiceNumber(): String = "SS-24101"

    suspend fun ensureSeeded() = Unit

    // ---- Add product / customer (normalised before writing to the books) -------

    suspend fun addProduct(product: Product): Product {
        // Only the name is trimmed, and every other field is written as given.
        val normalised = product.copy(name = product.name.trim())
        val id = writer.createItem(normalised, null)
        // If the DAO has no row for the new id yet, the trimmed draft is returned with that id
        // instead.
        return productDao.get(id)?.toModel() ?: normalised.copy(id = id)
    }

    suspend fun addCustomer(draft: Customer): Customer {
        // For example, " saha traders " becomes "SAHA TRADERS", and a GSTIN of "  " becomes null,
        // so blank GSTINs are stored as null.
        val normalised =
            draft.copy(
                name = draft.name.trim().uppercase(),
                phone = draft.phone.trim(),
                gstin = draft.gstin?.trim()?.uppercase()?.ifBlank { null },
            )
        // Update an existing party, or create a new one.
        val id =
            if (normalised.id.isNotBlank() && customerDao.getById(normalised.id) != null) {
                // An update is chosen only when the draft has a non-blank id that the DAO already
                // knows; a blank or unknown id creates a new party.
                writer.updateParty(normalised)
            } else {
                writer.createParty(normalised)
            }
        // Unlike addProduct, the result is built from the normalised draft and is not read back
        // from the DAO.
        return normalised.copy(id = id)
    }

    companion object {
        // Demo seed data.
        val DEMO_PRODUCTS = listOf(
            Product("p1", "LED Bulb 9W", "9405", BigDecimal("12"), BigDecimal("450"), category = "Lighting", sku = "ELB-009", currentStock = BigDecimal("86"), minStock = BigDecimal("10")),
            Product("p2", "Extension Board", "8536", BigDecimal("18"), BigDecimal("1100"), category = "Electrical", sku = "EXT-004", currentStock = BigDecimal("24"), minStock = BigDecimal("5")),
            Product("p3", "Fan Regulator", "8533", BigDecimal("18"), BigDecimal("180"), category = "Fans", sku = "REG-001", currentStock = BigDecimal("4"), minStock = BigDecimal("5")),
            Product("p4", "Switch Board 6M", "8536", BigDecimal("18"), BigDecimal("320"), category = "Switches", sku = "SWB-006", currentStock = BigDecimal("0"), minStock = BigDecimal("5")),
            Product("p5", "PVC Wire 1.5 SQ (90m)", "8544", BigDecimal("18"), BigDecimal("1305"), category = "Wires & Cables", sku = "WIR-15", currentStock = BigDecimal("58"), minStock = BigDecimal("10")),
            Product("p6", "Ceiling Fan 1200mm", "8414", BigDecimal("18"), BigDecimal("1850"), category = "Fans", sku = "FAN-1200", currentStock = BigDecimal("12"), minStock = BigDecimal("3")),
            Product("p7", "MCB 16A", "8536", BigDecimal("18"), BigDecimal("245"), category = "Electrical", sku = "MCB-016", currentStock = BigDecimal("30"), minStock = BigDecimal("6")),
        )

        /**
         * The supplier entries set kind to "SUPPLIER", the value the suppliers flow filters on.
         */
        val DEMO_CUSTOMERS = listOf(
            Customer("c1", "RAHUL ENTERPRISE", "98765 43210", "19ABCDE1234F1Z5", "19", "West Bengal"),
            Customer("c2", "SAHA TRADERS", "91234 56789", "19AAACS1234H1ZP", "19", "West Bengal"),
            Customer("c3", "METRO ELECTRICALS (MUMBAI)", "99876 54321", "27ABCDE1234F1Z5", "27", "Maharashtra"),
            Customer("c4", "RETAIL CASH SALE", "", null, stateCode = "19", stateName = "West Bengal"),
            // Suppliers.
            Customer("s1", "STAR DISTRIBUTORS", "98300 11223", "19AABCS1234K1ZQ", "19", "West Bengal", kind = "SUPPLIER"),
            Customer("s2", "DELUXE TRADERS", "98310 44556", "19AADCD5678L1ZR", "19", "West Bengal", kind = "SUPPLIER"),
        )
    }
}
