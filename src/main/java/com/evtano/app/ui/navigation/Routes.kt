/*
 * Defines the app's navigation routes as string patterns and matching builder functions. The
 * constants carry {placeholders} in path segments and query keys; each builder fills the same keys
 * with concrete values. Several builders target one shared pattern, such as new_sale or
 * purchase_form, each setting only some of its query keys. Only purchases URI-encodes its
 * argument; the other builders insert ids and kinds as given.
 */
package com.evtano.app.ui.navigation

import android.net.Uri

object Routes {
    const val HOME = "home"
    const val PRODUCTS = "products"
    /**
     * The id is a query argument, so the same route serves both a new and an existing product.
     */
    const val PRODUCT_FORM = "product_form?id={id}"
    const val INVOICE = "invoice/{id}?saved={saved}"

    fun saleFor(partyId: String) = "new_sale?party=$partyId"
    fun saleFromQuote(id: String) = "new_sale?fromQuote=$id"
    fun editSale(id: String) = "new_sale?edit=$id"
    fun copySale(id: String) = "new_sale?copy=$id"

    const val PARTIES = "parties/{kind}"
    /**
     * These are PARTIES with the kind segment already filled in.
     */
    const val CUSTOMERS = "parties/CUSTOMER"
    const val SUPPLIERS = "parties/SUPPLIER"
    const val PAYMENTS = "payments?kind={kind}"

    /**
     * Fills the kind query key of PAYMENTS.
     */
    fun payments(kind: String) = "payments?kind=$kind"
    const val EXPENSES = "expenses"
    const val BUSINESS_PROFILE = "business_profile"
    /**
     * A null id becomes an empty value, so productForm() gives "product_form?id=".
     */
    fun productForm(id: String? = null) = "product_form?id=${id ?: ""}"
    /**
     * saved defaults to false, so invoice("42") gives "invoice/42?saved=false", matching INVOICE.
     */
    fun invoice(id: String, saved: Boolean = false) = "invoice/$id?saved=$saved"
    const val NEW_SALE = "new_sale"
    const val NEW_QUOTATION = "new_sale?quote=1"
    /**
     * This single pattern lists every query key that the new_sale builders use: quote, fromQuote,
     * edit, doc, party and copy.
     */
    const val NEW_SALE_PATTERN =
        "new_sale?quote={quote}&fromQuote={fromQuote}&edit={edit}&doc={doc}&party={party}&copy={copy}"
    const val NEW_PURCHASE = "purchase_form"

    // Opens the purchase form on an existing purchase.
    fun editPurchase(id: String) = "purchase_form?edit=$id"
    const val MORE = "more"
    const val REPORTS = "reports"
    const val QUOTATION = "quotation"
    const val QUOTATION_DETAIL = "quotation/{id}?saved={saved}"
    fun quotation(id: String, saved: Boolean = false) = "quotation/$id?saved=$saved"
    const val ITEM = "item/{id}"
    fun item(id: String) = "item/$id"
    const val BILLS = "bills"
    const val PURCHASE = "purchase"
    const val PURCHASE_DETAIL = "purchase/{id}?saved={saved}"
    fun purchase(id: String, saved: Boolean = false) = "purchase/$id?saved=$saved"
    /**
     * The party, edit and fromPo keys match purchaseFor, editPurchase and purchaseFromPo.
     */
    const val PURCHASE_FORM = "purchase_form?party={party}&edit={edit}&fromPo={fromPo}"
    // Full purchase-screen route carrying the search filter.
    const val PURCHASE_PATTERN = "purchase?q={q}"
    fun purchaseFor(partyId: String) = "purchase_form?party=$partyId"
    // Purchase form started from a purchase order.
    fun purchaseFromPo(id: String) = "purchase_form?fromPo=$id"
    /**
     * The supplier id is encoded and prefixed with "sup:" to form the q filter, so "a b" gives
     * "purchase?q=sup:a%20b".
     */
    fun purchases(supplierId: String) = "purchase?q=sup:${Uri.encode(supplierId)}"
    // Party detail.
    const val PARTY = "party/{id}"
    fun party(id: String) = "party/$id"
    const val LEDGER = "ledger/{customerId}"

    fun ledger(customerId: String) = "ledger/$customerId"
    // Cash & Bank.
    const val CASH_BANK = "cash_bank"
    const val SUBSCRIPTION = "subscription"
    const val GST_REPORTS = "gst_reports"
    const val DUE_BOOK = "due_book"

    // New document of the given type.
    fun newDoc(type: String) = "new_sale?quote=1&doc=$type"
    /**
     * Combines the quote flag, the id being edited and the document type in one new_sale route.
     */
    fun editDoc(id: String, type: String) = "new_sale?quote=1&edit=$id&doc=$type"
    const val STOCK = "stock"
    const val INVENTORY = "inventory"
    // Management screen for one document type.
    const val DOCS = "docs?type={type}"
    fun docs(type: String) = "docs?type=$type"
    // Printable document preview.
    const val DOC_PREVIEW = "doc_preview/{kind}/{id}"
    fun docPreview(kind: String, id: String) = "doc_preview/$kind/$id"

    // Sales and purchase returns.
    const val RETURNS = "returns?kind={kind}"

    fun returns(kind: String) = "returns?kind=$kind"
    /**
     * kind and billId are path segments, while note stays a query flag.
     */
    const val RETURN_FORM = "return_form/{kind}/{billId}?note={note}"

    fun returnForm(kind: String, billId: String, note: Boolean = false) =
        "return_form/$kind/$billId?note=$note"

    // Pick the bill to return against.
    const val RETURN_PICK = "return_pick/{kind}?note={note}"

    fun returnPick(kind: String, note: Boolean = false) =
        "return_pick/$kind?note=$note"

    // E-Way Bill for one sale.
    const val EWAY = "tools/eway/{id}"

    fun eway(id: String) = "tools/eway/$id"

    const val TALLY = "tools/tally"
    const val BACKUP = "backup"
    // Add another business.
    const val ADD_BUSINESS = "add_business"
    const val CLOUD_SYNC = "cloud_sync"
    const val PRINTER = "printer"

    // E-invoice tools.
    const val EINVOICE = "tools/einvoice"

    // Payment QR.
    const val PAYMENT_QR = "payment_qr"

    // Record a payment; party and bill are optional prefills.
    const val RECORD_PAYMENT = "record_payment/{kind}?party={party}&bill={bill}"

    /**
     * Omitted prefills become empty values, so recordPayment("k") gives
     * "record_payment/k?party=&bill=".
     */
    fun recordPayment(kind: String, party: String = "", bill: String = "") =
        "record_payment/$kind?party=$party&bill=$bill"
}
