package com.evtano.app.ui.screens.parties

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.screens.due.ReceiveActions
import com.evtano.app.ui.screens.due.ReceivePaymentSheet
import com.evtano.app.ui.screens.sale.AddCustomerActions
import com.evtano.app.ui.screens.sale.AddCustomerScreen
import com.evtano.app.utils.AppNotice
import com.evtano.app.invoice.IndianCurrency
import java.math.BigDecimal

private fun money(v: BigDecimal): String = IndianCurrency.format(v.toDouble(), true)

// Reads the party detail state, tracks loading, runs the message and deletion effects and
// wires the callbacks for the edit form, the detail screen and the delete and receive dialogs.
@Composable
fun PartyDetailRoute(
    onBack: () -> Unit,
    onNavigate: (String) -> Unit,
    viewModel: PartyDetailViewModel = hiltViewModel()
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Each key is tracked separately, so one flag clearing does not hide another's loading.
    TrackLoading("party-busy", state.busy)
    // The transaction-list load counts as busy only while tab 1 is shown.
    TrackLoading("party-detail", state.detailLoading && state.tab == 1)
    // A missing receive sheet counts as not saving.
    TrackLoading("party-receive", state.receive?.saving == true)

    // Keyed on the message, so clearing it through consumeMessage lets a later identical message
    // show again.
    LaunchedEffect(state.message) {
        val msg = state.message ?: return@LaunchedEffect
        AppNotice.show(msg); viewModel.consumeMessage()
    }
    // Pops back once deletion succeeds; a false value does nothing.
    LaunchedEffect(state.deleted) { if (state.deleted) onBack() }

    // Full-screen Edit Party form.
    state.form?.let { f ->
        AddCustomerScreen(
            form = f,
            actions = AddCustomerActions(
                onClose = viewModel::closeForm,
                onName = viewModel::pfName, onPhone = viewModel::pfPhone,
                onWhatsapp = viewModel::pfWhatsapp, onToggleSameWhatsapp = viewModel::pfSameWhatsapp,
                onEmail = viewModel::pfEmail, onGstin = viewModel::pfGstin,
                onAddress = viewModel::pfAddress, onPincode = viewModel::pfPincode,
                onArea = viewModel::pfArea, onCity = viewModel::pfCity,
                onState = viewModel::pfState, onSave = viewModel::saveForm
            ),
            isSupplier = state.isSupplier,
            title = stringResource(
                if (state.isSupplier) R.string.edit_supplier else R.string.edit_customer
            ),
            titleBadge = stringResource(R.string.edit_party_subtitle)
        )
        // Returning here means the detail screen, the delete dialog and the receive sheet are not
        // composed while the edit form is open.
        return
    }

    PartyDetailScreen(
        state = state, onBack = onBack, onNavigate = onNavigate,
        onTab = viewModel::tab, onRange = viewModel::range,
        onOpenEdit = viewModel::openEdit,
        onDelete = { viewModel.askDelete(true) },
        onRefreshTransactions = viewModel::loadDetail,
        onReceivePayment = viewModel::openReceive,
        onDownloadStatement = { viewModel.exportStatement(false) },
        onShareLedger = viewModel::shareLedger
    )

    // Both the outside tap and Cancel clear the flag; only the confirm button deletes.
    if (state.confirmDelete) {
        AlertDialog(
            onDismissRequest = { viewModel.askDelete(false) },
            confirmButton = { TextButton(onClick = viewModel::delete) { Text(stringResource(R.string.delete)) } },
            dismissButton = { TextButton(onClick = { viewModel.askDelete(false) }) { Text(stringResource(R.string.cancel)) } },
            title = { Text(stringResource(R.string.delete_customer)) },
            text = { Text(stringResource(R.string.delete_party_confirm)) }
        )
    }

    // Record-payment sheet.
    state.receive?.let { rs ->
        val due = listOfNotNull(state.due)
        // A null due becomes an empty list, so the sheet still opens with no dues.
        ReceivePaymentSheet(
            state = rs,
            dues = due,
            actions = ReceiveActions(
                onClose = viewModel.receive::close,
                onAmount = viewModel.receive::amount,
                onMode = viewModel.receive::mode,
                onNote = viewModel.receive::note,
                onSave = viewModel::saveReceive
            )
        )
    }
}
