/*
 * Composable parts for the store screen: a settings card, a header for the item list with a search
 * box, and one row per catalogue item. None of them keeps its own state. Each control shows a
 * value read from StoreUiState, or from a parameter, and sends every change to a StoreViewModel
 * method or to a lambda from the caller. A new value appears on screen only when the caller
 * recomposes these parts with updated state, so the view model must write each edit back into
 * state.
 */
package com.evtano.app.ui.screens.tools.store

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.BkSwitch
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.components.FitText
import com.evtano.app.ui.components.SearchField
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.dangerLight
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary

/**
 * Settings card for the Settings tab. Every edit goes straight to the view model.
 */
@Composable
fun SettingsCard(state: StoreUiState, vm: StoreViewModel) {
    // Every field below shows what is in state.form. Typing or toggling changes nothing on screen
    // until the matching view model call updates the form.
    val f = state.form
    StoreSection(AppIcons.settings, stringResource(R.string.st_tab_settings)) {
        // 1 Store on
        SwitchRow(
            stringResource(R.string.st_store_on),
            f.enabled, { vm.enabled(it) },
            stringResource(R.string.st_store_on_hint),
        )
        Spacer(Modifier.height(8.dp))

        // 2 Slug + hint or error line
        BkTextField(
            f.slug, { vm.slug(it) }, stringResource(R.string.st_slug),
            keyboardType = KeyboardType.Uri,
        )
        // The single slugError flag picks both the message and its colour. When true, the invalid
        // text shows in danger red. When false, the normal hint shows in the secondary colour.
        Text(
            text = stringResource(if (state.slugError) R.string.st_slug_invalid else R.string.st_slug_hint),
            modifier = Modifier.padding(start = 4.dp, top = 2.dp),
            color = if (state.slugError) danger else textSecondary,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(Modifier.height(Dimens.fieldGap))

        // 3 About with counter
        BkTextField(
            f.about, { vm.about(it) }, stringResource(R.string.st_about),
            imeAction = ImeAction.Default, singleLine = false,
        )
        // The counter is the character count of f.about against a fixed 300, so 42 characters
        // reads "…  42/300". This line only shows the count; it does not cut the text.
        Text(
            text = "${stringResource(R.string.st_about_hint)}  ${f.about.length}/300",
            modifier = Modifier.padding(start = 4.dp, top = 2.dp),
            color = textSecondary, style = MaterialTheme.typography.bodySmall,
        )

        // The divider separates the text fields from the fulfilment switches.
        HorizontalDivider(Modifier.padding(vertical = 8.dp), color = border)

        // 4 Pickup / Delivery
        SwitchRow(stringResource(R.string.st_pickup), f.pickup, { vm.pickup(it) })
        SwitchRow(stringResource(R.string.st_delivery), f.delivery, { vm.delivery(it) })
        Spacer(Modifier.height(8.dp))

        // 5 Numeric row — charge + minimum, side by side.
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap),
            verticalAlignment = Alignment.Top,
        ) {
            // Both fields take weight(1f), so they split the row width equally. Their raw strings
            // go to the view model as typed. KeyboardType.Decimal only chooses the keyboard and
            // does not check the input.
            BkTextField(
                f.deliveryCharge, { vm.deliveryCharge(it) }, stringResource(R.string.st_delivery_charge),
                Modifier.weight(1f), keyboardType = KeyboardType.Decimal, suffix = "₹",
            )
            // ImeAction.Done on the minimum-order field makes it the end of the typing sequence in
            // this card.
            BkTextField(
                f.minOrder, { vm.minOrder(it) }, stringResource(R.string.st_min_order),
                Modifier.weight(1f), keyboardType = KeyboardType.Decimal,
                imeAction = ImeAction.Done, suffix = "₹",
            )
        }

        // The divider separates the charge fields from the last switch.
        HorizontalDivider(Modifier.padding(vertical = 8.dp), color = border)

        // 6 Hide out-of-stock items
        SwitchRow(stringResource(R.string.st_hide_out), f.hideOutOfStock, { vm.hideOut(it) })
    }
}


/** "Items shown (n)" header + search box. */
@Composable
fun ItemsHeader(state: StoreUiState, vm: StoreViewModel) {
    Column(Modifier.padding(top = 4.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The title shrinks to fit beside the counter.
            FitText(
                text = stringResource(R.string.st_items_shown),
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                color = textPrimary,
                modifier = Modifier.weight(1f),
            )
            Spacer(Modifier.width(8.dp))
            // The counter has no weight and stays on one line. It keeps its natural width, and the
            // FitText title shrinks to fill whatever space is left. For example, with 7 of 12
            // items shown, the string is formatted from 7 and 12.
            Text(
                text = stringResource(R.string.st_items_shown_n, state.shownCount, state.items.size),
                color = primaryTeal, fontWeight = FontWeight.SemiBold, maxLines = 1,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Spacer(Modifier.height(8.dp))
        // Passing vm::query as a reference sends each keystroke to the view model. The field shows
        // state.query, not a local copy.
        SearchField(
            value = state.query, onValueChange = vm::query,
            placeholder = stringResource(R.string.st_search_items),
            modifier = Modifier.fillMaxWidth(),
        )
    }
}


/** One catalogue row: name, code + price, out-of-stock badge, the photos button
 *  and the shown switch. */
@Composable
fun ItemRow(
    item: StoreItem,
    shown: Boolean,
    onShow: (Boolean) -> Unit,
    onPhotos: () -> Unit = {},
) {
    AppCard(padding = Dimens.cardPadding) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The tile sits before the text column. The column's weight(1f) then gives the text
            // all the width left after the tile, the photos button and the switch.
            InitialsTile(item.name)
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                // Long names wrap onto a second line, then end with an ellipsis.
                Text(
                    text = item.name, color = textPrimary, fontWeight = FontWeight.SemiBold,
                    maxLines = 2, overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The code and the formatted price are joined with "  ·  " after blank parts are
                // dropped. So code "A12" with a blank price gives just "A12", and if both are
                // blank the text is empty. weight(1f, fill = false) caps the text at the remaining
                // width without stretching it, so the badge sits right after it.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Code and price; blank parts are skipped.
                    FitText(
                        text = listOf(item.code, money(item.price)).filter { it.isNotBlank() }.joinToString("  ·  "),
                        style = MaterialTheme.typography.bodySmall,
                        color = textSecondary,
                        modifier = Modifier.weight(1f, fill = false),
                    )
                    // The spacer sits inside the branch, so no gap is left when the item is in
                    // stock.
                    if (item.out) {
                        Spacer(Modifier.width(6.dp))
                        Text(
                            text = stringResource(R.string.st_out_of_stock),
                            color = danger, fontSize = 11.sp, fontWeight = FontWeight.SemiBold,
                            softWrap = false, maxLines = 1,
                            modifier = Modifier.clip(RoundedCornerShape(6.dp))
                                .background(dangerLight).padding(horizontal = 6.dp, vertical = 1.dp),
                        )
                    }
                }
            }
            Spacer(Modifier.width(6.dp))
            // onPhotos defaults to an empty lambda. The button is drawn and clickable even when
            // the caller passes nothing, and tapping it then does nothing.
            IconButton(onClick = onPhotos, modifier = Modifier.size(40.dp)) {
                Icon(AppIcons.store, contentDescription = stringResource(R.string.st_prod_photos),
                    tint = textSecondary, modifier = Modifier.size(20.dp))
            }
            // The switch is controlled by shown. Tapping it only calls onShow, and it flips
            // visually only once the caller passes the new value back in.
            BkSwitch(checked = shown, onCheckedChange = onShow)
        }
    }
}
