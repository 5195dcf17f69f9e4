/*
 * Compose screen for adding or editing a staff member, rendered from the state that
 * UserFormViewModel exposes. UserFormRoute collects that state, shows either the new-member field
 * card or the existing-member contact, login and reset card, then the role grid built from
 * RoleCard, and for existing members the permissions and removal cards. The buttons, switch and
 * role cards here call model.edit, model.role, model.save, model.remove or model.resetPassword,
 * and the screen redraws from the resulting state. The removal and password dialogs open and close
 * only through the confirmRemove and resetOpen flags in that state, and a true done flag sends the
 * user back. Err is a small shared helper for red error text.
 */
package com.evtano.app.ui.screens.tools.users

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.BkSwitch
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.components.DangerButton
import com.evtano.app.ui.components.FitText
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.SecondaryButton
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.screens.tools.ToolHint
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary

/** Add / edit a staff member.
 * A new member gets an identity card; an existing member gets a contact line, login access and a
 * password reset. Role is chosen from a card grid. Data + persistence live in [UserFormViewModel];
 * once it reports done, the screen pops back. */
@Composable
fun UserFormRoute(onBack: () -> Unit, model: UserFormViewModel = hiltViewModel()) {
    // The State object is kept as well as the delegated value because UserFormFields and
    // UserFormColumnContent are handed formState itself, while this composable reads fields
    // through form.
    val formState = model.state.collectAsStateWithLifecycle()
    val form by formState
    // Keep the loading gate up while the form loads or an action is in flight; done pops the screen.
    TrackLoading("user-form", form.loading || form.busy)
    // Keyed on form.done, so the effect reruns only when that flag changes; on first composition
    // done is false and nothing happens, and onBack fires once the flag turns true.
    LaunchedEffect(form.done) { if (form.done) onBack() }

    // The layout has three parts: the header, a scrolling body and a fixed save bar. imePadding
    // lifts the save bar above the soft keyboard while a field is being typed into.
    Column(Modifier.fillMaxSize().background(background).navigationBarsPadding().imePadding()) {
        EvtaNoHeader(
            title = stringResource(if (model.isNew) R.string.mu_add_user else R.string.mu_edit_user),
            subtitle = if (model.isNew) stringResource(R.string.mu_add_sub) else form.name,
            onBack = onBack,
            // An existing member can be removed from the header; a new one has nothing to remove.
            trailingContent = if (model.isNew) null else {
                {
                    // The delete icon only raises confirmRemove; removal itself waits for the
                    // dialog's confirm button further down.
                    IconButton(onClick = { model.edit { it.copy(confirmRemove = true) } }, modifier = Modifier.size(Dimens.touchTarget)) { Icon(AppIcons.delete, null, tint = danger) }
                }
            },
        )

        // weight(1f) gives the scroll area whatever height the header and save bar leave over,
        // which keeps the save bar pinned at the bottom.
        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = Dimens.pagePadding, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            if (model.isNew) {
                // Identity and login — name, mobile, e-mail and password.
                AppCard(padding = Dimens.cardPadding) {
                    // The new-member fields receive both the model and the shared formState, so
                    // their input goes to the same state the rest of the screen reads.
                    with(UserFormFields(model, formState)) { invoke() }
                }
            } else {
                // Contact line, login access and password reset.
                AppCard(padding = Dimens.cardPadding) {
                    // Blank values are dropped before joining, so no lone separator appears: phone
                    // "0123" with email "" shows just "0123", and two blanks show an empty line.
                    Text(listOf(form.phone, form.email).filter { it.isNotBlank() }.joinToString(" · "), color = textSecondary, style = MaterialTheme.typography.bodyMedium)
                    HorizontalDivider(Modifier.padding(vertical = 8.dp), color = border)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(stringResource(R.string.mu_can_login), color = textPrimary, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
                        // Suspend / reinstate login.
                        BkSwitch(
                            checked = form.active,
                            onCheckedChange = { model.edit { f -> f.copy(active = it) } },
                        )
                    }
                    SecondaryButton(stringResource(R.string.mu_reset_password), { model.edit { it.copy(resetOpen = true) } }, Modifier.fillMaxWidth().padding(top = 6.dp), icon = AppIcons.shield)
                }
            }

            // Role — picked from a two-column card grid.
            Text(stringResource(R.string.mu_select_role), color = textPrimary, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
            // chunked(2) turns, for example, five pickable roles into rows of 2, 2 and 1; the
            // single card in the last row has weight 1f alone, so it spans the whole width.
            StaffRole.pickable.chunked(2).forEach { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(Dimens.gridGap), verticalAlignment = Alignment.Top) {
                    // Selection is decided by equality with form.role. A tap goes through
                    // model.role rather than edit, so any work tied to a role change stays in the
                    // model.
                    row.forEach { r -> RoleCard(r, r == form.role, onClick = { model.role(r) }, modifier = Modifier.weight(1f)) }
                }
            }
            // The line under the cards explains the role that is currently picked.
            ToolHint(stringResource(form.role.hint))
            // Custom permissions for an existing member; a new one starts with the role's defaults.
            if (!model.isNew) {
                // The permissions content gets the same formState as the rest of the screen, so it
                // reads the role just picked above.
                AppCard(padding = Dimens.cardPadding) { UserFormColumnContent(model, formState) }
            }

            if (!model.isNew) {
                AppCard(padding = Dimens.cardPadding) {
                    Text(stringResource(R.string.mu_danger_zone), color = danger, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
                    Text(stringResource(R.string.mu_owner_removable), color = textSecondary, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 4.dp))
                    // This sets the same flag as the header's delete icon, so both paths open the
                    // one confirmation dialog.
                    DangerButton(stringResource(R.string.mu_remove_user), { model.edit { it.copy(confirmRemove = true) } }, Modifier.fillMaxWidth().padding(top = 10.dp))
                }
            }
        }

        Column(Modifier.background(surface)) {
            HorizontalDivider(color = border)
            // Saving is handed entirely to model.save; this composable runs no checks of its own
            // before calling it.
            PrimaryButton(
                stringResource(R.string.save),
                onClick = model::save,
                Modifier.fillMaxWidth().padding(horizontal = Dimens.pagePadding, vertical = 8.dp).height(Dimens.actionButtonHeight),
            )
        }
    }

    // Both dialogs are declared outside the layout Column and appear whenever their flag is set;
    // dismissing and cancelling each clear the flag.
    if (form.confirmRemove) {
        AlertDialog(
            onDismissRequest = { model.edit { it.copy(confirmRemove = false) } },
            confirmButton = { TextButton({ model.remove() }) { Text(stringResource(R.string.delete), color = danger, fontWeight = FontWeight.Bold) } },
            dismissButton = { TextButton({ model.edit { it.copy(confirmRemove = false) } }) { Text(stringResource(R.string.cancel)) } },
            title = { Text(stringResource(R.string.mu_remove_title), fontWeight = FontWeight.Bold) },
            text = { Text(stringResource(R.string.mu_remove_msg, form.name)) },
        )
    }

    // Closing this dialog by dismiss or cancel also clears newPassword, so reopening it always
    // starts with an empty field.
    if (form.resetOpen) {
        AlertDialog(
            onDismissRequest = { model.edit { it.copy(resetOpen = false, newPassword = "") } },
            confirmButton = { TextButton(enabled = form.newPassword.length >= StaffPassword.MIN, onClick = { model.resetPassword() }) { Text(stringResource(R.string.confirm), fontWeight = FontWeight.Bold) } },
            dismissButton = { TextButton({ model.edit { it.copy(resetOpen = false, newPassword = "") } }) { Text(stringResource(R.string.cancel)) } },
            title = { Text(stringResource(R.string.mu_reset_title), fontWeight = FontWeight.Bold) },
            text = {
                Column {
                    BkTextField(
                        form.newPassword,
                        { pw -> model.edit { it.copy(newPassword = pw.take(60)) } },
                        label = stringResource(R.string.mu_new_password),
                        keyboardType = KeyboardType.Password,
                        visualTransformation = PasswordVisualTransformation(),
                    )
                    // Password requirement shown under the field.
                    Text(stringResource(R.string.mu_err_password), color = textTertiary, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 4.dp))
                }
            },
        )
    }
}

/** One role, one card. Selected = teal tint, thicker teal border and a check badge in the corner. */
@Composable
private fun RoleCard(role: StaffRole, selected: Boolean, onClick: () -> Unit, modifier: Modifier) {
    // One shape serves both clip and border, so the tinted fill and the outline follow the same
    // corners.
    val shape = RoundedCornerShape(12.dp)
    Box(modifier) {
        // Modifier order matters here: clip comes before background so the tint is rounded, and
        // clickable comes before padding so the whole card, padding included, reacts to taps with
        // a clipped ripple.
        Row(
            modifier = Modifier.fillMaxWidth().height(58.dp).clip(shape)
                .background(if (selected) tealLight else surface)
                .border(width = if (selected) 1.5.dp else 1.dp, color = if (selected) primaryTeal else border, shape = shape)
                .clickable(onClick = onClick)
                .padding(horizontal = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The circle's fill and the icon tint both come from the role, so each role keeps its
            // own colours whether or not it is selected.
            Box(Modifier.size(34.dp).clip(CircleShape).background(role.bg), contentAlignment = Alignment.Center) {
                Icon(role.icon, null, tint = role.tint, modifier = Modifier.size(18.dp))
            }
            Spacer(Modifier.width(8.dp))
            // FitText shrinks long role labels down to at most 10sp, and the weight keeps the text
            // inside the space left beside the icon.
            FitText(stringResource(role.label), style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold), color = textPrimary, modifier = Modifier.weight(1f), minFontSize = 10.sp)
        }
        // The badge is a sibling drawn after the Row inside the outer Box, so it sits on top of
        // the card at its top-end corner.
        if (selected) {
            Box(Modifier.align(Alignment.TopEnd).padding(4.dp).size(16.dp).clip(CircleShape).background(primaryTeal), contentAlignment = Alignment.Center) {
                Icon(AppIcons.checkCircle, null, tint = surface, modifier = Modifier.size(12.dp))
            }
        }
    }
}

/**
 * Shared, internal error line: small danger-coloured text, inset slightly so it lines up under a
 * field.
 */
@Composable
internal fun Err(text: String) = Text(text, color = danger, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(start = 4.dp, top = 4.dp))
