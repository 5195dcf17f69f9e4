/*
 * Draws the action row for an invoice's detail view. It shows an edit button only when an edit
 * handler exists and a delete button only when delete is available. A more-options button opens
 * BillMenu. Only edit calls its handler directly. The other buttons just set the caller's
 * MutableState flags for the menu, delete confirmation, cancel confirmation and history, so the
 * caller must read those flags and show the matching UI.
 */
package com.evtano.app.ui.screens.invoice

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.evtano.app.R
import com.evtano.app.data.repository.Invoice
import com.evtano.app.ui.theme.AppIcons

/** Acciones de la barra del detalle de factura: editar, eliminar y menú con más opciones. @see BillMenu */
@Composable
internal fun BillActions(
    actions: DocActions,
    uiState: InvoiceDetailUiState,
    menuState: MutableState<Boolean>,
    askDeleteState: MutableState<Boolean>,
    askCancelState: MutableState<Boolean>,
    invoice: Invoice,
    historyState: MutableState<Boolean>,
) {
    val (menu, askDel, askCancel) = Triple(menuState, askDeleteState, askCancelState)
    Row(Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        actions.edit?.let { onEdit -> IconButton(onClick = onEdit) { AppIcon(AppIcons.edit, stringResource(R.string.common_edit)) } }
        // This only raises the confirmation flag and never calls actions.delete, so whatever reads
        // askDeleteState has to run the deletion.
        if (actions.delete != null) IconButton(onClick = { askDel.value = true }) { AppIcon(AppIcons.delete, stringResource(R.string.inv_delete)) }
        Box {
            IconButton(onClick = { menu.value = true }) { AppIcon(AppIcons.more, stringResource(R.string.inv_more_actions)) }
            // The Box anchors BillMenu to the more button. BillMenu gets callbacks that set the
            // history and cancel-confirmation flags and one that clears menu.value, which lets the
            // menu close and reopen.
            BillMenu(menu.value, invoice, uiState.copy, actions, { historyState.value = true }, { askCancel.value = true }, { menu.value = false })
        }
    }
}
