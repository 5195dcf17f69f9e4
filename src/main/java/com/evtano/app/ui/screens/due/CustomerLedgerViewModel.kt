/*
 * Builds one customer's ledger screen state by merging the ledger, the shared dues list, the
 * receive form, messages and export progress into one StateFlow. Both controllers run in
 * viewModelScope. The actions read uiState.value, so they act on the latest snapshot.
 */
package com.evtano.app.ui.screens.due

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.repository.BusinessRepository
import com.evtano.app.data.repository.DueRepository
import com.evtano.app.utils.export.ExportController
import com.evtano.app.utils.export.ReportTables
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * Ledger of a single customer, taken from the `customerId` entry of [SavedStateHandle]:
 * history, balance and due status.
 *
 * Receiving payments is handled by [ReceiveController] and export by [ExportController].
 */
@HiltViewModel
class CustomerLedgerViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repository: DueRepository,
    business: BusinessRepository,
    @ApplicationContext context: Context,
) : ViewModel() {

    /**
     * checkNotNull throws at construction if the navigation argument is missing.
     */
    private val customerId: String = checkNotNull(savedStateHandle["customerId"])

    val receive = ReceiveController(repository, viewModelScope, context)
    val exporter = ExportController(context, viewModelScope, business)

    val uiState: StateFlow<LedgerUiState> = combine(
        repository.ledger(customerId),
        repository.dues,
        receive.form,
        combine(receive.message, exporter.error) { message, error -> message ?: error },
        exporter.busy,
    ) { ledger, dues, form, message, busy ->
        LedgerUiState(
            false,
            ledger,
            dues.firstOrNull { it.customer.id == customerId },
            form,
            message,
            busy,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), LedgerUiState())

    fun exportStatement(excel: Boolean) {
        // Does nothing until a ledger has been emitted.
        val ledger = uiState.value.ledger ?: return
        exporter.export(
            { ReportTables.partyStatement(ledger) },
            "Statement ${ledger.customer.name} ${LocalDate.now()}",
            excel,
        )
    }

    /**
     * Both sources are cleared because the screen shows only the merged message.
     */
    fun consumeMessage() {
        receive.consumeMessage()
        exporter.consumeError()
    }

    fun openReceive() = receive.open(uiState.value.due)
    /**
     * A missing due becomes an empty list.
     */
    fun save() = receive.save(listOfNotNull(uiState.value.due))
}
