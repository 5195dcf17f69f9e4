/*
 * Draws the screen for building or editing a sale bill or a quotation from a single
 * NewSaleUiState, and sends every user action back out through NewSaleActions callbacks. It
 * decides what to show in a fixed order: an open item editor first, then a customer form, then the
 * item picker, and only if none of these is open the main form. The main form stacks a header, a
 * scrolling body of cards and a fixed bottom action bar. After the form, the overlay named by
 * draft.sheet is drawn. The early returns skip that overlay, so while a full-screen sub-screen is
 * open no sheet is drawn.
 */
package com.evtano.app.ui.screens.sale

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtano.app.R
import com.evtano.app.data.repository.DocType
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.EmptyState
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.utils.WebPrefs

/**
 * Holds almost no state of its own. The only local state is the bill-header sheet flag, so
 * everything else is read from state and draft and changes only when an action updates them.
 */
@Composable
fun NewSaleScreen(state: NewSaleUiState, snackbar: SnackbarHostState, actions: NewSaleActions) {
    val draft = state.draft
    val editor = draft.editor
    // The item editor wins over every other view. Returning here skips both the main form and the
    // draft.sheet overlay below.
    if (editor != null) {
        AddItemScreen(
            editor = editor,
            suggestions = state.suggestions,
            result = state.editorTotals,
            actions = actions.item,
            isQuotation = state.isQuote,
        )
        return
    }

    val customerForm = draft.customerForm
    // Checked after the editor, so a customer form is only shown when no item is being edited.
    if (customerForm != null) {
        AddCustomerScreen(
            form = customerForm,
            actions = actions.customer,
        )
        return
    }

    // The picker is the third full-screen view. The label for its done button follows the same
    // choices as the bottom bar, so both read the same for a given document.
    if (draft.picker) {
        val doneLabel = stringResource(
            when {
                // For example, a quotation of type ESTIMATE gets save_quotation, a quotation of
                // any other type gets save, and a sale gets save_bill.
                state.isQuote && state.docType == DocType.ESTIMATE -> R.string.save_quotation
                state.isQuote -> R.string.save
                else -> R.string.save_bill
            },
        )
        // The picker's onDone is wrapped so the original handler runs first and saveInvoice runs
        // right after. Finishing the picker therefore also saves the document. The unnamed false
        // is passed in its position.
        ItemPickerScreen(
            products = state.products,
            lines = draft.lines,
            grandTotal = state.totals.grandTotal,
            false,
            actions = actions.picker.copy(
                onDone = {
                    actions.picker.onDone()
                    actions.saveInvoice()
                },
                saveLabel = doneLabel,
            ),
        )
        return
    }

    // imePadding and navigationBarsPadding apply to the whole column, so the bottom bar stays
    // above the keyboard and the system navigation bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(background)
            .navigationBarsPadding()
            .imePadding(),
    ) {
        // The title is chosen in order. A quotation being edited gets edit_doc with its type's
        // title, including ESTIMATE. A new non-estimate quotation gets new_doc. A new estimate
        // gets new_quotation. An edited sale gets edit_invoice, and a new sale gets new_sale.
        EvtaNoHeader(
            title = when {
                state.isQuote && state.isEdit -> stringResource(
                    R.string.edit_doc,
                    stringResource(state.docType.title),
                )
                state.isQuote && state.docType != DocType.ESTIMATE -> stringResource(
                    R.string.new_doc,
                    stringResource(state.docType.title),
                )
                else -> stringResource(
                    if (state.isQuote) R.string.new_quotation else if (state.isEdit) R.string.edit_invoice else R.string.new_sale,
                )
            },
            subtitle = if (state.isEdit) {
                // When editing, the subtitle is the document number. For new documents, fromQuote
                // is only consulted for sales, because both quotation cases are matched before it.
                draft.invoiceNo
            } else {
                stringResource(
                    when {
                        state.isQuote && state.docType != DocType.ESTIMATE -> R.string.docs_subtitle
                        state.isQuote -> R.string.quotation_subtitle
                        state.fromQuote != null -> R.string.from_quotation
                        else -> R.string.new_sale_subtitle
                    },
                )
            },
            onBack = actions.onBack,
            showLeadingIcon = false,
        )

        // weight(1f) gives the scrolling body all the height between the header and the bottom
        // bar. The snackbar is drawn over the bottom of this area.
        Box(modifier = Modifier.weight(1f)) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = Dimens.pagePadding)
                    .padding(top = 10.dp),
            ) {
                // Tapping the card only sets the CUSTOMER sheet; the list itself is drawn by the
                // draft.sheet switch at the end.
                CustomerCard(
                    customer = draft.customer,
                    onClick = { actions.openSheet(SaleSheet.CUSTOMER) },
                )
                Spacer(Modifier.height(Dimens.gridGap))

                // Kept with remember instead of draft.sheet. When an early return takes this
                // column out of composition, the flag is dropped and the header sheet comes back
                // closed.
                var billOpen = remember { mutableStateOf(false) }
                val noLabel = when {
                    state.isQuote && state.docType == DocType.ESTIMATE -> R.string.quotation_no
                    state.isQuote -> R.string.doc_no
                    else -> R.string.invoice_no
                }
                // A quotation shows its valid-till date, which may be null. A sale shows a due
                // date only when the dueDate preference is on. If no due date is set, it shows the
                // bill date plus 30 days, the same default the DUE_DATE dialog opens on.
                val dueDate = if (state.isQuote) {
                    draft.validTill
                } else if (WebPrefs.dueDate(LocalContext.current)) {
                    draft.dueDate ?: draft.date.plusDays(30)
                } else {
                    null
                }
                val placeOfSupply = if (state.isQuote || !WebPrefs.placeOfSupply(LocalContext.current)) {
                    null
                } else {
                    // Show the bill's supply state when chosen; otherwise the
                    // customer's state, falling back to the seller's state, so
                    // the row is never blank.
                    draft.placeOfSupply
                        ?: draft.customer?.stateCode?.takeIf(String::isNotBlank)
                        ?: state.sellerState
                }
                // One value feeds both the card and its sheet, so the sheet opens on exactly what
                // the card shows. Quotations carry no reference.
                val billInfo = BillHeaderInfo(
                    numberLabel = noLabel,
                    number = draft.invoiceNo,
                    date = draft.date,
                    due = dueDate,
                    dueIsValidTill = state.isQuote,
                    reference = if (state.isQuote) null else draft.reference,
                    posCode = placeOfSupply,
                )
                BillHeaderCard(h = billInfo, onEdit = { billOpen.value = true })
                if (billOpen.value) {
                    // onDue goes to setValidTill for quotations and to setDueDate for sales. This
                    // matches the field the shown due value was read from.
                    BillHeaderSheet(
                        h = billInfo,
                        a = BillHeaderActions(
                            onDate = actions.setDate,
                            onDue = if (state.isQuote) actions.setValidTill else actions.setDueDate,
                            onReference = actions.setReference,
                            onPos = actions.setPlaceOfSupply,
                        ),
                        onDismiss = { billOpen.value = false },
                    )
                }

                Spacer(Modifier.height(12.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The count is the number of lines, not the sum of their quantities.
                    Text(
                        stringResource(R.string.items_count, draft.lines.size),
                        style = MaterialTheme.typography.titleLarge,
                        color = textPrimary,
                        modifier = Modifier.weight(1f),
                    )
                    // The profit entry only shows for sales.
                    if (!state.isQuote && draft.lines.isNotEmpty() && WebPrefs.profit(LocalContext.current)) {
                        // Profit preview for the bill being built.
                        Text(
                            "↗ " + stringResource(R.string.tx_view_profit),
                            color = primaryTeal,
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 14.sp,
                            modifier = Modifier
                                .clip(RoundedCornerShape(8.dp))
                                .clickable { actions.openSheet(SaleSheet.PROFIT) }
                                .padding(horizontal = 4.dp, vertical = 2.dp),
                        )
                    }
                }
                AppCard(
                    padding = Dimens.cardPadding,
                ) {
                    ItemQuickSearch(
                        query = draft.quickQuery,
                        results = state.quickResults,
                        onQuery = actions.quickQuery,
                        onPick = actions.quickAdd,
                        onScanned = actions.scanned,
                    )
                    Spacer(Modifier.height(8.dp))

                    // The empty message sits above the add button and is shown only while there
                    // are no lines.
                    if (draft.lines.isEmpty()) {
                        EmptyState(
                            title = stringResource(R.string.no_items_yet),
                            "",
                            modifier = Modifier.padding(0.dp),
                        )
                    }
                    // The shown total is looked up by line id in the computed totals, preferring
                    // ownTotal and then lineTotal. If the totals hold no entry for that id, the
                    // line's own amount is shown. For example, a line that is missing from
                    // state.totals.lines shows line.amount.
                    draft.lines.forEachIndexed { index, line ->
                        val own = state.totals.lines.firstOrNull { it.id == line.id }
                            ?.let { it.ownTotal ?: it.lineTotal }
                            ?: line.amount
                        // Only the line whose id equals menuLineId shows its menu, so at most one
                        // menu is open. Closing a menu sends null.
                        SaleLineRow(
                            line = line,
                            lineTotal = own,
                            menuOpen = draft.menuLineId == line.id,
                            onEdit = { actions.openEditor(line.id) },
                            onMenu = { open -> actions.openLineMenu(if (open) line.id else null) },
                            onQty = { qty -> actions.changeQty(line.id, qty) },
                            onRemove = { actions.removeLine(line.id) },
                        )
                        // Dividers go between rows only, never after the last one.
                        if (index < draft.lines.lastIndex) LineDivider()
                    }

                    // Opening the picker sets draft.picker, and on the next recomposition the
                    // picker branch above takes over the screen.
                    AddItemButton(onClick = actions.picker.open)
                }
                Spacer(Modifier.height(12.dp))

                // A quotation carries no payment, so it only gets the totals
                // with its discount.
                if (!state.isQuote) {
                // The sale version of the card also takes charges, round-off, TCS and an editor
                // for extra charges.
                TotalsCard(
                    t = state.totals,
                    onDiscountClick = { actions.openSheet(SaleSheet.DISCOUNT) },
                    onDiscountValueChange = actions.setDiscount,
                    onDiscountModeChange = actions.setDiscountBeforeTax,
                    // Charges without their own GST rate.
                    charges = draft.charges.filter { it.gstRate == null }.sumOf { it.value },
                    roundOff = draft.roundOff ?: state.roundOffDefault,
                    onRoundOff = actions.money.setRoundOff,
                    // Selected TCS option's name and amount.
                    tcs = state.tcsOptions.firstOrNull { it.k == draft.tcsK }?.let { it.name to state.tcsAmount },
                    extraContent = {
                        // Charge GST rates are offered from the positive rates
                        // present in the invoice's lines.
                        val itemRates = draft.lines.map { it.gstRate.stripTrailingZeros() }
                        ChargesEditor(
                            charges = draft.charges,
                            billRates = itemRates.filter { it.signum() > 0 }
                                .distinct().sorted(),
                            actions = actions.money,
                        )
                    },
                )
                // The TCS card is shown only when some option exists.
                if (state.tcsOptions.isNotEmpty()) {
                    Spacer(Modifier.height(12.dp))
                    TcsCard(
                        options = state.tcsOptions,
                        k = draft.tcsK,
                        base = draft.tcsBase,
                        amount = state.tcsAmount,
                        onPick = actions.setTcs,
                        onBase = actions.setTcsBase,
                    )
                }
                Spacer(Modifier.height(12.dp))
                // Bill-level payment received.
                ReceivedCard(
                    rows = draft.payRows,
                    fullyPaid = draft.fullyPaid,
                    grandTotal = state.totals.grandTotal,
                    actions = actions.money,
                )
                } else {
                    // Quotations get only the totals and the discount handlers, with no charges,
                    // TCS or round-off.
                    TotalsCard(
                        t = state.totals,
                        onDiscountClick = { actions.openSheet(SaleSheet.DISCOUNT) },
                        onDiscountValueChange = actions.setDiscount,
                        onDiscountModeChange = actions.setDiscountBeforeTax,
                    )
                }
                Spacer(Modifier.height(12.dp))

                NotesCard(
                    notes = draft.notes,
                    onChange = actions.setNotes,
                )
                Spacer(Modifier.height(12.dp))
                TermsCard(
                    terms = draft.terms,
                    accepted = draft.showTerms,
                    onChange = actions.setTerms,
                    onShow = actions.showTerms,
                )

                // A new sale can be parked as a draft and finished later.
                // Hidden for quotations and when editing.
                if (!state.isQuote && !state.isEdit) {
                    Spacer(Modifier.height(12.dp))
                    BarOutlined(
                        text = stringResource(R.string.save_draft),
                        onClick = actions.saveDraft,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                Spacer(Modifier.height(16.dp))
            }

            SnackbarHost(
                hostState = snackbar,
                modifier = Modifier.align(Alignment.BottomCenter),
            )
        }

        // The bar sits outside the weighted Box, so it stays fixed while the body scrolls.
        Column(
            modifier = Modifier
                .background(surface),
        ) {
            HorizontalDivider(color = border)
            // isQuote is checked first, so an edited quotation still gets the quotation save label
            // and no secondary action.
            when {
                state.isQuote -> SplitActionBar(
                    primary = stringResource(if (state.docType == DocType.ESTIMATE) R.string.save_quotation else R.string.save),
                    onPrimary = actions.saveInvoice,
                )
                // Editing an invoice: only Save (no Save & New).
                state.isEdit -> SplitActionBar(
                    primary = stringResource(R.string.save_bill),
                    onPrimary = actions.saveInvoice,
                )
                else -> SplitActionBar(
                    primary = stringResource(R.string.save_bill),
                    onPrimary = actions.saveInvoice,
                    secondary = stringResource(R.string.tx_save_new),
                    onSecondary = actions.saveAndNew,
                )
            }
        }
    }

    // Drawn after the main column, so the chosen sheet or dialog appears over it. A null sheet
    // draws nothing.
    when (draft.sheet) {
        null -> Unit
        SaleSheet.CUSTOMER -> CustomerSheet(
            customers = state.customers,
            onSelect = actions.selectCustomer,
            onAddNew = actions.openNewCustomer,
            onDismiss = actions.closeSheet,
        )
        SaleSheet.DISCOUNT -> DiscountDialog(
            current = draft.discount,
            onApply = actions.setDiscount,
            onDismiss = actions.closeSheet,
        )
        SaleSheet.DATE -> DateDialog(
            current = draft.date,
            onPick = actions.setDate,
            onDismiss = actions.closeSheet,
        )
        // Dismissing this sheet calls cancelPayment rather than closeSheet.
        SaleSheet.PAYMENT -> PaymentSheet(
            total = state.totals.grandTotal,
            onPick = actions.choosePayment,
            onDismiss = actions.cancelPayment,
        )
        // profitRows is called again on each recomposition while the sheet is open.
        SaleSheet.PROFIT -> ProfitSheet(
            rows = actions.profitRows(),
            result = state.totals,
            onDismiss = actions.closeSheet,
        )
        SaleSheet.VALID_TILL -> DateDialog(
            current = draft.validTill,
            onPick = actions.setValidTill,
            onDismiss = actions.closeSheet,
        )
        // Uses the same date-plus-30-days default as the header, so the dialog starts on the date
        // the card shows.
        SaleSheet.DUE_DATE -> DateDialog(
            current = draft.dueDate ?: draft.date.plusDays(30),
            onPick = actions.setDueDate,
            onDismiss = actions.closeSheet,
        )
    }
}
