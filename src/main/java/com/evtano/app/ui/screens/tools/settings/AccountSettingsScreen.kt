/*
 * Renders the account settings screen entirely from the view model's state flow. It collects that
 * state with lifecycle awareness and reports its busy flag to a loading tracker. A scrolling body
 * shows an identity card, name and email inputs that forward each edit to the model, a mobile
 * field that ignores edits, an error line and a hint. A Save button sits outside the scroll area,
 * stays at the bottom and calls the model's save. Apart from the scroll position, every value
 * shown comes from the state.
 */
package com.evtano.app.ui.screens.tools.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evtano.app.R
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.SettingsGap
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.screens.tools.ToolHint
import com.evtano.app.ui.screens.tools.users.StaffRole
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary

/**
 * The signed-in account panel: the header, an identity card (avatar · name · role),
 * an editable form (name / email) with a read-only mobile field, and a Save action
 * pinned to the bottom.
 */
@Composable
fun AccountSettingsRoute(
    onBack: () -> Unit,
    model: AccountSettingsViewModel = hiltViewModel(),
) {
    // Each new state value recomposes the screen, and collection pauses while the lifecycle is
    // below STARTED, so no updates arrive while the screen is in the background.
    val state by model.state.collectAsStateWithLifecycle()
    // Passes the current busy flag under the key "account" on every recomposition, so the tracker
    // follows state.busy as it changes.
    TrackLoading("account", state.busy)

    // Navigation-bar padding and then IME padding lift the whole column, including the bottom Save
    // bar, above both the system bar and the keyboard.
    Column(
        Modifier
            .fillMaxSize()
            .background(surface)
            .navigationBarsPadding()
            .imePadding(),
    ) {
        EvtaNoHeader(
            title = stringResource(R.string.ws_account),
            subtitle = stringResource(R.string.ws_account_sub),
            onBack = onBack,
        )

        // The weight gives the scrolling body only the height left after the header and the Save
        // column. That keeps the button on screen however long the form grows, which an unweighted
        // scroll column would not.
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    Modifier.size(46.dp).clip(CircleShape).background(tealLight),
                    contentAlignment = Alignment.Center,
                ) {
                    // Splits only on single spaces and drops blank pieces, then keeps the first
                    // letter of at most two words. For example, "  ana  maria lopez" becomes
                    // ["ana", "maria", "lopez"], then "am", and finally "AM".
                    val initials = state.name.split(' ')
                        .filter { it.isNotBlank() }
                        .take(2)
                        .joinToString("") { it.take(1) }
                        .uppercase()
                    // An empty or all-space name produces no initials, so a "?" is shown in the
                    // avatar instead.
                    Text(
                        text = initials.ifBlank { "?" },
                        color = primaryTeal,
                        fontSize = 17.sp, fontWeight = FontWeight.Bold,
                    )
                }
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    // The same blank check applies here, showing a dash in place of an empty name.
                    Text(
                        text = state.name.ifBlank { "—" },
                        color = textPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold,
                    )
                    // The raw role from state is mapped through StaffRole.of to get the string
                    // resource used as the label.
                    Text(
                        stringResource(StaffRole.of(state.role).label),
                        color = textSecondary, style = MaterialTheme.typography.bodySmall,
                    )
                }
            }

            SettingsGap()

            Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)) {
                // Each keystroke goes to model::name, and the field always displays state.name, so
                // typed text appears only once the model writes it back into state.
                BkTextField(
                    value = state.name,
                    onValueChange = model::name,
                    label = stringResource(R.string.mu_name),
                )
                Spacer(Modifier.height(Dimens.fieldGap))
                BkTextField(
                    value = state.email,
                    onValueChange = model::email,
                    label = stringResource(R.string.ws_email),
                    keyboardType = KeyboardType.Email,
                )
                // Mobile is shown dimmed and ignores edits.
                Box(Modifier.alpha(0.6f).padding(top = Dimens.fieldGap)) {
                    // The empty change handler discards every edit, so the value stays whatever
                    // state.phone holds. The dimmed wrapper above only changes how the field
                    // looks.
                    BkTextField(
                        value = state.phone,
                        onValueChange = {},
                        label = stringResource(R.string.mu_mobile),
                        keyboardType = KeyboardType.Phone,
                    )
                }

                // The error line takes up space only while state.error is true, so the layout
                // shifts when it appears or clears.
                if (state.error) {
                    Text(
                        stringResource(R.string.ws_account_err),
                        modifier = Modifier.padding(top = 6.dp),
                        color = danger,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }

            SettingsGap()

            Column(Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
                ToolHint(stringResource(R.string.ws_account_note))
            }
        }

        // This column is outside the weighted scroll area, and its own background keeps scrolled
        // content from showing behind the divider and button.
        Column(Modifier.background(surface)) {
            HorizontalDivider(color = border)
            // Tapping calls the model's save, which acts on the name and email the model already
            // holds.
            PrimaryButton(
                text = stringResource(R.string.save),
                onClick = model::save,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Dimens.pagePadding, vertical = 8.dp)
                    .height(Dimens.actionButtonHeight),
            )
        }
    }
}
