package com.evtano.app.ui.screens.sale

/** Callbacks for the "add item" sheet: name search and pick, qty/unit/HSN, rate (tax-inclusive or not),
 *  GST rate, discount by percent or amount, and a target total. */
data class AddItemActions(
    val onClose: () -> Unit = {},
    val onName: (String) -> Unit = {},
    val onPick: (String) -> Unit = {},
    val onUseTyped: () -> Unit = {},
    val onQty: (String) -> Unit = {},
    val onUnit: (String) -> Unit = {},
    val onHsn: (String) -> Unit = {},
    val onRate: (String) -> Unit = {},
    val onInclusive: (Boolean) -> Unit = {},
    val onGst: (java.math.BigDecimal) -> Unit = {},
    val onDiscPct: (String) -> Unit = {},
    val onDiscAmt: (String) -> Unit = {},
    val onTotal: (String) -> Unit = {},
    val onSave: (andAddMore: Boolean) -> Boolean = { true },
)
