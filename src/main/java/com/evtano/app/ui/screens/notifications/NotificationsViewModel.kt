/*
 * Builds the notification list from live due and product data and counts how many entries are
 * still unread. The items flow recomputes whenever either repository emits, and two preference
 * switches decide which groups are included. The unread count combines items with the persisted
 * set of seen ids, and markAllSeen replaces that set with the ids currently listed.
 */
package com.evtano.app.ui.screens.notifications

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.repository.DueRepository
import com.evtano.app.data.repository.DueStatus
import com.evtano.app.data.repository.StockRepository
import com.evtano.app.data.repository.StockStatus
import com.evtano.app.data.repository.stockStatus
import com.evtano.app.ui.navigation.Routes
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class NotificationsViewModel @Inject constructor(
    dues: DueRepository,
    stock: StockRepository,
    @ApplicationContext context: Context,
) : ViewModel() {
    /**
     * Holds both the on/off switches and the seen-id set; the switches are read only inside the
     * combine, so a toggle shows up when dues or products next emit.
     */
    private val sp = context.getSharedPreferences("billkoro_prefs", Context.MODE_PRIVATE)

    val items: StateFlow<List<NotificationItem>> = combine(dues.dues, stock.products) { ds, ps ->
        val out = mutableListOf<NotificationItem>()
        if (sp.getBoolean("due_reminders", true)) {
            // Overdue entries come before due-today ones, each group sorted largest amount first;
            // a missing switch key counts as enabled.
            ds.filter { it.status == DueStatus.OVERDUE }.sortedByDescending { it.due }.forEach {
                out += NotificationItem(NotificationKind.OVERDUE, it.customer.name, it.due, it.overdueDays, route = Routes.ledger(it.customer.id))
            }
            ds.filter { it.status == DueStatus.DUE_TODAY }.sortedByDescending { it.due }.forEach {
                out += NotificationItem(NotificationKind.DUE_TODAY, it.customer.name, it.due, route = Routes.ledger(it.customer.id))
            }
        }
        if (sp.getBoolean("stock_alerts", true)) {
            // Out-of-stock products are listed by name, then low-stock ones by ascending current
            // stock, so the nearest to empty leads.
            ps.filter { it.stockStatus() == StockStatus.OUT }.sortedBy { it.name }.forEach {
                out += NotificationItem(NotificationKind.OUT_OF_STOCK, it.name, qty = it.currentStock, unit = it.unit, route = Routes.productForm(it.id))
            }
            ps.filter { it.stockStatus() == StockStatus.LOW }.sortedBy { it.currentStock }.forEach {
                out += NotificationItem(NotificationKind.LOW_STOCK, it.name, qty = it.currentStock, unit = it.unit, route = Routes.productForm(it.id))
            }
        }
        out
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    // Ids of notifications the user has already seen, persisted across launches
    private val seen = MutableStateFlow(
        sp.getStringSet("notif_seen_ids", emptySet())?.toSet() ?: emptySet()
    )

    /**
     * An item is unread when its id is absent from the seen set; for example, 3 items with 1 seen
     * gives 2.
     */
    val unread: StateFlow<Int> = combine(items, seen) { list, s -> list.count { it.id !in s } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)

    fun markAllSeen() {
        // The seen set is overwritten rather than merged, so ids no longer listed are dropped and
        // count as unread if they reappear.
        val ids = items.value.map { it.id }.toSet()
        seen.value = ids
        // The in-memory flow is set before the asynchronous apply write, so unread drops to 0 at
        // once.
        sp.edit().putStringSet("notif_seen_ids", ids).apply()
    }
}
