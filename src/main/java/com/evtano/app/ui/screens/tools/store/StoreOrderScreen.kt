/*
 * Shows one online-store order from StoreOrderViewModel's state and sends actions back to it. Side
 * effects come from state flags. When deleted is true the screen calls onBack. open carries a
 * route that is passed to onNavigate and then consumed. confirmDelete shows the delete dialog.
 * Until an order is present, only the header shows, plus a not-found message once failed is set.
 */
package com.evtano.app.ui.screens.tools.store

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.ui.components.EmptyState
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.SecondaryButton
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.surface

/**
 * One online-store order: its status chips, the customer, the lines; below, delete and the
 * quotation (opened when the order has one, else made from the order and then opened).
 */
@Composable
fun StoreOrderRoute(
    onBack: () -> Unit,
    onNavigate: (String) -> Unit,
    model: StoreOrderViewModel = hiltViewModel(),
) {
    val state by model.state.collectAsStateWithLifecycle()
    // The first-load key is tracked only while loading with no order yet, so a reload over a shown
    // order does not count here. busy is tracked under its own key.
    TrackLoading("store-order", state.loading && state.order == null)
    TrackLoading("store-order-busy", state.busy)
    // Keyed on deleted, so back runs once, when the flag turns true.
    LaunchedEffect(state.deleted) { if (state.deleted) onBack() }
    // Consumed after navigating, so a recreated screen does not navigate again.
    LaunchedEffect(state.open) { state.open?.let { onNavigate(it); model.consumeOpen() } }
    val order = state.order

    Column(Modifier.fillMaxSize().background(background)) {
        // A blank or missing order number falls back to the generic title.
        EvtaNoHeader(
            title = order?.number?.ifBlank { null } ?: stringResource(R.string.st_online_order),
            subtitle = order?.customer.orEmpty(),
            onBack = onBack,
        )
        // return@Column skips the list and the buttons only. The delete dialog below is outside
        // the Column and still follows confirmDelete.
        if (order == null) {
            if (state.failed) EmptyState(stringResource(R.string.st_order_not_found), "")
            return@Column
        }
        LazyColumn(
            Modifier.weight(1f).fillMaxWidth(),
            contentPadding = PaddingValues(Dimens.pagePadding, 12.dp, Dimens.pagePadding, 16.dp),
            verticalArrangement = Arrangement.spacedBy(Dimens.gridGap),
        ) {
            // Each item object is built from the order, and its invoke() is called with that
            // object as receiver. Only the status item gets a callback, model::setStatus.
            item { with(StatusCardItem(order, model::setStatus)) { invoke() } }
            item { with(CustomerCardItem(order)) { invoke() } }
            item { with(LinesCardItem(order)) { invoke() } }
        }
        Column(Modifier.background(surface).navigationBarsPadding()) {
            HorizontalDivider(color = border)
            Row(
                Modifier.padding(horizontal = Dimens.pagePadding, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap),
            ) {
                // Delete only asks for confirmation through askDelete(true); the dialog below
                // carries the actual delete action.
                SecondaryButton(
                    stringResource(R.string.delete), { model.askDelete(true) },
                    Modifier.weight(1f).height(Dimens.actionButtonHeight), icon = AppIcons.delete, tint = danger,
                )
                // Only the label depends on estimateId; the click is model::quotation in both
                // cases.
                PrimaryButton(
                    stringResource(if (order.estimateId != null) R.string.st_open_quotation else R.string.st_create_quotation),
                    model::quotation,
                    Modifier.weight(1f).height(Dimens.actionButtonHeight),
                    icon = AppIcons.quotation,
                )
            }
        }
    }

    // Dismissing and Cancel both call askDelete(false). The confirm button's onClick is a
    // StoreOrderDeleteAction built over the model.
    if (state.confirmDelete) {
        AlertDialog(
            onDismissRequest = { model.askDelete(false) },
            confirmButton = { TextButton(onClick = StoreOrderDeleteAction(model)) { Text(stringResource(R.string.delete)) } },
            dismissButton = { TextButton(onClick = { model.askDelete(false) }) { Text(stringResource(R.string.cancel)) } },
            title = { Text(stringResource(R.string.st_delete_title)) },
            text = { Text(stringResource(R.string.st_delete_msg)) },
        )
    }
}
