/*
 * Renders the party card for one lazy-list index and builds two callbacks for that row: one opens
 * the party by id, and the reminder action either shows a toast or passes a formatted message to
 * ContactActions.whatsapp. A toast also follows when that call returns false.
 */
package com.evtano.app.ui.screens.parties

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evtano.app.R
import com.evtano.app.ui.screens.due.ContactActions
import com.evtano.app.ui.screens.due.money
import com.evtano.app.ui.theme.Dimens
import kotlinx.coroutines.CoroutineScope

internal class PartyItem(
    private val state: PartiesUiState,
    private val sup: Boolean,
    private val onOpenParty: (String) -> Unit,
    private val scope: CoroutineScope,
    private val noPhone: String,
    private val context: Context,
    private val shop: String,
    private val noWa: String,
) {
    @Composable
    operator fun invoke(receiver: LazyItemScope, index: Int) {
        val row = state.rows[index]
        val openParty = remember(onOpenParty, row) { { onOpenParty(row.party.id) } }
        // Keyed on the row and every captured value, so a changed phone, shop name or toast text
        // rebuilds the action.
        val action = remember(row, scope, noPhone, context, shop, noWa) {
            {
                // A phone that is empty or whitespace-only skips formatting and shows the noPhone
                // toast.
                if (row.party.phone.isBlank()) {
                    scope.showToast(noPhone)
                } else {
                    // reminder_message takes the party name, the due amount formatted by money,
                    // and shop, in that order.
                    val message = context.getString(
                        R.string.reminder_message,
                        row.party.name,
                        money(row.due),
                        shop,
                    )
                    if (!ContactActions.whatsapp(context, row.party.phone, message)) {
                        scope.showToast(noWa)
                    }
                }
            }
        }
        PartyCard(row, sup, openParty, action, Modifier.padding(horizontal = Dimens.pagePadding, vertical = 4.dp))
    }
}
