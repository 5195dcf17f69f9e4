package com.evtano.app.ui.screens.parties

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.screens.due.ActionPill
import com.evtano.app.ui.screens.due.ContactActions
import com.evtano.app.ui.screens.due.money
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.infoBlue
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.purple
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import kotlinx.coroutines.launch

// Header card with the party's name, phone, balance figure and contact actions.
@Composable
private fun BalanceCard(
    state: PartyDetailUiState,
    onStatement: () -> Unit,
    onShareLedger: () -> Unit,
) {
    // Nothing is drawn until the party is loaded; the card stays empty while it is null.
    val party = state.party ?: return
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Shows a short message to the user from a click handler.
    fun toast(message: String) {
        // The message runs in the card's composition scope, so it is cancelled if the card leaves
        // composition.
        scope.launch { AppMessages.show(message) }
    }

    // String resources are resolved here because stringResource can only be called during
    // composition, not inside the click lambdas below.
    val noPhoneMsg = stringResource(R.string.no_phone_for_customer)
    val noWhatsApp = stringResource(R.string.whatsapp_not_installed)
    val shopName = stringResource(R.string.app_name)
    // Only a positive balance counts as due; zero or negative shows the plain share label and
    // sends no reminder text.
    val hasDue = state.balance.signum() > 0

    AppCard(
        modifier = Modifier
            .padding(horizontal = Dimens.pagePadding)
            .padding(top = 12.dp),
        padding = Dimens.cardPadding,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            PartyAvatar(party.name, 48.dp, state.isSupplier)
            Spacer(Modifier.width(12.dp))
            // Weight lets the name column take the leftover width, so the balance figure keeps its
            // own size and long names wrap or ellipsize.
            Column(Modifier.weight(1f)) {
                Text(
                    text = party.name,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = textPrimary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = party.phone.ifBlank { stringResource(R.string.none_dash) },
                    style = MaterialTheme.typography.bodyMedium,
                    color = textSecondary,
                    maxLines = 1,
                )
            }
            Spacer(Modifier.width(8.dp))
            BalanceFigure(state.balance, state.isSupplier, true)
        }

        Spacer(Modifier.height(12.dp))

        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Keyed on every captured value so the handler is rebuilt when the party, phone or
            // messages change.
            val onCall = remember(context, party, scope, noPhoneMsg) {
                {
                    val launched = ContactActions.call(context, party.phone)
                    if (!launched) toast(noPhoneMsg)
                    // Pins the lambda's type to () -> Unit whatever the preceding statement
                    // yields.
                    Unit
                }
            }
            ActionPill(
                AppIcons.call, stringResource(R.string.call), primaryTeal,
                onClick = onCall, modifier = Modifier.weight(1f),
            )
            val onRemind = remember(hasDue, state, context, party, shopName, scope, noPhoneMsg, noWhatsApp) {
                {
                    // Reminder text is only for customers who owe; suppliers or settled parties
                    // open WhatsApp with an empty message.
                    val message = if (hasDue && !state.isSupplier) {
                        context.getString(R.string.reminder_message, party.name, state.balance.money(), shopName)
                    } else null
                    // A blank phone is caught first, so the user sees the no-phone message rather
                    // than the WhatsApp-not-installed one.
                    if (party.phone.isBlank()) {
                        toast(noPhoneMsg)
                    } else {
                        val launched = ContactActions.whatsapp(context, party.phone, message ?: "")
                        if (!launched) toast(noWhatsApp)
                    }
                    Unit
                }
            }
            ActionPill(
                AppIcons.whatsApp,
                stringResource(if (hasDue && !state.isSupplier) R.string.remind else R.string.share_whatsapp),
                success, onClick = onRemind, modifier = Modifier.weight(1f),
            )
            // Suppliers get no statement pill, so the other two pills split the row.
            if (!state.isSupplier) {
                ActionPill(
                    AppIcons.pdf, stringResource(R.string.statement_btn), infoBlue,
                    onClick = onStatement, modifier = Modifier.weight(1f),
                )
            }
        }

        Spacer(Modifier.height(8.dp))

        // Full-width Share Ledger action.
        ActionPill(
            AppIcons.share,
            stringResource(R.string.share_ledger),
            purple,
            onClick = onShareLedger,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
