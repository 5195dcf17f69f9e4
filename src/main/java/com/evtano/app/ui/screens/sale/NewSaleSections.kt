/*
 * Compose building blocks for a sale or purchase entry screen: a customer or supplier card, an
 * invoice meta strip, one row per invoice line, an add-item control and a divider. Most pieces
 * hold no state of their own. The caller passes in the data, including whether a line's menu is
 * open, and receives each tap through a callback. The one exception is the payment dropdown in
 * InvoiceMetaRow, which keeps its own open flag. Amounts go through money(), which formats via
 * IndianCurrency.format, and GST rates and quantities drop their trailing zeros before display.
 */
package com.evtano.app.ui.screens.sale

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtano.app.R
import com.evtano.app.data.repository.Customer
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.FitText
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.bodyStrong
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.infoBlue
import com.evtano.app.ui.theme.infoBlueLight
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.successLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.invoice.IndianCurrency
import com.evtano.app.utils.WebPrefs
import java.math.BigDecimal

/** Sections of the New Sale screen. */

fun money(value: BigDecimal): String =
    IndianCurrency.format(value.toDouble(), true)

/** GST rate for display, with trailing zeros stripped. */
fun rateText(rate: BigDecimal): String =
    rate.stripTrailingZeros().toPlainString()

/** Customer (or supplier) picker card with its contact and state details. */
@Composable
fun CustomerCard(
    customer: Customer?,
    onClick: () -> Unit,
    forSupplier: Boolean = false
) {
    AppCard(onClick = onClick, padding = Dimens.cardPadding) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The disc colour, icon and icon tint all switch together on forSupplier, so the
            // supplier and customer variants look different at a glance.
            Box(
                Modifier
                    .size(Dimens.listIconDisc)
                    .clip(CircleShape)
                    .background(if (forSupplier) infoBlueLight else successLight),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    if (forSupplier) AppIcons.suppliers else AppIcons.profile, null,
                    Modifier.size(26.dp),
                    tint = if (forSupplier) infoBlue else success
                )
            }
            Spacer(Modifier.width(12.dp))
            // With no customer, the card shows a select prompt instead of a name. The weight
            // pushes the chevron to the far end, and long names are cut to one line with an
            // ellipsis.
            Text(
                customer?.name ?: stringResource(
                    if (forSupplier) R.string.select_supplier else R.string.select_customer
                ),
                Modifier.weight(1f),
                color = textPrimary,
                style = bodyStrong.copy(fontSize = 17.sp),
                overflow = TextOverflow.Ellipsis, maxLines = 1
            )
            Icon(
                AppIcons.chevronRight, null,
                Modifier.size(24.dp),
                tint = textSecondary
            )
        }
        // The details row appears only once a customer is set, so an empty card is just the single
        // prompt row.
        customer?.let {
            Spacer(Modifier.height(12.dp))
            Row(
                Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top
            ) {
                // A blank phone number shows as a dash, so the cell never collapses to an empty
                // value.
                MetaField(
                    stringResource(R.string.mobile), it.phone.ifBlank { "—" },
                    Modifier.weight(1f)
                )
                // The GSTIN column appears only when WebPrefs.gstin returns true for the current
                // context. With it, the row splits 1 : 1.3 : 1, or about 30%, 40% and 30% of the
                // width; without it, mobile and state split 50/50.
                if (WebPrefs.gstin(LocalContext.current)) {
                    Column(Modifier.weight(1.3f)) {
                        Text(
                            stringResource(R.string.gstin), color = textSecondary,
                            style = MaterialTheme.typography.bodySmall
                        )
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // weight(1f, fill = false) lets the text use up to the free width but
                            // no more, so the verified icon sits right after a short GSTIN instead
                            // of at the column's far edge.
                            FitText(
                                it.gstin ?: stringResource(R.string.no_gstin),
                                MaterialTheme.typography.bodyMedium, textPrimary,
                                Modifier.weight(1f, fill = false)
                            )
                            // The verified icon is drawn only for a non-null GSTIN. A null GSTIN
                            // shows the no_gstin text without the icon.
                            it.gstin?.let {
                                Spacer(Modifier.width(4.dp))
                                Icon(
                                    AppIcons.verified, null, Modifier.size(16.dp),
                                    tint = success
                                )
                            }
                        }
                    }
                }
                // Only the label depends on forSupplier. The value is always the customer's state
                // name and code, formatted through the state_with_code string.
                MetaField(
                    stringResource(
                        if (forSupplier) R.string.supplier_state
                        else R.string.place_of_supply
                    ),
                    stringResource(R.string.state_with_code, it.stateName, it.stateCode),
                    Modifier.weight(1f),
                    alignEnd = true
                )
            }
        }
    }
}

@Composable
private fun MetaField(
    label: String, value: String, modifier: Modifier = Modifier,
    alignEnd: Boolean = false
) {
    // alignEnd must set both the column alignment and the text alignment. FitText fills the width,
    // so moving the column alone would leave its text left-aligned.
    Column(modifier, horizontalAlignment = if (alignEnd) Alignment.End else Alignment.Start) {
        Text(label, color = textSecondary, style = MaterialTheme.typography.bodySmall)
        // Values shrink to fit the line rather than ellipsizing.
        FitText(
            value, MaterialTheme.typography.bodyMedium, textPrimary, Modifier.fillMaxWidth(),
            textAlign = if (alignEnd) TextAlign.End else TextAlign.Start
        )
    }
}

/** Invoice meta strip: number, date, then validity, due date or payment mode.
 *  Labels and values shrink to fit, down to 9sp. */
@Composable
fun InvoiceMetaRow(
    invoiceNo: String,
    dateText: String,
    paymentMode: PaymentMode?,
    onDate: () -> Unit,
    onPayMode: (PaymentMode) -> Unit,
    numberLabelRes: Int = R.string.invoice_no,
    validTill: String? = null,
    onValidTill: () -> Unit = {},
    showPayment: Boolean = true,
    dueText: String? = null,
    onDue: () -> Unit = {}
) {
    // The card has no padding of its own, so the row's 12dp vertical padding and each cell's 6dp
    // side padding are the only insets.
    AppCard(padding = 0.dp) {
        Row(
            Modifier.fillMaxWidth().padding(vertical = 12.dp),
            verticalAlignment = Alignment.Top
        ) {
            MetaCell(
                AppIcons.document, stringResource(numberLabelRes), invoiceNo,
                Modifier.weight(1f)
            )
            VDivider()
            // clickable comes after weight, so the whole cell, padding included, sends taps to
            // onDate.
            MetaCell(
                AppIcons.calendar, stringResource(R.string.date), dateText,
                Modifier.weight(1f).clickable(onClick = onDate), showChevron = true
            )
            VDivider()
            // The third slot picks the first match: validTill, then dueText, then the payment menu
            // if showPayment is set. If none apply, the slot stays empty, but the divider before
            // it is still drawn.
            if (validTill != null) {
                MetaCell(
                    AppIcons.clock, stringResource(R.string.valid_till), validTill,
                    Modifier.weight(1f).clickable(onClick = onValidTill),
                    showChevron = true
                )
            } else if (dueText != null) {
                MetaCell(
                    AppIcons.clock, stringResource(R.string.due_date), dueText,
                    Modifier.weight(1f).clickable(onClick = onDue), showChevron = true
                )
            } else if (showPayment) {
                // This flag is remembered inside the branch. It is dropped whenever the branch
                // leaves composition, so the menu always starts closed after a switch to validTill
                // or a due date and back.
                var open by remember { mutableStateOf(false) }
                // The Box carries the weight and holds both the cell and the menu, so the
                // DropdownMenu anchors to this cell.
                Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    // The shown value comes only from the caller's paymentMode. Until the caller
                    // passes the newly chosen mode back in, the cell keeps showing the old label
                    // or the select prompt.
                    MetaCell(
                        AppIcons.payMode, stringResource(R.string.payment),
                        paymentMode?.let { stringResource(it.label) }
                            ?: stringResource(R.string.select),
                        Modifier.clickable { open = true },
                        showChevron = true
                    )
                    DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
                        // entries lists every PaymentMode constant in declaration order, so the
                        // menu order follows the enum.
                        PaymentMode.entries.forEach { mode ->
                            DropdownMenuItem(
                                text = { Text(stringResource(mode.label)) },
                                onClick = {
                                    onPayMode(mode)
                                    open = false
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun RowScope.VDivider() {
    // As a RowScope extension, the divider can use align to centre itself vertically, overriding
    // the row's Top alignment. It has a fixed 44dp height whatever the cell height.
    Box(
        Modifier
            .width(1.dp)
            .height(44.dp)
            .background(border)
            .align(Alignment.CenterVertically)
    )
}

/**
 * Builds one meta cell: a 28dp icon disc, a label over a value, and an optional chevron. Clicks
 * and weight come from the caller's modifier.
 */
@Composable
private fun MetaCell(
    vector: ImageVector,
    label: String,
    value: String,
    modifier: Modifier = Modifier,
    showChevron: Boolean = false
) {
    // The 6dp padding is applied after the caller's modifier, so a caller's clickable covers the
    // padding too.
    Row(modifier.padding(horizontal = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(
            Modifier
                .size(28.dp)
                .clip(CircleShape)
                .background(infoBlueLight),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                vector, null, Modifier.size(16.dp),
                tint = infoBlue
            )
        }
        Spacer(Modifier.width(6.dp))
        // The text column takes whatever width is left after the 28dp disc, the 6dp spacer and the
        // optional 16dp chevron. Both texts shrink toward 9sp to fit it.
        Column(Modifier.weight(1f)) {
            FitText(
                label, MaterialTheme.typography.bodySmall, textSecondary, Modifier.fillMaxWidth(),
                minFontSize = 9.sp
            )
            FitText(
                value, bodyStrong, textPrimary, Modifier.fillMaxWidth(),
                minFontSize = 9.sp
            )
        }
        if (showChevron)
            Icon(
                AppIcons.chevronDown, null, Modifier.size(16.dp),
                tint = textSecondary
            )
    }
}

/** One invoice line: name and total with a quantity/remove menu, then the
 *  GST chip and HSN · qty × rate. */
@Composable
fun SaleLineRow(
    line: SaleLine,
    lineTotal: BigDecimal,
    menuOpen: Boolean,
    onEdit: () -> Unit,
    onMenu: (Boolean) -> Unit,
    onQty: (Int) -> Unit,
    onRemove: () -> Unit
) {
    // A tap anywhere on the row calls onEdit. The menu button handles its own taps, so opening the
    // menu does not also trigger an edit.
    Column(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onEdit)
            .padding(vertical = 8.dp)
    ) {
        // The total stays on the first row, next to the name.
        Row(verticalAlignment = Alignment.Top) {
            Text(
                line.name, Modifier.weight(1f),
                color = textPrimary, style = bodyStrong,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            Spacer(Modifier.width(8.dp))
            // The total never wraps or shrinks. The name, weighted to fill the rest, gives way
            // first, wrapping to two lines and then ending in an ellipsis.
            Text(
                money(lineTotal),
                Modifier.padding(top = 1.dp),
                color = textPrimary, style = bodyStrong,
                softWrap = false, maxLines = 1
            )
            // The caller owns menuOpen. The button only asks for it to open through onMenu(true),
            // and a dismiss asks for it to close through onMenu(false).
            Box(contentAlignment = Alignment.TopStart) {
                IconButton(
                    onClick = {
                        onMenu(true)
                    }, modifier = Modifier.size(26.dp)
                ) {
                    Icon(
                        AppIcons.moreH, null, Modifier.size(18.dp),
                        tint = textSecondary
                    )
                }
                DropdownMenu(expanded = menuOpen, onDismissRequest = { onMenu(false) }) {
                    // Increase and decrease send a delta of +1 or −1 through onQty. Neither they
                    // nor Remove call onMenu(false), so closing the menu after an action is up to
                    // the caller.
                    DropdownMenuItem(
                        text = { Text(stringResource(R.string.action_increase)) },
                        onClick = { onQty(1) },
                        leadingIcon = { Icon(AppIcons.add, null) })
                    DropdownMenuItem(
                        text = { Text(stringResource(R.string.action_decrease)) },
                        onClick = { onQty(-1) },
                        leadingIcon = { Icon(AppIcons.minus, null) })
                    DropdownMenuItem(
                        text = {
                            Text(
                                stringResource(R.string.action_remove),
                                color = danger
                            )
                        },
                        onClick = onRemove,
                        leadingIcon = {
                            Icon(
                                AppIcons.delete, null,
                                tint = danger
                            )
                        })
                }
            }
        }
        Spacer(Modifier.height(4.dp))
        // Meta alone on the second row: GST chip + HSN · qty × rate.
        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                Modifier.clip(RoundedCornerShape(6.dp))
                    .background(successLight)
                    .padding(horizontal = 6.dp, vertical = 2.dp)
            ) {
                // rateText strips trailing zeros and prints without an exponent. For example,
                // 18.00 gives "18" and 12.50 gives "12.5", and 100 gives "100" rather than the
                // "1E+2" that stripTrailingZeros alone would print.
                Text(
                    stringResource(R.string.gst_chip, rateText(line.gstRate)),
                    color = success, fontSize = 11.sp, fontWeight = FontWeight.SemiBold,
                    softWrap = false, maxLines = 1
                )
            }
            Spacer(Modifier.width(6.dp))
            // buildString is inline, so the stringResource calls inside it run as part of this
            // composable.
            Text(
                buildString {
                    // A null or blank HSN skips both the label and the separator, so the text then
                    // starts with the quantity.
                    if (!line.hsn.isNullOrBlank()) {
                        append(stringResource(R.string.hsn_label, line.hsn))
                        append("  ·  ")
                    }
                    // The quantity is trimmed the same way as the rate. 2.000 shows as "2" and
                    // 1.50 as "1.5", followed by the unit, "×" and the formatted rate.
                    append(line.qty.stripTrailingZeros().toPlainString())
                    append(" ").append(line.unit).append(" × ").append(money(line.rate))
                },
                Modifier.weight(1f), color = textSecondary,
                style = MaterialTheme.typography.bodySmall,
                overflow = TextOverflow.Ellipsis, maxLines = 1
            )
        }
    }
}

/** Dashed "Add item" control at the end of the line-items list. */
@Composable
fun AddItemButton(onClick: () -> Unit) {
    // The same shape is used to clip the ripple and to set the dashed border's corner radius, so
    // the two outlines line up.
    val shape = RoundedCornerShape(Dimens.cardRadius)
    Row(
        Modifier
            .fillMaxWidth()
            .padding(top = 6.dp)
            .clip(shape)
            .clickable(onClick = onClick)
            .drawBehind {
                // This sits before the 14dp vertical padding, so the dashed border wraps the full
                // padded height. The dash pattern is in raw pixels, a 12px dash and an 8px gap, so
                // dashes look shorter on denser screens. The stroke width is converted from 1.5dp.
                drawRoundRect(
                    color = primaryTeal.copy(alpha = 0.55f),
                    cornerRadius = CornerRadius(Dimens.cardRadius.toPx()),
                    style = Stroke(
                        width = 1.5f.dp.toPx(),
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(12f, 8f))
                    )
                )
            }
            .padding(vertical = 14.dp),
        horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            AppIcons.add, null, Modifier.size(22.dp),
            tint = primaryTeal
        )
        Spacer(Modifier.width(8.dp))
        Text(
            stringResource(R.string.add_item), color = primaryTeal,
            fontSize = 16.sp, fontWeight = FontWeight.SemiBold
        )
    }
}

@Composable
fun LineDivider() {
    // A 1dp line in the theme border colour, used to separate line-item rows.
    HorizontalDivider(thickness = 1.dp, color = border)
}
