/*
 * Backs a create-or-edit screen for one product, holding every field in a single ProductForm state
 * flow that the UI reads as uiState. When an id is passed, one snapshot of the product is loaded
 * to prefill the form. Every setter goes through edit, so changes are atomic updates of that one
 * state. Photo changes are tracked against storedPhoto so the saved product's file is deleted only
 * after a successful save. Results are reported through one-shot flags (saved, adjusted,
 * photoError), which the UI clears with the matching consume methods.
 */
package com.evtano.app.ui.screens.stock

import android.content.Context
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.repository.Product
import com.evtano.app.data.repository.StockRepository
import com.evtano.app.utils.Photos
import com.evtano.app.utils.TaxSettings
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.math.BigDecimal
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Create/edit one product. An existing product is loaded when an id is passed.
 */
@HiltViewModel
class ProductFormViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repository: StockRepository,
    @ApplicationContext private val context: Context,
    private val settings: TaxSettings,
) : ViewModel() {

    /**
     * A blank id means create mode, and loading starts true only when there is a product to fetch.
     */
    private val editId: String = savedStateHandle["id"] ?: ""
    private val form = MutableStateFlow(ProductForm(
        id = editId,
        gstRate = settings.defaultGst,
        loading = editId.isNotBlank(),
    ))
    val uiState: StateFlow<ProductForm> = form

    /** Photo name the saved product currently references; blank when none. */
    private var storedPhoto = ""

    init {
        if (editId.isNotBlank()) {
            viewModelScope.launch {
                // first() takes a single snapshot, so later repository changes do not overwrite
                // what the user types.
                val product = repository.observe(editId).first()
                // Set before the form update so photo handlers see the saved photo as soon as the
                // fields appear.
                storedPhoto = product?.photo.orEmpty()
                edit {
                    // A missing product only clears loading and leaves the default fields, so the
                    // screen behaves like a create.
                    if (product == null) it.copy(loading = false)
                    else
                    it.copy(
                        name = product.name,
                        category = product.category,
                        brand = product.brand,
                        sku = product.sku,
                        barcode = product.barcode,
                        hsn = product.hsn,
                        gstRate = product.gstRate,
                        unit = product.unit,
                        purchasePrice = plain(product.purchasePrice),
                        sellingPrice = plain(product.price),
                        mrp = plain(product.mrp),
                        wholesalePrice = plain(product.wholesalePrice),
                        currentStock = product.currentStock,
                        minStock = plain(product.minStock),
                        description = product.description,
                        photo = product.photo,
                        priceInclusive = product.priceInclusive,
                        loading = false,
                        lowStockOn = product.minStock.signum() > 0,
                    )
                }
            }
        }
    }

    /** Save the picked photo and remember its new name. */
    fun photo(uri: Uri) {
        viewModelScope.launch {
            val name = withContext(Dispatchers.IO) {
                // Runs on the IO dispatcher; any exception from Photos.save becomes null and is
                // reported as photoError.
                runCatching { Photos.save(context, uri, form.value.id) }.getOrNull()
            }
            if (name == null) {
                edit { it.copy(photoError = true) }
                return@launch
            }
            // Delete the photo it replaces only once the new one is saved; the saved product's
            // own photo goes only after a successful save.
            form.value.photo.takeIf { it.isNotBlank() && it != storedPhoto }?.let { Photos.delete(context, it) }
            // Clears a previous error so a successful retry hides the message.
            edit { it.copy(photo = name, photoError = false) }
        }
    }

    fun removePhoto() {
        // A photo the saved product still references is deleted only after a successful save.
        form.value.photo.takeIf { it.isNotBlank() && it != storedPhoto }?.let { Photos.delete(context, it) }
        edit { it.copy(photo = "") }
    }

    fun consumePhotoError() = edit { it.copy(photoError = false) }

    // -- field setters --

    // Zero values are shown as blank fields when prefilling.
    private fun plain(value: BigDecimal): String =
        if (value.signum() == 0) "" else value.stripTrailingZeros().toPlainString()

    /**
     * MutableStateFlow.update retries the block on concurrent changes, so coroutine results and
     * typing do not drop each other's edits; blocks must stay free of side effects.
     */
    private fun edit(block: (ProductForm) -> ProductForm) =
        form.update(block)

    fun name(v: String) = edit { it.copy(name = v) }
    fun category(v: String) = edit { it.copy(category = v) }
    fun brand(v: String) = edit { it.copy(brand = v) }
    fun barcode(v: String) = edit { it.copy(barcode = v.trim()) }
    /**
     * Keeps at most 8 digits, e.g. "12ab3456789" becomes "12345678".
     */
    fun hsn(v: String) = edit { it.copy(hsn = v.filter(Char::isDigit).take(8)) }
    fun gst(v: BigDecimal) = edit { it.copy(gstRate = v) }
    fun unit(v: String) = edit { it.copy(unit = v) }
    fun purchasePrice(v: String) = edit { it.copy(purchasePrice = v) }
    fun sellingPrice(v: String) = edit { it.copy(sellingPrice = v) }
    fun mrp(v: String) = edit { it.copy(mrp = v) }
    fun wholesalePrice(v: String) = edit { it.copy(wholesalePrice = v) }
    fun openingStock(v: String) = edit { it.copy(openingStock = v) }
    fun minStock(v: String) = edit { it.copy(minStock = v) }
    fun description(v: String) = edit { it.copy(description = v.take(500)) }
    fun tab(i: Int) = edit { it.copy(tab = i) }

    /**
     * Services have no tab 1, so switching to a service while on tab 1 moves the view to tab 0.
     */
    fun service(on: Boolean) = edit { it.copy(isService = on, tab = if (on && it.tab == 1) 0 else it.tab) }
    /**
     * Turning low-stock off clears the threshold, so save stores zero.
     */
    fun lowStock(on: Boolean) = edit { it.copy(lowStockOn = on, minStock = if (on) it.minStock else "") }
    fun priceInclusive(on: Boolean) = edit { it.copy(priceInclusive = on) }

    fun generateCode() = sku(autoSku(form.value.name))

    fun sku(v: String) {
        // Uppercases and keeps letters, digits, '-' and '_', up to 24 characters, e.g. "ab c-1!"
        // becomes "ABC-1".
        val clean = v.uppercase()
            .filter { it.isLetterOrDigit() || it == '-' || it == '_' }.take(24)
        edit { it.copy(sku = clean) }
        viewModelScope.launch {
            val taken = repository.skuTaken(clean, form.value.id)
            // The lookup runs asynchronously; if the SKU changed meanwhile, this stale result is
            // dropped.
            edit { if (it.sku == clean) it.copy(skuTaken = taken) else it }
        }
    }

    /**
     * Returns true when validation passes and the save has been launched; server success arrives
     * later through the saved event.
     */
    fun save(andNew: Boolean): Boolean {
        val f = form.value
        if (!f.isValid) {
            // Jumps to the tab holding the error: tab 0 when the name is fine but the price is
            // not, otherwise tab 1 when the SKU is taken, else it stays.
            edit { it.copy(showErrors = true, tab = if (f.nameOk && !f.priceOk) 0 else if (f.skuTaken) 1 else it.tab) }
            return false
        }
        // Blank or unparsable optional numbers are stored as zero.
        val purchase = f.purchasePrice.toBigDecimalOrNull() ?: BigDecimal.ZERO
        val mrp = f.mrp.toBigDecimalOrNull() ?: BigDecimal.ZERO
        val wholeSale = f.wholesalePrice.toBigDecimalOrNull() ?: BigDecimal.ZERO
        val minStock = f.minStock.toBigDecimalOrNull() ?: BigDecimal.ZERO
        // A blank SKU is replaced by a generated one at save time.
        val product = Product(
            id = f.id,
            name = f.name,
            hsn = f.hsn,
            gstRate = f.gstRate,
            price = BigDecimal(f.sellingPrice),
            unit = f.unit,
            sku = f.sku.ifBlank { autoSku(f.name) },
            barcode = f.barcode,
            category = f.category.trim(),
            brand = f.brand.trim(),
            description = f.description.trim(),
            purchasePrice = purchase,
            mrp = mrp,
            wholesalePrice = wholeSale,
            minStock = minStock,
            photo = f.photo,
            priceInclusive = f.priceInclusive,
        )
        viewModelScope.launch {
            // Services get no opening stock, and an unparsable entry also passes null.
            val opening = if (f.isService) null
                else f.openingStock.toBigDecimalOrNull()
            // A null result from serverCall ends here, leaving photos, storedPhoto and the form
            // untouched.
            serverCall { repository.save(product, opening, f.isService && !f.isEdit) }
                ?: return@launch
            // The old file is removed only now, once the product no longer references it.
            if (storedPhoto.isNotBlank() && storedPhoto != product.photo) Photos.delete(context, storedPhoto)
            // After save-and-new the form resets, so no photo counts as stored anymore.
            storedPhoto = if (andNew) "" else product.photo
            edit { it.copy(saved = product.name to andNew) }
        }
        return true
    }

    fun consumeSaved() = edit {
        val saved = it.saved
        // After "save and new" the whole form resets to a fresh ProductForm with the configured GST
        // rate; otherwise only the event is cleared and the fields stay.
        if (saved?.second == true) ProductForm(gstRate = settings.defaultGst, loading = false) else it.copy(saved = null)
    }

    private fun autoSku(name: String): String {
        val prefix = name.uppercase().filter { it.isLetter() }.take(3).ifBlank { "ITM" }
        // Takes up to three letters of the name, or ITM when it has none, plus the last four
        // digits of the clock, e.g. "Tea 500g" at a time ending in 0042 gives "TEA-0042". Values
        // can repeat, so the sku check still applies.
        return "$prefix-${(System.currentTimeMillis() % 10000).toString().padStart(4, '0')}"
    }

    // -- manual stock adjust --

    fun openAdjust() = edit { it.copy(adjustOpen = true, adjustQty = "", adjustReason = "") }
    /**
     * Only hides the dialog; qty and reason are reset when it next opens.
     */
    fun closeAdjust() = edit { it.copy(adjustOpen = false) }
    fun adjustQty(v: String) =
        edit { it.copy(adjustQty = v.filter { c -> c.isDigit() || c == '.' || c == '-' }.take(10)) }
    fun adjustReason(v: String) = edit { it.copy(adjustReason = v.take(80)) }

    /** Apply +/- to on-hand stock. */
    fun applyAdjust() {
        val f = form.value
        // An unparsable entry such as "-" or "1.2.3" returns without a message and leaves the
        // dialog open.
        val qty = f.adjustQty.toBigDecimalOrNull() ?: return
        viewModelScope.launch {
            // A blank reason is sent as "Manual adjustment".
            serverCall { repository.adjust(f.id, qty, f.adjustReason.ifBlank { "Manual adjustment" }) }
                ?: return@launch
            // Reflect the new quantity in the form right away.
            edit { it.copy(currentStock = it.currentStock.add(qty), adjustOpen = false, adjusted = true) }
        }
    }

    /**
     * Clears the one-shot flag after the UI has reacted to a successful adjustment.
     */
    fun consumeAdjusted() = edit { it.copy(adjusted = false) }
}
