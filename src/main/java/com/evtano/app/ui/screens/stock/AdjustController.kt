/*
 * Keeps the adjust-stock form in a nullable state flow, where null means closed. Save marks the
 * form as saving, then sends a signed quantity to the repository on the given scope; success
 * closes the form and shows a notice.
 */
package com.evtano.app.ui.screens.stock

import com.evtano.app.R
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.repository.Product
import com.evtano.app.data.repository.StockRepository
import com.evtano.app.utils.AppNotice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Adjust-stock dialog logic. */
class AdjustController(
    private val repository: StockRepository,
    private val scope: CoroutineScope
) {

    val form: MutableStateFlow<AdjustForm?> = MutableStateFlow(null)

    fun open(p: Product, add: Boolean) { form.value = AdjustForm(p, add) }

    fun close() { form.value = null }

    fun mode(add: Boolean) { form.update { current -> current?.copy(add = add) } }

    fun qty(v: String) {
        // Keeps only digits and dots, at most 10 characters; e.g. "12a.5" becomes "12.5".
        form.update { current -> current?.copy(qty = v.filter { it.isDigit() || it == '.' }.take(10)) }
    }

    fun save() {
        // The saving flag stops a second save while one is running.
        val current = form.value?.takeIf { !it.saving } ?: return
        // Empty, unparsable or non-positive quantities stop here, because qtyValue is null for
        // them.
        val quantity = current.qtyValue ?: return

        form.update { state -> state?.copy(saving = true) }

        scope.launch {
            val result = serverCall {
                // Subtract mode sends the quantity negated, so 5 becomes -5.
                val delta = if (current.add) quantity else quantity.negate()
                repository.adjust(current.product.id, delta, "")
            }
            // A null result from serverCall is treated as a failure.
            if (result != null) {
                form.value = null
                AppNotice.show(R.string.stock_adjusted)
            } else {
                // Failed: stop the spinner and keep the form open.
                form.update { state -> state?.copy(saving = false) }
            }
        }
    }
}
