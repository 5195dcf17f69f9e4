/*
 * Bundles the callbacks an expense form raises into one value, each defaulting to a no-op so
 * callers supply only the handlers they need.
 */
package com.evtano.app.ui.screens.expenses

import com.evtano.app.data.repository.Customer
import java.time.LocalDate

/**
 * As a data class, instances compare equal only when every lambda is equal, which for separately
 * created lambdas usually means the same instance. Line callbacks identify the line by its Int
 * index.
 */
data class ExpenseFormActions(
    val onClose: () -> Unit = {},
    val onCategory: (String) -> Unit = {},
    val onTitle: (String) -> Unit = {},
    val onAmount: (String) -> Unit = {},
    val onMode: (String) -> Unit = {},
    val onGst: (Boolean) -> Unit = {},
    val onPartySheet: (Boolean) -> Unit = {},
    val onParty: (Customer) -> Unit = {},
    val onTax: (String) -> Unit = {},
    val onReference: (String) -> Unit = {},
    val onShowDate: (Boolean) -> Unit = {},
    val onDate: (LocalDate) -> Unit = {},
    val onPaidTo: (String) -> Unit = {},
    val onNote: (String) -> Unit = {},
    val onConfirmDelete: (Boolean) -> Unit = {},
    val onAddLine: () -> Unit = {},
    val onLine: (Int, ExpenseLineForm) -> Unit = { _, _ -> },
    val onRemoveLine: (Int) -> Unit = {},
    val onSave: () -> Unit = {},
    val onDelete: () -> Unit = {}
)
