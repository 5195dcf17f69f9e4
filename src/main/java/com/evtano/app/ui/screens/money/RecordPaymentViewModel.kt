package com.evtano.app.ui.screens.money

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.R
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.repository.Customer
import com.evtano.app.data.repository.MoneyRepository
import com.evtano.app.data.repository.OpenBill
import com.evtano.app.data.repository.SaleRepository
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.utils.AppNotice
import dagger.hilt.android.lifecycle.HiltViewModel
import java.math.BigDecimal
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class RecordPaymentViewModel @Inject constructor(
    saved: SavedStateHandle,
    private val money: MoneyRepository,
    sale: SaleRepository,
    private val tools: ToolsRepository,              // load the TDS schedule
) : ViewModel() {
    /**
     * Any "kind" argument other than "OUT" counts as an incoming payment, including a missing one.
     */
    private val isIn: Boolean = saved.get<String>("kind") != "OUT"

    /**
     * Holds every user edit. The public state is derived from it, so all changes go through
     * form.update.
     */
    private val form = MutableStateFlow(RecordPaymentForm())

    /** The shop's TDS schedule, loaded once — empty when TDS is off. */
    private val tdsOptions = MutableStateFlow<List<TdsOption>>(emptyList())

    init {
        // Pre-fill from the navigation args: the party's bills enter ticked
        // (only the preset bill when it is found, with amount = its due).
        // The operator can still tick/untick.
        val presetParty = saved.get<String>("party").orEmpty()
        val presetBill = saved.get<String>("bill").orEmpty()
        if (presetParty.isNotBlank()) viewModelScope.launch {
            // Takes one snapshot of each list, customers before suppliers. If the id is in neither
            // list, nothing is prefilled.
            val party = (sale.customers.first() + sale.suppliers.first())
                .firstOrNull { it.id == presetParty } ?: return@launch
            val bills = money.openBills(kind = if (isIn) "IN" else "OUT", partyId = party.id)
            // If the preset bill is not among the open bills, pick is null and every bill starts
            // ticked. Example: open bills A, B and C with preset B tick only B, and a due of
            // 150.00 fills the amount as "150".
            val pick = bills.firstOrNull { it.id == presetBill }
            form.update {
                it.copy(
                    party = party,
                    bills = bills,
                    ticked = if (pick != null) setOf(pick.id) else bills.map { b -> b.id }.toSet(),
                    amount = pick?.due?.stripTrailingZeros()?.toPlainString() ?: it.amount,
                )
            }
        }
        // TDS schedule — only exists when the shop turned TDS on.
        viewModelScope.launch {
            // Any failure while loading the config leaves the TDS list empty, the same as TDS
            // being off.
            val cfg = runCatching { tools.get("tax-config") }.getOrNull() ?: return@launch
            if (!cfg.optBoolean("tds_on")) return@launch
            val arr = cfg.optJSONArray("tds")
            // A missing "tds" array gives the empty range 0 until 0, so the arr!! inside is never
            // reached.
            tdsOptions.value = (0 until (arr?.length() ?: 0)).map { i ->
                val c = arr!!.getJSONObject(i)
                TdsOption(
                    k = c.optInt("k"),
                    rate = c.optString("rate").toBigDecimalOrNull() ?: BigDecimal.ZERO,
                    sec = c.optString("sec"),
                    label = c.optString("label"),
                )
            }
        }
    }

    /** Parties listed with the payment's own side first. */
    val state: StateFlow<RecordPaymentState> =
        combine(form, sale.customers, sale.suppliers, tdsOptions) { f, customers, suppliers, tds ->
            RecordPaymentState(
                isIn,
                f,
                if (isIn) customers + suppliers else suppliers + customers,
                tds,
            )
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), RecordPaymentState(isIn))

    /** The TDS block appears — choosing the first rate by default. */
    fun showTds() = form.update { f ->
        f.copy(
            showTds = true,
            tdsK = f.tdsK ?: tdsOptions.value.firstOrNull()?.k,
        )
    }

    /** Pick a TDS rate, or null for "no TDS on this payment". */
    fun tds(k: Int?) = form.update { f ->
        f.copy(showTds = k != null, tdsK = k)
    }

    /** TDS the form would have withheld on its ticked bills. */
    fun tdsPreview(f: RecordPaymentForm, opts: List<TdsOption>): BigDecimal {
        // Returns zero when no rate is chosen or the chosen k is no longer in the options.
        val rate = opts.firstOrNull { it.k == f.tdsK }?.rate ?: return BigDecimal.ZERO
        val ticked = f.bills.filter { it.id in f.ticked }
        // Adds up the per-bill amounts that tdsFor returns for the ticked bills only.
        return money.tdsFor(ticked, rate).values.fold(BigDecimal.ZERO) { a, d -> a + d }
    }

    fun query(q: String) = form.update { it.copy(query = q) }

    fun pick(c: Customer?) {
        if (c == null) {
            // Clearing the party also clears its bills and ticks right away, with no repository
            // call.
            form.update { it.copy(party = null, bills = emptyList(), ticked = emptySet()) }
            return
        }
        // Bills load asynchronously. Until they arrive, the form still shows the previous party.
        // When they arrive, party, bills and ticks are replaced together, with every bill ticked.
        viewModelScope.launch {
            val list = money.openBills(kind = if (isIn) "IN" else "OUT", partyId = c.id)
            form.update { it.copy(party = c, bills = list, ticked = list.map(OpenBill::id).toSet()) }
        }
    }

    /**
     * Keeps only digits and dots, capped at 12 characters. For example, "1,250.50" becomes
     * "1250.50". Extra dots are kept, so "1.2.3" later fails to parse in save.
     */
    fun amount(v: String) = form.update { it.copy(amount = v.filter { d -> d.isDigit() || d == '.' }.take(12)) }

    fun discount(v: String) = form.update { it.copy(discount = v.filter { d -> d.isDigit() || d == '.' }.take(12)) }

    fun showDiscount() = form.update { it.copy(showDiscount = true) }

    fun showNote() = form.update { it.copy(showNote = true) }

    fun mode(m: String) = form.update { it.copy(mode = m) }

    fun date(d: LocalDate) = form.update { it.copy(date = d) }

    fun note(v: String) = form.update { it.copy(note = v.take(200)) }

    /**
     * Toggles one bill. Ids that are not in bills are harmless, because save filters bills by
     * ticked.
     */
    fun tick(id: String) = form.update {
        it.copy(ticked = if (id in it.ticked) it.ticked - id else it.ticked + id)
    }

    fun save() {
        // Works on this snapshot, so edits made while the call is running are not sent.
        val f = form.value
        // Without a party, save does nothing and shows no notice.
        val party = f.party ?: return
        // Only a parsable amount greater than zero passes. Empty, "0" or "1.2.3" shows the notice
        // instead.
        val amt = f.amount.toBigDecimalOrNull()
            ?.takeIf { it.signum() > 0 }
            ?: run {
                AppNotice.show(R.string.rpay_need_amount)
                return
            }
        // Checked after validation, so a second tap during a call that is already running is
        // ignored.
        if (f.busy) return
        form.update { it.copy(busy = true) }
        viewModelScope.launch {
            val ok = serverCall {
                val k = if (isIn) "IN" else "OUT"
                val disc = f.discount.toBigDecimalOrNull() ?: BigDecimal.ZERO
                val mode = f.mode
                val note = f.note.trim()
                val ticked = f.bills.filter { it.id in f.ticked }
                val tdsK = f.tdsK
                // The pair is null when no rate is picked or the picked k is missing from the
                // loaded options. In either case the payment is recorded without TDS.
                val tds = tdsK?.let { kv ->
                    tdsOptions.value.firstOrNull { it.k == kv }
                        ?.let { kv to it.rate }
                }
                money.record(
                    kind = k, partyId = party.id, amount = amt, discount = disc,
                    mode = mode, date = f.date, note = note, bills = ticked,
                    tds = tds
                )
            }
            // busy is cleared either way. done is set only when serverCall returns a value.
            form.update { it.copy(busy = false, done = ok != null) }
        }
    }
}
