/*
 * Renders the bill at a given index of the shared pick state as a clickable card. Clicking the
 * card reports that bill's id through onBill.
 */
package com.evtano.app.ui.screens.returns

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.theme.Dimens

@Composable
internal fun LazyItemScope.ReturnPickBillItem(
    state: State<ReturnPickState>,
    onBill: (String) -> Unit,
    index: Int,
) {
    // index must lie within state.value.bills, or this lookup throws. Reading state.value here
    // makes the item recompose when the state changes.
    val bill = state.value.bills[index]
    AppCard(Modifier.fillMaxWidth(), padding = Dimens.cardPadding, onClick = { onBill(bill.id) }) {
        ReturnPickBillContent(bill)
    }
}
