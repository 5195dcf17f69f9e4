/*
 * Drives the home screen by merging the active business, dashboard data, the activity feed and a
 * private user-driven state into one StateFlow. Feed search, filter, range, paging and the
 * business switcher write only to that private state, and the combined flow re-filters the feed on
 * each change. Background coroutines seed the repositories, warm invoice PDFs for recent sales,
 * load the cash and bank total, and switch business by calling the server, refreshing auth, then
 * reloading the total.
 */
package com.evtano.app.ui.screens.home

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.auth.AuthRepository
import com.evtano.app.data.books.BooksWriter
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.repository.BusinessRepository
import com.evtano.app.data.repository.DashboardRepository
import com.evtano.app.data.repository.FeedKind
import com.evtano.app.data.repository.FeedRepository
import com.evtano.app.data.repository.FeedRow
import com.evtano.app.data.repository.InvoiceRepository
import com.evtano.app.data.repository.MoneyRepository
import com.evtano.app.data.repository.SaleRepository
import com.evtano.app.utils.Fuzzy
import com.evtano.app.utils.export.WebPdf
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn

/**
 * Built by Hilt; the injected Context is the application context and is read only by the PDF
 * warm-up.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    businessRepository: BusinessRepository,
    private val dashboardRepository: DashboardRepository,
    private val saleRepository: SaleRepository,
    private val writer: BooksWriter,
    private val money: MoneyRepository,
    private val auth: AuthRepository,
    feedRepository: FeedRepository,
    private val invoices: InvoiceRepository,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    /**
     * The same feed source is read by both the warm-up loop and uiState.
     */
    private val feedAll = feedRepository.all

    init {
        viewModelScope.launch {
            // Sale seeding starts only after business seeding returns, since both run in one
            // coroutine.
            businessRepository.ensureSeeded(); saleRepository.ensureSeeded()
        }
        // Warm the invoice-PDF cache for the first three sales of the feed in
        // the background, after a short delay; failures are skipped.
        viewModelScope.launch {
            // collectLatest cancels an unfinished warm-up, including its delay, when a new list
            // arrives, so only a list that stays for 1.5 seconds gets warmed.
            feedAll.collectLatest { list ->
                delay(1500)
                list.asSequence().filter { it.kind == FeedKind.SALE }.take(3).forEach { r ->
                    val inv = runCatching { invoices.observe(r.id).first() }.getOrNull() ?: return@forEach
                    // The warm step runs on the IO dispatcher, off the main thread.
                    withContext(Dispatchers.IO) { WebPdf.warm(context, writer, r.id, WebPdf.sig(inv)) }
                }
            }
        }
    }

    /**
     * Holds only the user-driven fields; uiState overlays the rest. Writers must copy ui.value,
     * not uiState.value.
     */
    private val ui = MutableStateFlow(HomeUiState())

    /**
     * Blank phones are dropped. If an id is both a customer and a supplier, the supplier's phone
     * wins, because associate keeps the last pair.
     */
    val phones: StateFlow<Map<String, String>> =
        combine(saleRepository.customers, saleRepository.suppliers) { c, s ->
            (c + s).filter { it.phone.isNotBlank() }.associate { it.id to it.phone }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyMap())

    /**
     * Emits only after all four sources have emitted once, and re-derives the feed whenever any of
     * them changes. If there is no active business, the seller state falls back to a fixed code.
     */
    val uiState: StateFlow<HomeUiState> =
        combine(businessRepository.activeBusiness, dashboardRepository.data, ui, feedAll) { biz, d, u, all ->
            val feed = filtered(all, u)
            // Keep the seller state for place-of-supply in sync with the active business.
            saleRepository.setSellerState(biz?.stateCode ?: "19")
            // The third state field is reset to 0 on every emission.
            u.copy(
                businessName = biz?.name ?: "", businessLogo = biz?.logo ?: "", notificationCount = 0,
                summary = d.summary, recent = d.recent, feed = feed,
            )
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), HomeUiState())

    // Cash & bank total for today in the All scope.
    fun loadCashBank() {
        viewModelScope.launch {
            // On failure cashBank keeps its previous value, which is null right after a switch.
            runCatching { money.cashBank(null, LocalDate.now(), LocalDate.now()).total.toDouble() }
                .onSuccess { t -> ui.value = ui.value.copy(cashBank = t) }
        }
    }

    // Business switcher: open the modal, then load the business list into it.
    fun openBusinesses() {
        ui.value = ui.value.copy(showBusinesses = true)
        viewModelScope.launch {
            // If the list fails to load, the modal stays open with whatever businesses it already
            // had.
            val arr = runCatching { writer.businesses() }.getOrNull() ?: return@launch
            // The logo_url null check is needed because org.json's optString returns the text
            // "null" for a JSON null.
            val rows = (0 until arr.length()).map { arr.getJSONObject(it) }.map {
                BizRow(
                    id = it.optString("id"), name = it.optString("name"),
                    logo = if (it.isNull("logo_url")) "" else it.optString("logo_url"),
                    current = it.optBoolean("current"), owner = it.optBoolean("owner"),
                )
            }
            ui.value = ui.value.copy(businesses = rows)
        }
    }
    fun closeBusinesses() { ui.value = ui.value.copy(showBusinesses = false) }
    fun switchTo(id: String) {
        // A second tap while a switch is running is ignored.
        if (ui.value.switching) return
        ui.value = ui.value.copy(switching = true)
        viewModelScope.launch {
            serverCall { writer.switchBusiness(id) }
            // Auth is refreshed only after the server has switched business.
            auth.refresh()
            // Clearing cashBank and businesses drops the previous business's data before loadCashBank
            // fetches the new total.
            ui.value = ui.value.copy(cashBank = null, showBusinesses = false, businesses = emptyList(), switching = false)
            loadCashBank()
        }
    }

    /**
     * A new query, filter or range resets paging to the first 25 rows.
     */
    fun feedQuery(v: String) { ui.value = ui.value.copy(feedQuery = v, feedShown = 25) }
    fun feedFilter(f: FeedFilter) { ui.value = ui.value.copy(feedFilter = f, feedShown = 25) }
    fun feedRange(r: FeedRange) { ui.value = ui.value.copy(feedRange = r, feedShown = 25) }
    /**
     * Each call shows 25 more rows, for example 25 to 50.
     */
    fun feedMore() { ui.value = ui.value.copy(feedShown = ui.value.feedShown + 25) }

    // Type + date window first, then a fuzzy match across the whole filtered set.
    private fun filtered(all: List<FeedRow>, u: HomeUiState): List<FeedRow> {
        val today = java.time.LocalDate.now()
        // With no day count the window starts on the first of the month; with days = 7 it starts
        // seven days ago, and rows dated that day are kept because the test is !isBefore.
        val from = u.feedRange.days?.let { today.minusDays(it) } ?: today.withDayOfMonth(1)
        val q = u.feedQuery.trim()
        val typeWindow = all.filter { u.feedFilter.accepts(it) && !it.date.isBefore(from) }
        if (q.isBlank()) return typeWindow
        // The whole window's size is passed as the third argument, and each row is matched on its
        // party and number.
        return Fuzzy.filter(typeWindow, q, typeWindow.size) { listOf(it.party, it.number) }
    }
}
