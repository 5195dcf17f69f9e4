/*
 * Renders a full-screen form for entering or editing one invoice line for a sale, purchase or
 * quotation. The caller supplies a LineEditor holding the field text and flags, a GstLineResult
 * holding the tax breakdown that was already computed, and an AddItemActions bundle of callbacks.
 * Data flows one way: the screen reads the editor and result to draw fields, errors and totals,
 * and every edit goes back out through an action lambda instead of changing state here.
 * AddItemScreen lays out a fixed header, a scrolling form and a sticky save row. SuggestionList
 * and TotalsAndTaxes fill parts of the form, and several sections show or hide based on WebPrefs
 * values read from the current Context.
 */
package com.evtano.app.ui.screens.sale

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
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
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtano.app.R
import com.evtano.app.data.repository.Product
import com.evtano.app.domain.gst.GstLineResult
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.BkDropdown
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.bodyStrong
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.moneyLarge
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary
import com.evtano.app.utils.WebPrefs
import java.math.BigDecimal

/**
 * Add Item, shown as a full screen (not a sheet) with:
 *   • item name + suggestions, with an "add new item" row when allowed,
 *   • Quantity + unit and Rate + with/without-tax dropdowns,
 *   • a "Totals & Taxes" card: subtotal, a % + amount discount pair, the GST
 *     panel (only when GST is enabled) and a Total-amount field.
 * The form fields build a [LineEditor]; the GST breakdown ([result]) is passed
 * in, so nothing is recomputed here.
 */

@Composable
fun AddItemScreen(
    editor: LineEditor,
    suggestions: List<Product>,
    result: GstLineResult?,
    actions: AddItemActions,
    isPurchase: Boolean = false,
    isQuotation: Boolean = false,
) {
    // Treat this as its own page: handle the system-back gesture as "close".
    BackHandler(onBack = actions.onClose)
    // The requesters are remembered so the same instance survives recompositions; they are
    // attached to fields through focusRequester below, and the effects that call requestFocus run
    // after composition, once that attachment exists.
    val nameFocus = remember { FocusRequester() }
    val qtyFocus = remember { FocusRequester() }

    // Open the keyboard on the name field for a fresh entry.
    LaunchedEffect(editor.lineId, editor.productId == null && editor.name.isEmpty()) {
        // The key includes the fresh-entry boolean, so the effect starts again when a new lineId
        // arrives or when the line becomes fresh again, for example when the name is cleared and
        // no product is set. The condition is checked again inside because the effect also starts
        // when the boolean flips to false, and focus must not jump then.
        if (editor.productId == null && editor.name.isEmpty()) {
            nameFocus.requestFocus()
        }
    }
    // …and once a product is set, land the cursor in Quantity if it is still empty.
    LaunchedEffect(editor.productId) {
        // Keyed only on productId, so this runs when a product is picked or changed. An existing
        // line that already has a quantity keeps its focus where it was.
        if (editor.productId != null && editor.qty.isEmpty()) qtyFocus.requestFocus()
    }
    // Both labels are resolved once because they serve as the dropdown options and also as the
    // shown value chosen from editor.inclusive.
    val withTax = stringResource(R.string.with_tax)
    val withoutTax = stringResource(R.string.without_tax)

    // navigationBarsPadding and imePadding keep the sticky action row above the system navigation
    // bar and the on-screen keyboard.
    Column(
        Modifier
            .fillMaxSize()
            .background(background)
            .navigationBarsPadding()
            .imePadding(),
    ) {
        EvtaNoHeader(
            title = stringResource(
                when {
                    // The order decides the title: an existing line (lineId set) always reads as
                    // edit, even for a purchase. If both isPurchase and isQuotation are true,
                    // purchase wins here and in the subtitle, and the subtitle has no edit case.
                    editor.lineId != null -> R.string.edit_item_title
                    isPurchase -> R.string.add_item_purchase_title
                    isQuotation -> R.string.add_item_quote_title
                    else -> R.string.add_item_title
                }
            ),
            subtitle = stringResource(
                if (isPurchase) R.string.new_purchase_subtitle
                else if (isQuotation) R.string.quotation_subtitle
                else R.string.new_sale_subtitle
            ),
            onBack = actions.onClose,
        )
        // weight(1f) gives the scrolling form all the height left between the header and the
        // action row, so only the form scrolls.
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = Dimens.pagePadding)
                .padding(top = 10.dp),
        ) {
            // ---- name ----
            BkTextField(
                value = editor.name,
                onValueChange = actions.onName,
                label = stringResource(R.string.item_name),
                placeholder = stringResource(R.string.item_name_hint),
                imeAction = ImeAction.Next,
                modifier = Modifier.focusRequester(nameFocus),
                trailingIcon = { Icon(AppIcons.products, contentDescription = null, tint = textSecondary) },
            )
            // Suggestions need both the editor flag and a non-blank name. An empty products list
            // still shows the card, holding only the add-new row when that is allowed.
            if (editor.showSuggestions && editor.name.isNotBlank()) {
                SuggestionList(
                    products = suggestions,
                    query = editor.name,
                    onPick = actions.onPick,
                    onUseTyped = actions.onUseTyped,
                    forPurchase = isPurchase,
                )
            }
            // Errors stay hidden until the editor sets showErrors, so a fresh form opens without
            // red messages.
            if (editor.showErrors && editor.name.isBlank()) {
                FieldError(stringResource(R.string.name_required_item))
            }

            // ---- HSN ----
            if (editor.productId == null && editor.name.isNotBlank() && !editor.showSuggestions &&
                WebPrefs.hsn(LocalContext.current)
            ) {
                // The HSN field shows only for a typed item not linked to a product, once
                // suggestions are closed and WebPrefs.hsn returns true for this Context.
                Spacer(Modifier.height(Dimens.fieldGap))
                BkTextField(
                    value = editor.hsn,
                    onValueChange = actions.onHsn,
                    label = stringResource(R.string.hsn_code),
                    keyboardType = KeyboardType.Number,
                )
                // The editor's needsHsn flag decides whether a missing HSN counts as an error, so
                // the rule is not repeated here.
                if (editor.showErrors && editor.needsHsn) {
                    FieldError(stringResource(R.string.hsn_required_gst))
                }
            }

            Spacer(Modifier.height(Dimens.fieldGap))

            // ---- Quantity + Unit ----
            Row(horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap), verticalAlignment = Alignment.Top) {
                BkTextField(
                    value = editor.qty,
                    onValueChange = actions.onQty,
                    label = stringResource(R.string.quantity),
                    keyboardType = KeyboardType.Decimal,
                    modifier = Modifier.weight(1f).focusRequester(qtyFocus),
                )
                // The dropdown reports an index, and UNITS[it] turns it back into the unit value
                // the action receives.
                BkDropdown(
                    label = stringResource(R.string.unit),
                    value = editor.unit,
                    options = UNITS,
                    onSelected = { actions.onUnit(UNITS[it]) },
                    modifier = Modifier.weight(1f),
                )
            }
            // signum() <= 0 flags zero and negative quantities alike, so "0" or "-2" both show the
            // required message.
            if (editor.showErrors && editor.qtyValue.signum() <= 0) {
                FieldError(stringResource(R.string.qty_required))
            }

            Spacer(Modifier.height(Dimens.fieldGap))

            // ---- Rate + rate basis ----
            Row(horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap), verticalAlignment = Alignment.Top) {
                BkTextField(
                    value = editor.rate,
                    onValueChange = actions.onRate,
                    label = stringResource(R.string.rate_per_unit),
                    keyboardType = KeyboardType.Decimal,
                    modifier = Modifier.weight(1f),
                    prefix = stringResource(R.string.rupee_sign),
                )
                // The order of the options is the contract with onSelected: index 0 is the
                // with-tax label and maps to onInclusive(true), and index 1 maps to false.
                val rateOptions = listOf(withTax, withoutTax)
                BkDropdown(
                    label = stringResource(R.string.rate_type),
                    value = if (editor.inclusive) withTax else withoutTax,
                    options = rateOptions,
                    onSelected = { i -> actions.onInclusive(i == 0) },
                    modifier = Modifier.weight(1f),
                )
            }
            // Any rate text that does not parse shows the error, e.g. "" or "12.5.3", while "0"
            // parses and passes this check.
            if (editor.showErrors && editor.rate.toBigDecimalOrNull() == null) {
                FieldError(stringResource(R.string.rate_required))
            }

            Spacer(Modifier.height(10.dp))

            // ---- Totals & Taxes card ----
            TotalsAndTaxes(editor = editor, result = result, actions = actions)
            Spacer(Modifier.height(12.dp))
        }

        // ---- sticky action row ----
        Column(Modifier.background(surface)) {
            HorizontalDivider(color = border)
            Row(
                Modifier.padding(horizontal = Dimens.pagePadding, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap),
                verticalAlignment = Alignment.Top,
            ) {
                // Both buttons call onSave: the outlined add button passes true and Save passes
                // false, and the action decides what that flag means.
                OutlinedButton(
                    onClick = { actions.onSave(true) },
                    modifier = Modifier.weight(1f).height(Dimens.actionButtonHeight),
                    shape = RoundedCornerShape(Dimens.cardRadius),
                    border = BorderStroke(1.5.dp, primaryTeal),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = primaryTeal),
                ) { Icon(AppIcons.add, contentDescription = null) }
                PrimaryButton(
                    text = stringResource(R.string.save),
                    onClick = { actions.onSave(false) },
                    modifier = Modifier.weight(1f).height(Dimens.actionButtonHeight),
                )
            }
        }
    }
}

// ---------------------------------------------------------------------------
@Composable
private fun SuggestionList(
    products: List<Product>,
    query: String,
    onPick: (String) -> Unit,
    onUseTyped: () -> Unit,
    forPurchase: Boolean,
) {
    // Zero card padding lets the clickable rows and dividers reach the card edges.
    AppCard(modifier = Modifier.padding(top = 6.dp), padding = 0.dp) {
        // The list is capped at 260dp with its own scroll state, so a long product list scrolls
        // inside the card and the outer form's scroll still has a bounded child.
        Column(Modifier.heightIn(max = 260.dp).verticalScroll(rememberScrollState())) {
            products.forEachIndexed { i, p ->
                Row(
                    Modifier.fillMaxWidth().clickable { onPick(p.id) }.padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(
                        Modifier.size(34.dp).clip(CircleShape).background(tealLight),
                        contentAlignment = Alignment.Center,
                    ) { Icon(AppIcons.products, null, Modifier.size(18.dp), tint = primaryTeal) }
                    Spacer(Modifier.width(10.dp))
                    Column(Modifier.weight(1f)) {
                        Text(p.name, color = textPrimary, style = bodyStrong)
                        // The subtitle starts as the GST chip, and when the product has an HSN the
                        // HSN label and a dot separator are put in front of it.
                        var sub = stringResource(R.string.gst_chip, rateText(p.gstRate))
                        if (p.hsn.isNotBlank()) sub = stringResource(R.string.hsn_label, p.hsn) + "  ·  " + sub
                        Text(sub, color = textSecondary, style = MaterialTheme.typography.bodySmall)
                    }
                    Text(
                        money(if (forPurchase && p.purchasePrice.signum() > 0) p.purchasePrice else p.price),
                        color = textPrimary,
                        style = bodyStrong,
                    )
                }
                // Dividers go only between product rows, never after the last one.
                if (i < products.lastIndex) HorizontalDivider(color = border)
            }
            val newItemsAllowed = WebPrefs.newItems(LocalContext.current)
            // A separator before the add-new row appears only when there are products above it, so
            // an empty list starts directly with the add-new row.
            if (newItemsAllowed && products.isNotEmpty()) HorizontalDivider(color = border)
            // Only offer "Add new item" when the business setting allows creating
            // new items on the fly.
            if (newItemsAllowed) {
                // This row sends no product id, so the callback works from the text already typed,
                // which is shown under the label.
                Row(
                    Modifier.fillMaxWidth().clickable { onUseTyped() }.padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(
                        Modifier.size(34.dp).clip(CircleShape).background(tealLight),
                        contentAlignment = Alignment.Center,
                    ) { Icon(AppIcons.add, null, Modifier.size(18.dp), tint = primaryTeal) }
                    Spacer(Modifier.width(10.dp))
                    Column(Modifier.weight(1f)) {
                        Text(stringResource(R.string.new_item_free_text), color = primaryTeal, style = bodyStrong)
                        Text(query, color = textSecondary, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        }
    }
}

// ---------------------------------------------------------------------------
@Composable
private fun TotalsAndTaxes(
    editor: LineEditor,
    result: GstLineResult?,
    actions: AddItemActions,
) {
    // The card only displays what it is given: amounts come from result and the editable fields
    // from the editor, and each edit is passed back through an action.
    AppCard(padding = Dimens.cardPadding) {
        Text(stringResource(R.string.totals_taxes), color = textPrimary, style = bodyStrong.copy(fontSize = 16.sp))
        Spacer(Modifier.height(2.dp))

        // With no result yet, the subtotal shows zero rather than staying empty.
        LineRow(stringResource(R.string.subtotal_rate_qty), money(result?.gross ?: BigDecimal.ZERO))

        // Discount: % + amount boxes side by side
        Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.discount), color = textPrimary, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
            // The percent and amount boxes are edited separately through onDiscPct and onDiscAmt;
            // any link between them is left to those actions and to the editor.
            BkTextField(
                value = editor.discPct,
                onValueChange = actions.onDiscPct,
                label = "",
                placeholder = "0",
                keyboardType = KeyboardType.Decimal,
                modifier = Modifier.width(88.dp),
                trailingIcon = { Text("%", color = textSecondary) },
                minHeight = 38.dp,
            )
            Spacer(Modifier.width(8.dp))
            BkTextField(
                value = editor.discAmt,
                onValueChange = actions.onDiscAmt,
                label = "",
                placeholder = "0",
                keyboardType = KeyboardType.Decimal,
                modifier = Modifier.width(112.dp),
                minHeight = 38.dp,
                prefix = stringResource(R.string.rupee_sign),
            )
        }

        // GST panel — only when the business has GST on.
        if (WebPrefs.on(LocalContext.current, "enable_gst")) {
            // The tax row shows only when WebPrefs.on returns true for "enable_gst", so with GST
            // off the card goes straight from discount to total.
            Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.tax_percent), color = textPrimary, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
                // The labels are built in the same order as GST_RATES, so a dropdown index maps
                // straight back to GST_RATES[it].
                val rateLabels = GST_RATES.map { stringResource(R.string.gst_at, rateText(it)) }
                // indexOf gives -1 for a rate not in GST_RATES, and coerceAtLeast(0) then shows
                // the first label instead of throwing an index error.
                BkDropdown(
                    label = "",
                    value = rateLabels[GST_RATES.indexOf(editor.gstRate).coerceAtLeast(0)],
                    options = rateLabels,
                    onSelected = { actions.onGst(GST_RATES[it]) },
                    modifier = Modifier.width(140.dp),
                    minHeight = 38.dp,
                )
                Spacer(Modifier.width(8.dp))
                // The tax amount is the sum of the four parts, e.g. cgst 9 + sgst 9 + igst 0 +
                // cess 0 gives 18, and it is zero when there is no result.
                val taxAmt = result?.let { it.cgst.add(it.sgst).add(it.igst).add(it.cess) } ?: BigDecimal.ZERO
                Text(money(taxAmt), color = textSecondary, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.width(74.dp), textAlign = TextAlign.End)
            }
        }

        Spacer(Modifier.height(4.dp))
        HorizontalDivider(color = border)
        Spacer(Modifier.height(6.dp))
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(stringResource(R.string.total_amount), color = textPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                Text(stringResource(R.string.total_edit_hint), color = textTertiary, style = MaterialTheme.typography.bodySmall)
            }
            // The total stays editable through onTotal, and ImeAction.Done ends keyboard
            // navigation at this last field of the form.
            BkTextField(
                value = editor.total,
                onValueChange = actions.onTotal,
                label = "",
                keyboardType = KeyboardType.Decimal,
                imeAction = ImeAction.Done,
                textStyle = moneyLarge.copy(color = primaryTeal),
                modifier = Modifier.width(170.dp),
                prefix = stringResource(R.string.rupee_sign),
            )
        }
    }
}

// ---------------------------------------------------------------------------
@Composable
private fun FieldError(message: String) =
    Text(message, color = danger, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(start = 4.dp, top = 4.dp))

/**
 * Draws one label and amount pair, used for the subtotal line of the totals card.
 */
@Composable
private fun LineRow(label: String, amount: String) =
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) lets the label take the free width, which pushes the amount to the right
        // edge.
        Text(label, color = textPrimary, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
        Text(amount, color = textPrimary, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Medium)
    }
