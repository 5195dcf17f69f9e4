package com.evtano.app.ui.screens.sale

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.utils.AppNotice
import java.time.format.DateTimeFormatter
import java.util.Locale

// NewSaleRoute reads the view model, collects its state, runs the side effects
// and wires every callback from the screen into the view model.

@Composable
fun NewSaleRoute(
    onBack: () -> Unit,
    onSaved: (String) -> Unit,
    model: NewSaleViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so saves and errors that arrive in
    // the background are handled on return.
    val state by model.uiState.collectAsStateWithLifecycle()
    TrackLoading("sale-save", state.draft.saving)
    // The host is remembered so it survives recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current
    // This effect is keyed on the saved id, so it runs once per new id. consumeSaved is called
    // before onSaved so the view model is told before navigation can take this screen away.
    LaunchedEffect(state.draft.savedInvoiceId) {
        state.draft.savedInvoiceId?.let {
            model.consumeSaved()
            onSaved(it)
        }
    }
    // The message is a string resource id. It is resolved with context.getString because this runs
    // in a coroutine, where stringResource cannot be called. consumeError comes after showing, so
    // the same id can trigger the effect again once it has been cleared.
    LaunchedEffect(state.draft.errorMessage) {
        state.draft.errorMessage?.let {
            AppNotice.show(context.getString(it))
            model.consumeError()
        }
    }
    // The dialog stays up while stockWarning is non-null. Tapping outside and Cancel both call
    // dismissLowStock, so only Continue calls confirmLowStock.
    state.draft.stockWarning?.let { warning ->
        AlertDialog(
            onDismissRequest = model::dismissLowStock,
            confirmButton = {
                TextButton(onClick = model::confirmLowStock) { Text(stringResource(R.string.common_continue)) }
            },
            dismissButton = {
                TextButton(onClick = model::dismissLowStock) { Text(stringResource(R.string.common_cancel)) }
            },
            title = { Text(stringResource(R.string.sale_low_stock_title)) },
            text = { Text(warning) },
        )
    }

    // This is rebuilt on every recomposition from references bound to the current model. quickAdd,
    // scanned and openEditor appear both here and in the picker actions, so both entry points
    // reach the same model methods.
    val openSheetActions = NewSaleActions(
        onBack = onBack,
        openSheet = model::openSheet,
        closeSheet = model::closeSheet,
        selectCustomer = model::selectCustomer,
        openCustomerForm = model::openCustomerForm,
        customerActions = AddCustomerActions(
            closeCustomerForm = model::closeCustomerForm,
            cfName = model::cfName,
            cfPhone = model::cfPhone,
            cfWhatsapp = model::cfWhatsapp,
            cfSameWhatsapp = model::cfSameWhatsapp,
            cfEmail = model::cfEmail,
            cfGstin = model::cfGstin,
            cfAddress = model::cfAddress,
            cfPincode = model::cfPincode,
            cfArea = model::cfArea,
            cfCity = model::cfCity,
            cfState = model::cfState,
            saveCustomerForm = model::saveCustomerForm,
        ),
        openLineMenu = model::openLineMenu,
        openEditor = model::openEditor,
        changeQty = model::changeQty,
        removeLine = model::removeLine,
        setDiscount = model::setDiscount,
        setDiscountBeforeTax = model::setDiscountBeforeTax,
        setTcs = model::setTcs,
        setTcsBase = model::setTcsBase,
        setNotes = model::setNotes,
        setPaymentMode = model::setPaymentMode,
        setDate = model::setDate,
        setValidTill = model::setValidTill,
        setDueDate = model::setDueDate,
        saveDraft = {
            model.saveDraft()
        },
        saveInvoice = {
            model.saveInvoice()
        },
        choosePaymentAndSave = model::choosePaymentAndSave,
        itemActions = AddItemActions(
            closeEditor = model::closeEditor,
            editorName = model::editorName,
            editorPick = model::editorPick,
            editorUseTyped = model::editorUseTyped,
            editorQty = model::editorQty,
            editorUnit = model::editorUnit,
            editorHsn = model::editorHsn,
            editorRate = model::editorRate,
            editorInclusive = model::editorInclusive,
            editorGst = model::editorGst,
            editorDiscPct = model::editorDiscPct,
            editorDiscAmt = model::editorDiscAmt,
            editorTotal = model::editorTotal,
            editorSave = model::editorSave,
        ),
        setQuickQuery = model::setQuickQuery,
        quickAdd = model::quickAdd,
        scanned = model::scanned,
        setReference = model::setReference,
        setPlaceOfSupply = model::setPlaceOfSupply,
        billMoneyActions = BillMoneyActions(
            addCharge = model::addCharge,
            chargeName = model::chargeName,
            chargeAmount = model::chargeAmount,
            chargeTax = model::chargeTax,
            removeCharge = model::removeCharge,
            setRoundOff = model::setRoundOff,
            payAmount = model::payAmount,
            payMode = model::payMode,
            addPayRow = model::addPayRow,
            removePayRow = model::removePayRow,
            setFullyPaid = model::setFullyPaid,
        ),
        setTerms = model::setTerms,
        showTerms = model::showTerms,
        saveAndNew = model::saveAndNew,
        cancelPaymentSheet = model::cancelPaymentSheet,
        profitRows = model::profitRows,
        itemPickerActions = ItemPickerActions(
            openPicker = model::openPicker,
            quickAdd = model::quickAdd,
            stepLine = model::stepLine,
            openEditor = model::openEditor,
            pickerCreate = model::pickerCreate,
            scanned = model::scanned,
            closePicker = model::closePicker,
        ),
    )

    NewSaleScreen(
        state = state,
        snackbarHostState = snackbarHostState,
        actions = openSheetActions,
    )
}

/**
 * Locale.ENGLISH keeps the month abbreviation fixed whatever the device language.
 */
private val dateFormat = DateTimeFormatter.ofPattern("dd MMM yy", Locale.ENGLISH)
