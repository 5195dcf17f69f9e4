/*
 * Holds the cash/bank screen state in a StateFlow and loads account data for a date range taken
 * from the chosen period. Changing the account or the period updates state and then calls load().
 * A sequence counter makes sure only the newest load writes its reply. The adjustment form is
 * edited in state, checked in saveAdjust and sent to the repository, and a successful save is
 * followed by a reload.
 */
package com.evtano.app.ui.screens.money

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.repository.MoneyRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CashBankViewModel @Inject constructor(private val repo: MoneyRepository) : ViewModel() {
    private val _uiState = MutableStateFlow(CashBankUiState())
    val uiState: StateFlow<CashBankUiState> = _uiState
    /**
     * Each load() bumps this and keeps its own copy; only the reply whose copy still matches is
     * applied.
     */
    private var loadSeq = 0

    init { load() }

    private fun range(p: MoneyPeriod): Pair<LocalDate, LocalDate> {
        val today = LocalDate.now()
        return when (p) {
            // minusDays(29) keeps today inside the range, giving 30 inclusive days; a today of the
            // 30th yields the 1st through the 30th.
            MoneyPeriod.LAST_30 -> today.minusDays(29) to today
            MoneyPeriod.THIS_MONTH -> today.withDayOfMonth(1) to today
            MoneyPeriod.THIS_FY -> {
                // Financial year starts on 1 April
                val fyStart = if (today.monthValue >= 4) today.year else today.year - 1
                LocalDate.of(fyStart, 4, 1) to today
            }
        }
    }

    fun load() {
        // Period and account are read from this snapshot, so a later pick or period change starts
        // its own load.
        val s0 = _uiState.value
        val seq = ++loadSeq
        _uiState.update { it.copy(loading = true, failed = false) }
        viewModelScope.launch {
            val (from, to) = range(s0.period)
            val cb = serverCall { repo.cashBank(s0.account, from, to) }
            _uiState.update {
                // A reply from an older load is ignored once a newer load has started.
                if (seq != loadSeq) return@update it
                // A null result keeps the last data and account on screen and only sets failed.
                it.copy(
                    loading = false,
                    data = cb ?: it.data,
                    account = cb?.selected ?: it.account,
                    failed = cb == null,
                )
            }
        }
    }

    fun pick(account: String) { _uiState.update { it.copy(account = account) }; load() }
    fun period(p: MoneyPeriod) { _uiState.update { it.copy(period = p) }; load() }

    fun openAdjust(add: Boolean) { _uiState.update { it.copy(adjust = AdjustForm(add = add)) } }
    fun closeAdjust() { _uiState.update { it.copy(adjust = null) } }
    fun adjAmount(v: String) {
        // Keeps only digits and dots and caps the text at 12 characters, so "1,250.50" becomes
        // "1250.50"; does nothing while the form is closed.
        _uiState.update { it.copy(adjust = it.adjust?.copy(amount = v.filter { c -> c.isDigit() || c == '.' }.take(12))) }
    }
    fun adjRemarks(v: String) { _uiState.update { it.copy(adjust = it.adjust?.copy(remarks = v.take(200))) } }

    fun saveAdjust() {
        // Each guard returns silently, leaving the form open: no form, the "unlinked" account, or
        // an amount that is not a positive number, such as "0" or ".".
        val a = _uiState.value.adjust ?: return
        val acct = _uiState.value.account.takeIf { it != "unlinked" } ?: return
        val amt = a.amount.toBigDecimalOrNull()?.takeIf { it.signum() > 0 } ?: return
        // The form closes before the server call. If the call fails the form is reopened and failed
        // is set; otherwise load() refreshes the data or sets failed.
        _uiState.update { it.copy(loading = true, adjust = null) }
        viewModelScope.launch {
            val ok = serverCall { repo.adjust(acct, a.add, amt, LocalDate.now(), a.remarks) }
            if (ok == null) {
                // Restores the captured form so the typed amount and remarks survive the failure.
                _uiState.update { it.copy(loading = false, adjust = a, failed = true) }
                return@launch
            }
            // load() clears loading itself when its reply arrives.
            load()
        }
    }
}
