/*
 * Draws the purchase bill editor entirely from the NewPurchaseViewModel state; every user action
 * is forwarded to a view model method. The draft decides what is on screen. An open line editor,
 * supplier form or item picker is checked in that order, and the first one present takes the whole
 * screen and returns early. Otherwise the bill form shows: supplier card, number and date, lines,
 * totals, TCS, payments and notes, with a pinned save bar. After the form comes whichever sheet or
 * dialog the draft names. The savedId and errorMessage values are one-shot events: each is acted
 * on once in an effect and then cleared through the view model.
 */
package com.evtano.app.ui.screens.purchase

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.screens.sale.AddCustomerActions
import com.evtano.app.ui.screens.sale.AddCustomerScreen
import com.evtano.app.ui.screens.sale.AddItemActions
import com.evtano.app.ui.screens.sale.AddItemScreen
import com.evtano.app.ui.screens.sale.AmountDialog
import com.evtano.app.ui.screens.sale.BillMoneyActions
import com.evtano.app.ui.screens.sale.CustomerCard
import com.evtano.app.ui.screens.sale.DateDialog
import com.evtano.app.ui.screens.sale.DiscountDialog
import com.evtano.app.ui.screens.sale.ItemPickerActions
import com.evtano.app.ui.screens.sale.ItemPickerScreen
import com.evtano.app.ui.screens.sale.NotesCard
import com.evtano.app.ui.screens.sale.PaymentSheet
import com.evtano.app.ui.screens.sale.ReceivedCard
import com.evtano.app.ui.screens.sale.SplitActionBar
import com.evtano.app.ui.screens.sale.SupplierSheet
import com.evtano.app.ui.screens.sale.TcsCard
import com.evtano.app.ui.screens.sale.TotalRow
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.utils.AppNotice
import com.evtano.app.invoice.IndianCurrency
import java.math.BigDecimal
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The English locale keeps the short month name the same whatever the device language is. The
 * pattern gives a two-digit day, an abbreviated month and a four-digit year.
 */
private val dateFormat = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)

/**
 * The amount is converted to Double because that is what IndianCurrency.format takes.
 */
private fun money(v: BigDecimal): String = IndianCurrency.format(v.toDouble(), true)

/**
 * New or edited purchase bill. The line editor, the inline supplier form and the item picker each
 * take the whole screen while open; otherwise the bill form shows with its sheets over it.
 */
@Composable
fun NewPurchaseRoute(
    onBack: () -> Unit,
    onOpenPurchase: (String) -> Unit,
    viewModel: NewPurchaseViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val d = state.draft
    // Passes the draft's saving flag to TrackLoading under the key "purchase-save".
    TrackLoading("purchase-save", d.saving)
    // Saved: open the stored bill; the destination pops the form.
    LaunchedEffect(d.savedId) {
        // A null id means nothing has been saved, so the effect stops. The id is cleared before
        // navigating, so the state no longer reports a pending save once the stored bill opens.
        val id = d.savedId ?: return@LaunchedEffect
        viewModel.consumeSaved()
        onOpenPurchase(id)
    }
    LaunchedEffect(d.errorMessage) {
        // The error is shown once through AppNotice and then cleared. Clearing it lets the same
        // text show again if it reoccurs.
        val msg = d.errorMessage ?: return@LaunchedEffect
        AppNotice.show(msg)
        viewModel.consumeError()
    }

    // The full-screen modes are checked in priority order: editor, then supplier form, then
    // picker. If the picker opens the editor through onEdit, the editor covers it, and the picker
    // returns once the editor closes.
    val editor = d.editor
    if (editor != null) {
        AddItemScreen(
            editor = editor,
            suggestions = state.suggestions,
            result = state.editorTotals,
            actions = AddItemActions(
                onClose = viewModel::closeEditor,
                onName = viewModel::editorName,
                onPick = viewModel::editorPick,
                onUseTyped = viewModel::editorUseTyped,
                onQty = viewModel::editorQty,
                onUnit = viewModel::editorUnit,
                onHsn = viewModel::editorHsn,
                onRate = viewModel::editorRate,
                onInclusive = viewModel::editorInclusive,
                onGst = viewModel::editorGst,
                onDiscPct = viewModel::editorDiscPct,
                onDiscAmt = viewModel::editorDiscAmt,
                onTotal = viewModel::editorTotal,
                onSave = viewModel::editorSave,
            ),
            isPurchase = true,
        )
        // Returning here skips both the bill form and the sheet `when` below. Any sheet set in the
        // draft therefore stays hidden until the full-screen mode closes.
        return
    }
    val supplierForm = d.supplierForm
    if (supplierForm != null) {
        AddCustomerScreen(
            form = supplierForm,
            actions = AddCustomerActions(
                onClose = viewModel::closeSupplierForm,
                onName = viewModel::sfName, onPhone = viewModel::sfPhone,
                onWhatsapp = viewModel::sfWhatsapp, onSameWhatsapp = viewModel::sfSameWhatsapp,
                onEmail = viewModel::sfEmail, onGstin = viewModel::sfGstin,
                onAddress = viewModel::sfAddress, onPincode = viewModel::sfPincode,
                onArea = viewModel::sfArea, onCity = viewModel::sfCity,
                onState = viewModel::sfState, onSave = viewModel::saveSupplierForm,
            ),
            forSupplier = true,
        )
        return
    }
    if (d.picker) {
        ItemPickerScreen(
            products = state.products,
            lines = d.lines,
            grandTotal = state.totals.grandTotal,
            true,
            actions = ItemPickerActions(
                open = viewModel::openPicker,
                onAdd = viewModel::quickAdd,
                onStep = viewModel::stepLine,
                onEdit = viewModel::openEditor,
                onCreate = viewModel::pickerCreate,
                onScan = viewModel::scanned,
                onDone = viewModel::closePicker,
            ),
        )
        return
    }

    // The totals arrive already computed in state; this screen only formats them.
    val t = state.totals
    // imePadding lifts the whole column, including the save bar, above the on-screen keyboard.
    Column(Modifier.fillMaxSize().background(background).navigationBarsPadding().imePadding()) {
        EvtaNoHeader(
            title = stringResource(if (d.isEdit) R.string.edit_purchase else R.string.new_purchase),
            subtitle = if (d.isEdit) d.number else stringResource(R.string.new_purchase_subtitle),
            onBack = onBack,
            showActions = false,
        )
        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState())
                .padding(horizontal = Dimens.pagePadding).padding(top = 10.dp),
        ) {
            // Tapping the supplier card opens the SUPPLIER sheet. From there the user can pick a
            // supplier or open the full-screen supplier form.
            CustomerCard(d.supplier, { viewModel.openSheet(PurchaseSheet.SUPPLIER) }, forSupplier = true)
            Spacer(Modifier.height(Dimens.gridGap))

            // Bill number and date, then the supplier's own bill number.
            AppCard(padding = Dimens.cardPadding) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(stringResource(R.string.purchase_no), style = MaterialTheme.typography.bodySmall, color = textSecondary)
                        Text(d.number, style = MaterialTheme.typography.bodyLarge, color = textPrimary, fontWeight = FontWeight.SemiBold)
                    }
                    // The whole date column is the tap target, and tapping it opens the DATE
                    // sheet. The date is drawn in teal as the tappable value.
                    Column(
                        Modifier.weight(1f).clickable { viewModel.openSheet(PurchaseSheet.DATE) },
                        horizontalAlignment = Alignment.End,
                    ) {
                        Text(stringResource(R.string.date), style = MaterialTheme.typography.bodySmall, color = textSecondary)
                        Text(d.date.format(dateFormat), style = MaterialTheme.typography.bodyLarge, color = primaryTeal, fontWeight = FontWeight.SemiBold)
                    }
                }
                Spacer(Modifier.height(Dimens.fieldGap))
                BkTextField(d.supplierBillNo, viewModel::setSupplierBillNo, stringResource(R.string.supplier_bill_no))
            }

            Spacer(Modifier.height(12.dp))
            Text(
                stringResource(R.string.items_count, d.lines.size),
                style = MaterialTheme.typography.titleLarge,
                color = textPrimary,
                modifier = Modifier.padding(bottom = 6.dp),
            )
            AppCard(padding = Dimens.cardPadding) {
                // A new NewPurchaseLinesSection is built from the draft, view model and state on
                // each composition. Its Content is called with the section as receiver.
                with(NewPurchaseLinesSection(d, viewModel, state)) { Content() }
            }

            Spacer(Modifier.height(12.dp))
            PurchaseTotalsCard(
                t = t,
                onDiscount = { viewModel.openSheet(PurchaseSheet.DISCOUNT) },
                onTransport = { viewModel.openSheet(PurchaseSheet.TRANSPORT) },
                onOther = { viewModel.openSheet(PurchaseSheet.OTHER) },
                tcsName = state.tcsOptions.firstOrNull { it.k == d.tcsK }?.name,
            )
            // The TCS picker appears only when the state has at least one TCS option.
            if (state.tcsOptions.isNotEmpty()) {
                Spacer(Modifier.height(12.dp))
                TcsCard(
                    options = state.tcsOptions,
                    k = d.tcsK,
                    base = d.tcsBase,
                    amount = t.tcs,
                    onPick = viewModel::setTcs,
                    onBase = viewModel::setTcsBase,
                )
            }
            Spacer(Modifier.height(12.dp))
            // This reuses the sale screen's received-money card with a "paid" title. Its pay rows
            // and fully-paid flag live in the draft.
            ReceivedCard(
                rows = d.payRows,
                fullyPaid = d.fullyPaid,
                grandTotal = t.grandTotal,
                actions = BillMoneyActions(
                    payAmount = viewModel::payAmount,
                    payMode = viewModel::payMode,
                    addPayRow = viewModel::addPayRow,
                    removePayRow = viewModel::removePayRow,
                    setFullyPaid = viewModel::setFullyPaid,
                ),
                titleRes = R.string.amount_paid_title,
            )
            Spacer(Modifier.height(12.dp))
            NotesCard(notes = d.notes, onChange = viewModel::setNotes)
            Spacer(Modifier.height(16.dp))
        }
        // The save bar sits outside the scrolling column, so it stays pinned at the bottom while
        // the form scrolls.
        Column(Modifier.background(surface)) {
            HorizontalDivider(color = border)
            SplitActionBar(primary = stringResource(R.string.save_purchase), onPrimary = viewModel::savePurchase)
        }
    }

    // d.sheet holds a single value, so at most one sheet or dialog is shown. It is drawn after the
    // form so it lies over it, and every branch dismisses through closeSheet.
    when (d.sheet) {
        null -> Unit
        PurchaseSheet.SUPPLIER -> SupplierSheet(
            suppliers = state.suppliers,
            onSelect = viewModel::selectSupplier,
            onAddNew = viewModel::openSupplierForm,
            onDismiss = viewModel::closeSheet,
        )
        PurchaseSheet.DISCOUNT -> DiscountDialog(
            current = d.discount,
            onApply = viewModel::setDiscount,
            onDismiss = viewModel::closeSheet,
        )
        // The transport and other-charge dialogs pass the same string twice, positionally, as the
        // dialog's first two arguments. They differ only in the draft field and setter they use.
        PurchaseSheet.TRANSPORT -> AmountDialog(
            stringResource(R.string.transport_charges), stringResource(R.string.transport_charges),
            d.transport, viewModel::setTransport, viewModel::closeSheet,
        )
        PurchaseSheet.OTHER -> AmountDialog(
            stringResource(R.string.other_charges), stringResource(R.string.other_charges),
            d.other, viewModel::setOther, viewModel::closeSheet,
        )
        PurchaseSheet.DATE -> DateDialog(current = d.date, onPick = viewModel::setDate, onDismiss = viewModel::closeSheet)
        // Saving with no payment chosen asks here; the pick saves.
        PurchaseSheet.PAYMENT -> PaymentSheet(
            total = t.grandTotal,
            onPick = viewModel::choosePaymentAndSave,
            onDismiss = viewModel::closeSheet,
            amountRes = R.string.amount_to_pay,
        )
    }
}

/**
 * The bill's figures: taxable value, GST, discount, transport and other charges (each tappable),
 * TCS, round-off and the grand total.
 */
@Composable
private fun PurchaseTotalsCard(
    t: PurchaseTotals,
    onDiscount: () -> Unit,
    onTransport: () -> Unit,
    onOther: () -> Unit,
    tcsName: String?,
) {
    // A single card lists each figure in order and ends with the grand total under a divider.
    val g = t.gst
    AppCard(padding = Dimens.cardPaddingLarge) {
        TotalRow(stringResource(R.string.subtotal_taxable), money(g.taxableValue))
        TotalRow(stringResource(R.string.total_gst), money(g.taxTotal))
        // Each of the three adjustable rows is wrapped in a clickable Box and drawn in teal.
        // Tapping opens the matching sheet through the callbacks that NewPurchaseRoute passes in.
        Box(Modifier.clickable(onClick = onDiscount)) {
            // The discount is read from the GST breakdown (g.billDiscount), while transport and
            // other charges come straight from the totals.
            TotalRow(stringResource(R.string.discount), money(g.billDiscount), primaryTeal)
        }
        Box(Modifier.clickable(onClick = onTransport)) {
            TotalRow(stringResource(R.string.transport_charges), money(t.transport), primaryTeal)
        }
        Box(Modifier.clickable(onClick = onOther)) {
            TotalRow(stringResource(R.string.other_charges), money(t.other), primaryTeal)
        }
        // The TCS row appears only when TCS is above zero. A null or blank name falls back to
        // "TCS": null becomes "" through orEmpty, and ifBlank then returns "TCS".
        if (t.tcs.signum() > 0) TotalRow(tcsName.orEmpty().ifBlank { "TCS" }, money(t.tcs))
        // Only a positive round-off gets a "+" prefix. Zero shows no sign, and a negative value
        // shows whatever sign money produces.
        TotalRow(stringResource(R.string.round_off), (if (t.roundOff.signum() > 0) "+" else "") + money(t.roundOff))
        HorizontalDivider(color = border, modifier = Modifier.padding(vertical = 8.dp))
        // Bottom alignment puts the small label and the larger amount on the same bottom edge.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Bottom) {
            Text(stringResource(R.string.grand_total), style = MaterialTheme.typography.titleMedium, color = textPrimary)
            Text(money(t.grandTotal), style = MaterialTheme.typography.headlineSmall, color = textPrimary)
        }
    }
}
