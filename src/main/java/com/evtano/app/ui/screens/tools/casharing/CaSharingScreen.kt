/*
 * Builds the screen for the "tools/ca-sharing" route, where the user switches a profile on or off,
 * edits a name, WhatsApp number and email, and picks one of two months to send now or saves the
 * form. CaSharingRoute reads one state object from CaSharingViewModel and passes every edit back
 * through the model's setter references, so the view model holds all form values. The only local
 * state is whether the send confirmation dialog is open. Confirming the dialog closes it and then
 * calls sendNow, while the bottom button calls save directly.
 */
package com.evtano.app.ui.screens.tools.casharing

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.BkSwitch
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.SecondaryButton
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.screens.tools.ToolChoiceRow
import com.evtano.app.ui.screens.tools.ToolHint
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Adds this route to a navigation graph. Going back pops the back stack rather than navigating to
 * a fixed destination.
 */
fun NavGraphBuilder.caSharingGraph(nav: NavController) {
    composable(route = "tools/ca-sharing") { CaSharingRoute(onBack = { nav.popBackStack() }) }
}

/**
 * The model defaults to the Hilt view model for the current navigation entry, so callers normally
 * pass only onBack.
 */
@Composable
fun CaSharingRoute(onBack: () -> Unit, model: CaSharingViewModel = hiltViewModel()) {
    // Collecting with the lifecycle stops updates while the screen is not at least started.
    val state by model.state.collectAsStateWithLifecycle()
    // The tracker receives true whenever either the loading flag or the busy flag is set.
    TrackLoading("ca-sharing", state.loading || state.busy)

    // отчётные месяцы — текущий и предыдущий
    val fmt = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH)
    // Index 0 is the current month and index 1 the previous one. Each is formatted as the full
    // English month name and a four-digit year whatever the device locale. state.month indexes
    // this list, and the list is rebuilt on every recomposition.
    val months = listOf(LocalDate.now(), LocalDate.now().minusMonths(1)).map { it.format(fmt) }

    // This uses plain remember, so an open confirmation dialog is not restored after the activity
    // is recreated.
    var confirmSend by remember { mutableStateOf(false) }

    // imePadding on the outer column lifts the whole layout, including the bottom save bar, above
    // the soft keyboard.
    Column(
        Modifier
            .fillMaxSize()
            .background(background)
            .imePadding()
    ) {
        EvtaNoHeader(title = stringResource(R.string.ca_title), subtitle = stringResource(R.string.ca_sub), onBack = onBack)
        // weight(1f) gives the scrolling form all the height left after the header and the bottom
        // bar, so the save bar stays at the bottom while the cards scroll.
        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState())
                .padding(horizontal = Dimens.pagePadding, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // ── profile card
            AppCard(padding = Dimens.cardPadding) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(stringResource(R.string.ca_enable), fontWeight = FontWeight.SemiBold,
                            color = textPrimary, style = MaterialTheme.typography.bodyMedium)
                        Text(stringResource(R.string.ca_enable_sub), style = MaterialTheme.typography.bodySmall,
                            color = textSecondary)
                    }
                    // The switch and text fields get the model's setters as callbacks, so a shown
                    // value changes only after the model emits new state.
                    BkSwitch(state.enabled, model::enabled)
                }
                Spacer(Modifier.height(10.dp))
                HorizontalDivider(color = border)
                Spacer(Modifier.height(10.dp))
                BkTextField(state.name, model::name, stringResource(R.string.ca_name), modifier = Modifier.fillMaxWidth())
                Spacer(Modifier.height(10.dp))
                // The phone keyboard is requested, and the +91 prefix is passed to the field as a
                // fixed string.
                BkTextField(state.whatsapp, model::whatsapp, stringResource(R.string.ca_whatsapp),
                    keyboardType = KeyboardType.Phone, prefix = "+91", modifier = Modifier.fillMaxWidth())
                Spacer(Modifier.height(10.dp))
                BkTextField(state.email, model::email, stringResource(R.string.ca_email),
                    keyboardType = KeyboardType.Email, modifier = Modifier.fillMaxWidth())
                // email hint
                Text(stringResource(R.string.ca_email_hint),
                    style = MaterialTheme.typography.bodySmall,
                    color = textSecondary,
                    modifier = Modifier.padding(top = 3.dp))
            }

            // ── send now card
            AppCard(padding = Dimens.cardPadding) {
                Text(stringResource(R.string.ca_send_title), fontWeight = FontWeight.Bold,
                    color = textPrimary, style = MaterialTheme.typography.titleSmall)
                Spacer(Modifier.height(8.dp))
                // Choosing an option passes its position to model::month, selecting either the
                // current or the previous month built above.
                ToolChoiceRow(options = months, selectedIndex = state.month, onSelect = model::month)
                Spacer(Modifier.height(10.dp))
                // This button only opens the confirmation, and nothing is sent until the dialog's
                // confirm button is pressed.
                SecondaryButton(stringResource(R.string.ca_send_now), { confirmSend = true },
                    Modifier.fillMaxWidth().height(44.dp), icon = AppIcons.send)
            }

            ToolHint(stringResource(R.string.ca_how))
        }

        // The bar sits outside the scrolling column so the save action is always visible, and
        // navigationBarsPadding keeps it clear of the system navigation bar.
        Column(Modifier.background(surface).navigationBarsPadding()) {
            HorizontalDivider(color = border)
            PrimaryButton(stringResource(R.string.save), { model.save() },
                Modifier.fillMaxWidth().padding(horizontal = Dimens.pagePadding, vertical = 8.dp).height(Dimens.actionButtonHeight),
                icon = AppIcons.checkCircle)
        }
    }

    // The message names the chosen month and the email, showing a dash when the email is blank.
    // Confirm, cancel and outside dismissal all reset confirmSend, and confirm resets it before
    // calling sendNow.
    if (confirmSend) {
        AlertDialog(
            onDismissRequest = { confirmSend = false },
            title = { Text(stringResource(R.string.ca_send_now)) },
            text = { Text(stringResource(R.string.ca_send_ask, months[state.month], state.email.ifBlank { "—" })) },
            confirmButton = { TextButton(onClick = { confirmSend = false; model.sendNow() }) { Text(stringResource(R.string.yes_send)) } },
            dismissButton = { TextButton(onClick = { confirmSend = false }) { Text(stringResource(R.string.cancel)) } },
        )
    }
}
