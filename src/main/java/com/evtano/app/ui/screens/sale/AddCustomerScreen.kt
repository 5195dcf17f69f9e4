/*
 * Renders a customer or supplier entry form that holds no state of its own: it reads every field
 * and flag from a CustomerForm and forwards each edit, selection, back press and save to callbacks
 * in AddCustomerActions. The layout is a full-height column with a header, a weighted scrolling
 * middle holding three section cards (basic, GST, address), and a non-scrolling Save bar pinned
 * beneath it. forSupplier switches the titles, name label, error text and save label, while
 * non-null titleOverride or subtitleOverride replace the header strings. The pincode lookup flags
 * pinLoading, pinError and areas choose the pincode icon, the note beneath it, and whether Area is
 * a dropdown or free text.
 */
package com.evtano.app.ui.screens.sale

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.BkDropdown
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary
import com.evtano.app.utils.IndianStates

/**
 * Full-screen, scrollable form for adding a customer or supplier, with a sticky Save button.
 * Pure UI — [form] in, intents out.
 */
@Composable
fun AddCustomerScreen(
    form: CustomerForm,
    actions: AddCustomerActions,
    forSupplier: Boolean = false,
    titleOverride: String? = null,
    subtitleOverride: String? = null,
) {
    // System back calls the same onClose as the header's back arrow, so both ways out of the
    // screen behave identically.
    BackHandler(onBack = actions.onClose)
    val nameFocus = remember { FocusRequester() }
    // Keyed on Unit, this runs only on first composition, and it moves focus to the name field
    // only when the form opens with a blank name; a prefilled name leaves focus where it is.
    LaunchedEffect(Unit) { if (form.name.isBlank()) nameFocus.requestFocus() }

    // Built once with no key, giving labels shaped like "Name (code)" in the same order as
    // IndianStates.all, so form.stateIndex and the dropdown's selected index both point into that
    // list.
    val stateLabels = remember {
        IndianStates.all.map { "${it.name} (${it.code})" }
    }

    // navigationBarsPadding and imePadding lift the whole column, including the Save bar, above
    // the system navigation bar and the on-screen keyboard.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(background)
            .navigationBarsPadding()
            .imePadding(),
    ) {
        EvtaNoHeader(
            title = titleOverride ?: stringResource(
                if (forSupplier) R.string.add_supplier_title else R.string.add_customer_title,
            ),
            subtitle = subtitleOverride ?: stringResource(
                if (forSupplier) R.string.add_supplier_subtitle else R.string.add_customer_subtitle,
            ),
            onBack = actions.onClose,
            showActions = false,
        )

        // weight(1f) gives the scrolling area all the height left after the header and the Save
        // bar, so only the fields scroll and the bar stays in place.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = Dimens.pagePadding)
                .padding(top = 10.dp),
        ) {
            SectionCard(stringResource(R.string.basic_details)) {
                BkTextField(
                    value = form.name,
                    onValueChange = actions.onName,
                    label = stringResource(if (forSupplier) R.string.supplier_name else R.string.customer_name),
                    modifier = Modifier.focusRequester(nameFocus),
                )
                // The screen does not decide when the name is invalid; it only shows the message
                // while form.nameError is true.
                if (form.nameError) {
                    Text(
                        text = stringResource(if (forSupplier) R.string.supplier_name_required else R.string.name_required),
                        color = danger,
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.padding(start = 4.dp, top = 4.dp),
                    )
                }
                Gap()
                BkTextField(
                    form.phone,
                    actions.onPhone,
                    stringResource(R.string.phone),
                    keyboardType = KeyboardType.Phone,
                )
                Gap()
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(
                        checked = form.sameWhatsapp,
                        onCheckedChange = actions.onSameWhatsapp,
                        colors = CheckboxDefaults.colors(checkedColor = primaryTeal),
                    )
                    Text(
                        stringResource(R.string.whatsapp) + " — " + stringResource(R.string.same_as_phone),
                        color = textPrimary,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                // A checked box hides the separate WhatsApp field; what ends up in form.whatsapp
                // in that case is left to whoever handles the actions.
                if (!form.sameWhatsapp) {
                    BkTextField(
                        form.whatsapp,
                        actions.onWhatsapp,
                        stringResource(R.string.whatsapp),
                        keyboardType = KeyboardType.Phone,
                    )
                    Gap()
                }
                BkTextField(
                    form.email,
                    actions.onEmail,
                    stringResource(R.string.email),
                    keyboardType = KeyboardType.Email,
                )
            }

            Spacer(Modifier.height(10.dp))

            SectionCard(stringResource(R.string.gst_details)) {
                // The Ascii keyboard type is used for the GSTIN field instead of the Phone or
                // Number keyboards used elsewhere.
                BkTextField(form.gstin, actions.onGstin, stringResource(R.string.gstin_optional), keyboardType = KeyboardType.Ascii)
                Text(
                    stringResource(R.string.gstin_state_note),
                    color = textTertiary,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(start = 4.dp, top = 6.dp),
                )
            }

            Spacer(Modifier.height(10.dp))

            SectionCard(stringResource(R.string.address_details)) {
                BkTextField(form.address, actions.onAddress, stringResource(R.string.address_line), singleLine = false)
                Gap()

                // Pincode — trailing icon shows lookup progress and result.
                BkTextField(
                    value = form.pincode,
                    onValueChange = actions.onPincode,
                    label = stringResource(R.string.pincode),
                    keyboardType = KeyboardType.Number,
                    trailingIcon = {
                        when {
                            // The cases are checked in order, so loading wins over any areas from
                            // an earlier lookup: a spinner shows while pinLoading is true, a green
                            // check shows once at least one area exists, and the search icon shows
                            // otherwise.
                            form.pinLoading -> CircularProgressIndicator(
                                modifier = Modifier.size(20.dp),
                                strokeWidth = 2.dp,
                                color = primaryTeal,
                            )
                            form.areas.isNotEmpty() -> Icon(AppIcons.checkCircle, null, tint = success)
                            else -> Icon(AppIcons.search, null, tint = textSecondary)
                        }
                    },
                )
                // The loading text wins over the not-found text; with neither flag set, the hint
                // about the lookup is shown.
                val pinNote = when {
                    form.pinLoading -> stringResource(R.string.pin_looking_up)
                    form.pinError -> stringResource(R.string.pin_not_found)
                    else -> stringResource(R.string.pin_lookup_hint)
                }
                Text(
                    pinNote,
                    color = if (form.pinError) danger else textTertiary,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(start = 4.dp, top = 6.dp),
                )

                Gap()
                // Only two or more areas produce a dropdown; with zero or one area the user types
                // into a plain field. The dropdown reports an index that is turned back into a
                // String, so with areas ["A", "B"], picking index 1 sends "B" to onArea, the same
                // type the text field sends.
                if (form.areas.size > 1) {
                    BkDropdown(
                        label = stringResource(R.string.area),
                        value = form.area,
                        options = form.areas,
                        onSelected = { actions.onArea(form.areas[it]) },
                    )
                } else {
                    BkTextField(form.area, actions.onArea, stringResource(R.string.area))
                }

                Gap()
                // City carries ImeAction.Done and is the last text field in the form; the state
                // below is picked from a dropdown.
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    BkTextField(
                        form.city,
                        actions.onCity,
                        stringResource(R.string.city),
                        modifier = Modifier.weight(1f),
                        imeAction = ImeAction.Done,
                    )
                }
                Gap()
                // stateLabels[form.stateIndex] requires stateIndex to lie between 0 and
                // IndianStates.all.size minus one, otherwise composition throws
                // IndexOutOfBoundsException; onState is handed the chosen index, not the label.
                BkDropdown(
                    label = stringResource(R.string.state),
                    value = stateLabels[form.stateIndex],
                    options = stateLabels,
                    onSelected = actions.onState,
                )
            }

            // This trailing space lets the last card scroll fully into view above the pinned bar.
            Spacer(Modifier.height(Dimens.pageBottomPadding))
        }

        // Sticky, large Save button.
        Column(modifier = Modifier.background(surface)) {
            HorizontalDivider(color = border)
            // Save only forwards the tap; any checks, such as setting nameError for a blank name,
            // happen in the onSave handler and reach the screen through a new form.
            PrimaryButton(
                text = stringResource(if (forSupplier) R.string.save_supplier else R.string.save_customer),
                onClick = { actions.onSave() },
                icon = AppIcons.checkCircle,
                modifier = Modifier
                    .padding(horizontal = Dimens.pagePadding, vertical = 8.dp)
                    .height(50.dp),
            )
        }
    }
}

/**
 * Wraps a group of fields in an AppCard with a large title and an 8dp gap, then emits the caller's
 * content directly after it.
 */
@Composable
private fun SectionCard(title: String, content: @Composable () -> Unit) {
    AppCard(padding = Dimens.cardPadding) {
        Text(title, style = MaterialTheme.typography.titleLarge, color = textPrimary)
        Spacer(Modifier.height(8.dp))
        content()
    }
}

/**
 * Gives an even Dimens.fieldGap vertical space between fields inside a card, separate from the
 * fixed 10dp spacers between cards.
 */
@Composable
private fun Gap() = Spacer(Modifier.height(Dimens.fieldGap))
