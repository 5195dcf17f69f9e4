package com.evtano.app.ui.screens.expenses

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.utils.AppNotice

// Shows the expense form while one is open, otherwise the expense list.
@Composable
fun ExpensesRoute(onBack: () -> Unit, viewModel: ExpensesViewModel = hiltViewModel()) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Keep the loader up while the form is saving.
    TrackLoading("expense-save", state.form?.saving == true)
    // Remembered so the same snackbar host survives recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    // Read during composition because the effect below needs a Context to resolve the message,
    // which is a string resource id.
    val appContext = LocalContext.current
    // Keyed on the message, so each new message is shown once. Consuming it resets the state to
    // null, which stops recomposition or a restart from showing it again.
    LaunchedEffect(state.message) {
        state.message?.let { msg ->
            AppNotice.show(appContext.getString(msg))
            viewModel.consumeMessage()
        }
    }

    state.form?.let { form ->
        val partiesState by viewModel.parties.collectAsStateWithLifecycle()
        ExpenseFormScreen(
            form = form,
            actions = ExpenseFormActions(
                onClose = viewModel::closeForm, onCategory = viewModel::fCategory, onTitle = viewModel::fTitle,
                onAmount = viewModel::fAmount, onMode = viewModel::fMode,
                onGst = viewModel::fGst, onPartySheet = viewModel::fPartySheet, onParty = viewModel::fParty,
                onTax = viewModel::fTax,
                onRef = viewModel::fReference, onShowDate = viewModel::fShowDate, onDate = viewModel::fDate,
                onPaidTo = viewModel::fPaidTo, onNote = viewModel::fNote,
                onConfirmDelete = viewModel::fConfirmDelete,
                onAddLine = viewModel::fAddLine, onLine = viewModel::fLine, onRemoveLine = viewModel::fRemoveLine,
                onSave = viewModel::save, onDelete = viewModel::delete
            ),
            parties = partiesState
        )
    } ?: ExpensesScreen(
        state = state, snackbarHostState = snackbarHostState, onBack = onBack,
        onQuery = viewModel::onQueryChange, onFilter = viewModel::onFilterChange, onCategory = viewModel::onCategoryChange,
        onAdd = viewModel::openForm
    )
}
