package com.evtano.app.ui.screens.sale

import java.math.BigDecimal
import java.time.LocalDate

/**
 * Callbacks for the new-sale screen, held in one object.
 */
data class NewSaleActions(
    val onBack: () -> Unit = {},
    val openSheet: (SaleSheet) -> Unit = {},
    val closeSheet: () -> Unit = {},
    // customer
    val selectCustomer: (String) -> Unit = {},
    val openNewCustomer: (String) -> Unit = {},
    val customer: AddCustomerActions = AddCustomerActions(),
    // lines
    val openLineMenu: (String?) -> Unit = {},
    val openEditor: (String) -> Unit = {},
    val changeQty: (String, Int) -> Unit = { _, _ -> },
    val removeLine: (String) -> Unit = {},
    // totals
    val setDiscount: (BigDecimal) -> Unit = {},
    val setDiscountBeforeTax: (Boolean) -> Unit = {},
    val setTcs: (Int?) -> Unit = {},
    val setTcsBase: (String) -> Unit = {},
    val setNotes: (String) -> Unit = {},
    val setPaymentMode: (PaymentMode) -> Unit = {},
    // doc fields
    val setDate: (LocalDate) -> Unit = {},
    val setValidTill: (LocalDate) -> Unit = {},
    val setDueDate: (LocalDate) -> Unit = {},
    // commit
    val saveDraft: () -> Unit = {},
    val saveInvoice: () -> Unit = {},
    val choosePayment: (PaymentMode) -> Unit = {},
    // item entry
    val item: AddItemActions = AddItemActions(),
    val quickQuery: (String) -> Unit = {},
    val quickAdd: (String) -> Unit = {},
    val scanned: (String) -> Unit = {},
    // reference / place of supply / money
    val setReference: (String) -> Unit = {},
    val setPlaceOfSupply: (String) -> Unit = {},
    val money: BillMoneyActions = BillMoneyActions(),
    // terms
    val setTerms: (String) -> Unit = {},
    val showTerms: (Boolean) -> Unit = {},
    val saveAndNew: () -> Unit = {},
    val cancelPayment: () -> Unit = {},
    /** Per-line profit rows, computed on demand. */
    val profitRows: () -> List<NewSaleViewModel.ProfitRow> = { emptyList() },
    val picker: ItemPickerActions = ItemPickerActions(),
)
