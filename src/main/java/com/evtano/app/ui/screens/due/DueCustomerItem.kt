/*
 * Renders one due-book customer: the row at index becomes a DueCustomerCard whose open, call,
 * WhatsApp and share actions go to onOpenCustomer, call and wa.
 */
package com.evtano.app.ui.screens.due

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.evtano.app.ui.theme.Dimens

@Composable
internal fun DueCustomerItem(
    state: DueBookUiState,
    onOpenCustomer: (String) -> Unit,
    index: Int,
    context: android.content.Context,
    scope: kotlinx.coroutines.CoroutineScope,
    noPhone: String,
    shop: String,
    noWa: String,
) {
    // index must be a valid position in state.rows, or this lookup fails.
    val row = state.rows[index]
    // WhatsApp and share-due call wa with identical arguments except the final flag, false versus
    // true.
    DueCustomerCard(
        entry = row,
        onOpen = { onOpenCustomer(row.customer.id) },
        onCall = { call(context, noPhone, scope, row) },
        onWhatsApp = { wa(noPhone, context, shop, noWa, scope, row, false) },
        onShareDue = { wa(noPhone, context, shop, noWa, scope, row, true) },
        modifier = Modifier.padding(horizontal = Dimens.pagePadding, vertical = 5.dp),
    )
}
