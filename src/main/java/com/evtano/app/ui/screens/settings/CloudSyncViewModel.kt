/*
 * Publishes the settings screen's sync status by merging the state from BooksSync with a map of
 * local row counts per table. syncNow runs the refresh first, then counts rows on the IO
 * dispatcher and stores the map, which flows into status as cloudCounts. Until syncNow has
 * finished once, cloudCounts stays empty.
 */
package com.evtano.app.ui.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.books.BooksSync
import com.evtano.app.data.local.EvtaNoDatabase
import com.evtano.app.data.sync.SyncStatus
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class CloudSyncViewModel @Inject constructor(
    private val books: BooksSync,
    private val db: EvtaNoDatabase
) : ViewModel() {

    private val extraCounts = MutableStateFlow<Map<String, Int>>(emptyMap())

    /**
     * The status is rebuilt each time either source emits, and enabled is always true. Eager
     * sharing gives the placeholder SyncStatus(true) right away.
     */
    val status: StateFlow<SyncStatus> = combine(books.state, extraCounts) { st, extra ->
        SyncStatus(
            enabled = true,
            syncing = st.syncing,
            lastSyncMs = st.lastSync,
            error = st.error,
            cloudCounts = extra
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly,
        SyncStatus(true))

    fun syncNow() {
        viewModelScope.launch {
            // Counting starts only after refresh returns.
            books.refresh()
            // refresh local table counts for display
            val counts = withContext(Dispatchers.IO) {
                val sqdb = db.openHelper.readableDatabase
                fun c(table: String): Int {
                    // The table name is placed inside backticks in the SQL string. Only the fixed
                    // names below are ever passed in.
                    val cur = sqdb.query("SELECT COUNT(*) FROM `$table`")
                    // The finally block closes the cursor even if reading fails. An empty result
                    // counts as 0.
                    return try { if (cur.moveToFirst()) cur.getInt(0) else 0 } finally { cur.close() }
                }
                // Keys are singular labels, such as "product" for the products table.
                mapOf(
                    "product" to c("products"),
                    "customer" to c("customers"),
                    "invoice" to c("invoices"),
                    "purchase" to c("purchases"),
                    "quotation" to c("quotations"),
                    "payment" to c("payments"),
                    "expense" to c("expenses")
                )
            }
            // Setting this value makes combine emit a new status.
            extraCounts.value = counts
        }
    }
}
