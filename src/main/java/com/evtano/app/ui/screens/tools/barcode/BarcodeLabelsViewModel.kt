/*
 * Keeps the barcode-label screen state in one StateFlow: the shop name and label layout loaded
 * once at start, a search query, and rows of products with label quantities. The product list is
 * narrowed to items with a non-blank SKU and shared eagerly. Edits go through atomic state
 * updates. Printing snapshots the state, builds the PDF off the main thread and hands it to the
 * print action, showing a notice on any failure.
 */
package com.evtano.app.ui.screens.tools.barcode

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.R
import com.evtano.app.data.repository.BusinessRepository
import com.evtano.app.data.repository.Product
import com.evtano.app.data.repository.SaleRepository
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.utils.AppNotice
import com.evtano.app.utils.export.DocumentActions
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Barcode labels: per-product quantities, printed as a PDF built by [LabelPdf]. */
@HiltViewModel
class BarcodeLabelsViewModel @Inject constructor(
    repository: SaleRepository,
    private val tools: ToolsRepository,
    private val business: BusinessRepository,
    @ApplicationContext internal val context: Context,
) : ViewModel() {

    /**
     * Single source of screen state; every method below changes it through update, so concurrent
     * edits do not overwrite each other.
     */
    val state = MutableStateFlow(BarcodeState())

    /** Only products with a SKU belong on a barcode label. */
    val products: StateFlow<List<Product>> = repository.products
        .map { list -> list.filter { it.sku.isNotBlank() } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    init {
        viewModelScope.launch {
            val name = business.activeBusiness.first()?.name ?: ""
            state.update { it.copy(shop = name) }
            // A failed settings read or a missing barcode object leaves the default layout in
            // place.
            runCatching { tools.get("settings").optJSONObject("barcode") }.getOrNull()?.let { s ->
                state.update { it.copy(layout = LabelLayout.of(s)) }
            }
        }
    }

    fun query(q: String) = state.update { it.copy(query = q) }

    /**
     * Adding a product that is already listed keeps its quantity and only clears the query.
     */
    fun add(p: Product) = state.update { s ->
        if (s.rows.any { it.product.id == p.id }) s.copy(query = "")
        else s.copy(rows = s.rows + LabelRow(p, 1), query = "")
    }

    /** Changes a row's quantity, capped at 500; a row that drops to zero or below is removed. */
    fun step(id: String, d: Int) = state.update { s ->
        s.copy(rows = s.rows.mapNotNull { row ->
            if (row.product.id != id) row
            else (row.qty + d).let { if (it <= 0) null else row.copy(qty = minOf(500, it)) }
        })
    }

    fun remove(id: String) = state.update { s -> s.copy(rows = s.rows.filterNot { it.product.id == id }) }

    fun print(activity: Context) {
        val s = state.value
        // The busy flag blocks a second print while one is running, and an empty row list prints
        // nothing.
        if (s.rows.isEmpty() || s.busy) return
        state.update { it.copy(busy = true) }
        viewModelScope.launch {
            // Uses the snapshot taken above, so edits made while the PDF is generated are not
            // printed; any exception becomes null.
            val pdf = withContext(Dispatchers.IO) { runCatching { LabelPdf.write(context, s) }.getOrNull() }
            state.update { it.copy(busy = false) }
            if (pdf == null) { AppNotice.show(R.string.pdf_failed); return@launch }
            runCatching { DocumentActions.print(activity, pdf, "Barcode labels") }
                .onFailure { AppNotice.show(R.string.pdf_failed) }
        }
    }
}
