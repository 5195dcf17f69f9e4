/*
 * Hosts the new-sale screen's entry point, which collects the view model's state and renders
 * `NewSaleScreen` with it. It turns saved-invoice and error signals into navigation and notices,
 * and shows a low-stock confirmation dialog. It bundles every screen callback into action objects
 * that route straight to view-model methods. `TcsCard` is stateless: it draws itself from the
 * options list, the selected key `k`, a base string and an amount, and reports changes only
 * through `onPick` and `onBase`.
 */
package com.evtano.app.ui.screens.sale

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.BkDropdown
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.screens.tools.ToolChoiceRow
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.utils.AppNotice
import com.evtano.app.invoice.IndianCurrency
import java.math.BigDecimal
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
    // Collection follows the lifecycle, and each new state emitted by `uiState` recomposes this
    // route and everything it passes the state to.
    val state by model.uiState.collectAsStateWithLifecycle()
    // Passes the draft's `saving` flag to `TrackLoading` under the fixed key "sale-save".
    TrackLoading("sale-save", state.draft.saving)
    // The host state is remembered so the same instance survives recomposition and reaches the
    // screen unchanged.
    val snackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current
    // The effect restarts only when `savedInvoiceId` changes, so one id is passed to `onSaved`
    // once while it stays in state. `consumeSaved` runs first, before control leaves through the
    // navigation callback.
    LaunchedEffect(state.draft.savedInvoiceId) {
        state.draft.savedInvoiceId?.let {
            model.consumeSaved()
            onSaved(it)
        }
    }
    // `errorMessage` is a string resource id, so it is resolved through the context inside the
    // coroutine. It is then shown and consumed; a repeat of the same id does not retrigger while
    // the value is unchanged.
    LaunchedEffect(state.draft.errorMessage) {
        state.draft.errorMessage?.let {
            AppNotice.show(context.getString(it))
            model.consumeError()
        }
    }
    // The dialog is shown for as long as `stockWarning` is non-null. Cancel and tapping outside
    // both go to `dismissLowStock`, and only Continue calls `confirmLowStock`.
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

    // Built anew on each recomposition. Several entries share one model method: `picker.onAdd` and
    // `quickAdd` both use `quickAdd`, `picker.onScan` and `scanned` both use `scanned`, and
    // `picker.onEdit` and `openEditor` both use `openEditor`.
    val openSheetActions = NewSaleActions(
        onBack = onBack,
        openSheet = model::openSheet,
        closeSheet = model::closeSheet,
        selectCustomer = model::selectCustomer,
        openNewCustomer = model::openCustomerForm,
        customer = AddCustomerActions(
            onClose = model::closeCustomerForm,
            onName = model::cfName,
            onPhone = model::cfPhone,
            onWhatsapp = model::cfWhatsapp,
            onSameWhatsapp = model::cfSameWhatsapp,
            onEmail = model::cfEmail,
            onGstin = model::cfGstin,
            onAddress = model::cfAddress,
            onPincode = model::cfPincode,
            onArea = model::cfArea,
            onCity = model::cfCity,
            onState = model::cfState,
            onSave = model::saveCustomerForm,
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
        choosePayment = model::choosePaymentAndSave,
        item = AddItemActions(
            onClose = model::closeEditor,
            onName = model::editorName,
            onPick = model::editorPick,
            onUseTyped = model::editorUseTyped,
            onQty = model::editorQty,
            onUnit = model::editorUnit,
            onHsn = model::editorHsn,
            onRate = model::editorRate,
            onInclusive = model::editorInclusive,
            onGst = model::editorGst,
            onDiscPct = model::editorDiscPct,
            onDiscAmt = model::editorDiscAmt,
            onTotal = model::editorTotal,
            onSave = model::editorSave,
        ),
        quickQuery = model::setQuickQuery,
        quickAdd = model::quickAdd,
        scanned = model::scanned,
        setReference = model::setReference,
        setPlaceOfSupply = model::setPlaceOfSupply,
        money = BillMoneyActions(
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
        cancelPayment = model::cancelPaymentSheet,
        profitRows = model::profitRows,
        picker = ItemPickerActions(
            open = model::openPicker,
            onAdd = model::quickAdd,
            onStep = model::stepLine,
            onEdit = model::openEditor,
            onCreate = model::pickerCreate,
            onScan = model::scanned,
            onDone = model::closePicker,
        ),
    )

    NewSaleScreen(
        state = state,
        snackbar = snackbarHostState,
        actions = openSheetActions,
    )
}

/**
 * The fixed English locale keeps month abbreviations the same whatever the device language is.
 */
private val dateFormat = DateTimeFormatter.ofPattern("dd MMM yy", Locale.ENGLISH)

// Card to switch TCS on or off, pick its rate and choose the base it is charged on.
@Composable
fun TcsCard(
    options: List<TcsOption>,
    k: Int?,
    base: String,
    amount: BigDecimal,
    onPick: (Int?) -> Unit,
    onBase: (String) -> Unit,
) {
    // A null `k` means TCS is switched off; any non-null key is the selected option.
    val enabled = k != null
    AppCard(padding = Dimens.cardPadding) {
        // Tapping the row toggles TCS: when it is on, this sends null, and when it is off, it
        // picks the first option's key. Switching on therefore needs a non-empty `options`,
        // because `first()` throws on an empty list.
        Row(
            Modifier.fillMaxWidth().clickable { onPick(if (enabled) null else options.first().k) },
            verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start,
        ) {
            // Same toggle as the row, but driven by the checkbox's new checked value `v` rather
            // than the current state.
            Checkbox(enabled, { v -> onPick(if (v) options.first().k else null) },
                colors = CheckboxDefaults.colors(checkedColor = primaryTeal))
            Text(stringResource(R.string.tcs_apply), style = MaterialTheme.typography.bodyMedium,
                color = textPrimary, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
            // The computed TCS amount appears only while TCS is on. It is converted to a `Double`
            // before `IndianCurrency.format` receives it.
            if (enabled) Text(IndianCurrency.format(amount.toDouble(), true), color = textPrimary, fontWeight = FontWeight.Bold)
        }
        if (enabled) {
            // `stripTrailingZeros` followed by `toPlainString` drops extra decimals without
            // scientific notation. For example, a rate of 10.00 strips to 1E+1 and prints as "10",
            // giving "10% " plus the label.
            val labels = options.map { "${it.rate.stripTrailingZeros().toPlainString()}% ${it.label}" }
            // If `k` matches no option, `indexOfFirst` returns -1 and `maxOf` clamps it to 0, so
            // the first label is shown. A chosen index maps back to that option's `k`.
            BkDropdown("", labels[maxOf(options.indexOfFirst { it.k == k }, 0)], labels,
                { i -> onPick(options[i].k) }, Modifier.fillMaxWidth(), minHeight = 44.dp)
            Spacer(Modifier.height(8.dp))
            // Only the exact string "taxable" selects the second choice; any other base, including
            // an unknown one, shows as total. Choosing sends back "taxable" or "total".
            ToolChoiceRow(
                listOf(stringResource(R.string.tcs_on_total), stringResource(R.string.tcs_on_taxable)),
                if (base == "taxable") 1 else 0,
                { i -> onBase(if (i == 1) "taxable" else "total") },
            )
        }
    }
}
