/*
 * Checks the stock rules on view models backed by a local book store, with no screens. Items are
 * written straight into the product DAO. StockViewModel and ProductFormViewModel then run on the
 * shared repository, and their uiState is awaited with until.
 */
package com.evtano.app.ui.screens.stock

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.evtano.app.data.local.entities.ProductEntity
import com.evtano.app.data.repository.StockRepository
import com.evtano.app.data.repository.StockSummary
import com.evtano.app.ui.screens.LocalBooks
import com.evtano.app.ui.screens.until
import com.evtano.app.utils.TaxSettings
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StockRulesTest {
    private val books = LocalBooks()
    private val repo = StockRepository(books.db.productDao(), books.writer, books.ctx)

    /**
     * Writes the item straight to the local table, bypassing the repository.
     */
    private fun item(name: String, sku: String, stock: String, min: String, cost: String) = runBlocking {
        books.db.productDao().upsert(
            ProductEntity(name, name, "", "18", "100", "Pcs", 0, sku = sku, purchasePrice = cost, currentStock = stock, minStock = min),
        )
    }

    // I1: low and out come from stock against the item's minimum; stock value counts negative stock as zero.
    @Test
    fun statusFiltersSummaryAndStockValue() {
        item("Tea", "T1", "4", "5", "2.50")
        item("Rice", "R1", "-3", "0", "10")
        item("Salt", "S1", "20", "5", "1")
        val vm = StockViewModel(repo)
        val all = vm.until(vm.uiState) { it.hasAny }
        // Expects three items, one low (Tea, whose 4 is under its minimum of 5) and one out (Rice,
        // at -3).
        assertEquals(StockSummary(3, 1, 1), all.summary)
        // 4 × 2.50, plus 0 for Rice's -3, plus 20 × 1 gives 30; compareTo ignores the scale that
        // BigDecimal equals would check.
        assertEquals(0, BigDecimal("30").compareTo(all.stockValue))
        vm.toggleLow()
        assertEquals(listOf("Tea"), vm.until(vm.uiState) { it.filter == StockFilter.LOW }.products.map { it.name })
        vm.onFilter(StockFilter.OUT)
        assertEquals(listOf("Rice"), vm.until(vm.uiState) { it.filter == StockFilter.OUT }.products.map { it.name })
    }

    // I6: a code another item uses blocks the save; the item's own code does not count against it.
    @Test
    fun skuOfAnotherItemBlocksSave() {
        item("Tea", "TEA-1", "0", "0", "0")
        val add = ProductFormViewModel(SavedStateHandle(), repo, books.ctx, TaxSettings(books.ctx))
        add.name("Green tea"); add.sellingPrice("10"); add.sku("tea-1")
        // The code typed as tea-1 is held upper-cased, and it clashes with Tea's code.
        assertEquals("TEA-1", add.until(add.uiState) { it.skuTaken }.sku)
        assertFalse(add.save(false))
        val edit = ProductFormViewModel(SavedStateHandle(mapOf("id" to "Tea")), repo, books.ctx, TaxSettings(books.ctx))
        edit.until(edit.uiState) { !it.loading }
        edit.sku("TEA-1")
        // skuTaken starts false, so there is no change to wait for; the main looper is drained
        // thirty times over about 300 ms so the check can run before the test asserts that it
        // stayed false.
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertFalse(edit.uiState.value.skuTaken)
    }
}
