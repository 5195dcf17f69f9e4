/*
 * Renders the totals, notes and action areas of a sale screen from a GstInvoiceResult and caller
 * callbacks. TotalsCard builds a discount row lambda and hands it, with charges, TCS and
 * round-off, to TotalsCardContent inside an AppCard. DiscountInputs keeps a percent text and a
 * rupee text in step, pushing each new amount up through onValue and re-seeding its texts only
 * when the incoming discount differs from the amount it last sent. SmallBox is the bordered
 * numeric field both discount boxes use, and DiscountModePicker switches between after-GST (false)
 * and before-GST (true). NotesCard caps notes at 200 characters, and ActionTiles lays out four
 * equal-width actions.
 */
package com.evtano.app.ui.screens.sale

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtano.app.R
import com.evtano.app.domain.gst.GstInvoiceResult
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.FitText
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary

import java.math.BigDecimal
import java.math.RoundingMode

@Composable
fun TotalsCard(
    t: GstInvoiceResult,
    onDiscountClick: () -> Unit,
    discount: BigDecimal = BigDecimal.ZERO,
    discountBeforeTax: Boolean? = null,
    onDiscountBeforeTaxChange: (Boolean) -> Unit = {},
    extraContent: @Composable (() -> Unit)? = null,
    onDiscountValueChange: ((BigDecimal) -> Unit)? = null,
    onDiscountModeChange: ((Boolean) -> Unit)? = null,
    // Optional extra charge line shown under the additional charges.
    extraCharge: Pair<String, BigDecimal>? = null,
    // Untaxed charges, the TCS row and the round-off toggle (null: no toggle).
    charges: BigDecimal = BigDecimal.ZERO,
    roundOff: Boolean? = null,
    onRoundOff: (Boolean) -> Unit = {},
    tcs: Pair<String, BigDecimal>? = null,
) {
    // Discount row is hidden by default; tapping the Discount label reveals the % and ₹ inputs.
    val discountShown = rememberSaveable { mutableStateOf(false) }
    // Only a strictly positive bill discount counts as applied, so a zero discount leaves the row
    // collapsed unless the user reveals it.
    val applied = t.billDiscount.signum() > 0
    // Shown when revealed, already applied, or read-only (no value handler).
    val showRow = discountShown.value || applied || onDiscountValueChange == null
    // Picks one of three forms. With a value handler and the row shown, it gives editable inputs.
    // With no value handler, showRow is always true, so it gives a tappable read-only total.
    // Otherwise it gives a link that reveals the inputs. For example, with a handler, billDiscount
    // 0 and nothing tapped, the link shows, and tapping it sets discountShown so the next
    // recomposition draws the inputs.
    val discountRow: @Composable () -> Unit = {
        if (showRow && onDiscountValueChange != null) {
            // Percentages are taken against beforeDiscount, and a null mode is treated as after
            // GST (false).
            DiscountInputs(
                discount = t.billDiscount,
                base = t.beforeDiscount,
                onValue = onDiscountValueChange,
                beforeTax = discountBeforeTax ?: false,
                onMode = onDiscountModeChange,
            )
        } else if (showRow) {
            // Reached only when onDiscountValueChange is null; the whole row forwards taps to
            // onDiscountClick.
            Box(Modifier.clickable(onClick = onDiscountClick)) {
                TotalRow(stringResource(R.string.discount), money(t.billDiscount))
            }
        } else {
            // discountShown is saved with rememberSaveable, so a revealed row stays open across
            // activity recreation.
            Text(stringResource(R.string.discount),
                style = MaterialTheme.typography.bodyMedium, color = primaryTeal,
                modifier = Modifier
                    .padding(vertical = 6.dp)
                    .clickable { discountShown.value = true })
        }
    }
    AppCard(padding = Dimens.cardPaddingLarge) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // Arguments are passed by position, so their order must match TotalsCardContent's
            // parameter list.
            TotalsCardContent(extraContent, t, discountRow, charges, tcs, roundOff, onRoundOff, extraCharge)
        }
    }
}

/**
 * The label takes all remaining width, which pushes the value to the right edge after an 8dp gap;
 * valueColor tints only the value.
 */
@Composable
fun TotalRow(label: String, value: String, valueColor: Color = textPrimary) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, style = MaterialTheme.typography.bodyMedium,
            color = textPrimary, modifier = Modifier.weight(1f))
        Spacer(Modifier.width(8.dp))
        Text(value, style = MaterialTheme.typography.bodyMedium,
            color = valueColor, fontWeight = FontWeight.Medium)
    }
}

@Composable
fun NotesCard(
    notes: String, onChange: (String) -> Unit,
    @androidx.annotation.StringRes hintRes: Int = R.string.notes_hint,
) {
    AppCard(padding = Dimens.cardPadding) {
        Row(verticalAlignment = Alignment.Top) {
            Icon(AppIcons.notes, null, tint = textSecondary,
                modifier = Modifier.size(22.dp).padding(top = 2.dp))
            Spacer(Modifier.width(10.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(stringResource(R.string.notes_optional),
                    style = MaterialTheme.typography.bodyMedium, color = textSecondary)
                Spacer(Modifier.height(6.dp))
                // Borderless field limited to 200 characters; text wraps up to three lines.
                Row(verticalAlignment = Alignment.Bottom) {
                    BasicTextField(
                        value = notes,
                        onValueChange = { onChange(it.take(200)) },
                        modifier = Modifier.weight(1f),
                        textStyle = MaterialTheme.typography.bodyMedium.copy(color = textPrimary),
                        maxLines = 3,
                        cursorBrush = SolidColor(primaryTeal),
                        decorationBox = { inner ->
                            Box(Modifier.fillMaxWidth()) {
                                // The hint is drawn in the same Box beneath the input and only
                                // while notes is empty.
                                if (notes.isEmpty()) {
                                    Text(stringResource(hintRes),
                                        style = MaterialTheme.typography.bodyMedium, color = textTertiary)
                                }
                                inner()
                            }
                        },
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(stringResource(R.string.notes_counter, notes.length),
                        style = MaterialTheme.typography.bodySmall, color = textTertiary)
                }
            }
        }
    }
}

/* ----------------------------- ACTION TILES ----------------------------- */

@Composable
fun ActionTiles(
    onDraft: () -> Unit, onShare: () -> Unit,
    onPrint: () -> Unit, onGenerate: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(Dimens.gridGap),
        verticalAlignment = Alignment.Top,
    ) {
        // Each tile gets weight 1f, so the four share the row width equally, in the order draft,
        // share, print, generate.
        ActionTile(AppIcons.document, stringResource(R.string.save_draft), onDraft, Modifier.weight(1f))
        ActionTile(AppIcons.share, stringResource(R.string.share_pdf), onShare, Modifier.weight(1f))
        ActionTile(AppIcons.print, stringResource(R.string.print_bill), onPrint, Modifier.weight(1f))
        ActionTile(AppIcons.invoiceAdd, stringResource(R.string.generate_invoice), onGenerate, Modifier.weight(1f))
    }
}

@Composable
private fun ActionTile(
    icon: ImageVector, label: String, onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // onClick goes to AppCard, so the whole card is the tap target rather than the icon or label
    // alone.
    AppCard(modifier, 0.dp, onClick) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 14.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(icon, null, tint = primaryTeal, modifier = Modifier.size(28.dp))
            Spacer(Modifier.height(8.dp))
            FitText(label, MaterialTheme.typography.labelLarge, textPrimary,
                Modifier.fillMaxWidth(), TextAlign.Center, 9.sp)
        }
    }
}

@Composable
fun DiscountInputs(
    discount: BigDecimal,
    base: BigDecimal,
    onValue: (BigDecimal) -> Unit,
    beforeTax: Boolean = false,
    onMode: ((Boolean) -> Unit)? = null,
) {
    // Percentage of base that the amount d makes up, blank when either is zero.
    fun pctOf(base: BigDecimal, d: BigDecimal): String =
        if (base.signum() > 0 && d.signum() > 0)
            // For example, base 1000 and d 125 give 12500 / 1000 = 12.50, shown as "12.5". Base 3
            // and d 1 give 33.33 after HALF_UP rounding to two places.
            d.multiply(BigDecimal(100)).divide(base, 2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString() else ""

    // Amount text, blank when zero.
    fun amt(d: BigDecimal): String = if (d.signum() > 0) d.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() else ""

    // Local edit state, seeded from the incoming discount and re-seeded when it changes
    // from outside. Keeping local text lets a blank value show a "0" placeholder.
    var pctText by remember { mutableStateOf(pctOf(base, discount)) }
    // amt rounds to two places and then drops trailing zeros. For example, 12.345 becomes "12.35"
    // and 50.00 becomes "50".
    var rupeesText by remember { mutableStateOf(amt(discount)) }
    // Holds the last amount pushed through onValue, which lets the effect below tell an echo of a
    // local edit from an outside change.
    var lastSent by remember { mutableStateOf(discount) }
    LaunchedEffect(discount) {
        // compareTo ignores scale, so 50 and 50.00 count as equal. Without this check, the echo of
        // the user's own edit would overwrite the typed text; for example, "12." would be
        // reformatted to "12" mid-typing.
        if (discount.compareTo(lastSent) != 0) {
            pctText = pctOf(base, discount); rupeesText = amt(discount); lastSent = discount
        }
    }
    // Recompute the % from the last sent amount when the tax mode or base changes.
    LaunchedEffect(beforeTax, base) {
        // Also runs on first composition. Only the percent text changes, because the amount stays
        // fixed. For example, lastSent 100 with base 1000 shows "10", and if the base drops to 800
        // it shows "12.5".
        pctText = pctOf(base, lastSent)
    }

    // The % box turns the typed percent into an amount of base, rounded HALF_UP to two places and
    // capped at base. For example, with base 1000, "12.5" gives 125.00 and rupee text "125", while
    // "150" gives 1500, capped to 1000. Blank or unparseable text counts as 0, so 0 is sent while
    // the typed text is kept.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Mode picker when the mode can be changed, plain label otherwise.
        if (onMode != null) {
            // The picker appears only when the mode can change, and the weighted Spacer pushes
            // both boxes to the right edge.
            DiscountModePicker(
                beforeTax = beforeTax,
                onMode = onMode,
            )
            Spacer(Modifier.weight(1f))
        } else {
            Text(stringResource(R.string.discount),
                style = MaterialTheme.typography.bodyMedium, color = textPrimary,
                modifier = Modifier.weight(1f))
        }
        // Editing % recomputes ₹ (and vice-versa) and pushes the value up.
        SmallBox(
            value = pctText, unit = "%",
            modifier = Modifier.width(68.dp),
            onValueChange = { t ->
                pctText = t
                val p = t.toBigDecimalOrNull() ?: BigDecimal.ZERO
                val d = base.multiply(p).divide(BigDecimal(100), 2, RoundingMode.HALF_UP).min(base)
                rupeesText = amt(d); lastSent = d; onValue(d)
            },
        )
        Spacer(Modifier.width(8.dp))
        // The ₹ box caps the amount at base but does not round it. For example, with base 1000,
        // typing "1200" sends 1000 and shows "100" in the percent box, while the rupee text keeps
        // "1200" as typed. Blank text sends 0 and blanks the percent.
        SmallBox(
            value = rupeesText, unit = "₹", prefix = true,
            modifier = Modifier.width(92.dp),
            onValueChange = { t ->
                rupeesText = t
                val d = (t.toBigDecimalOrNull() ?: BigDecimal.ZERO).min(base)
                pctText = pctOf(base, d); lastSent = d; onValue(d)
            },
        )
    }
}

/**
 * Single-line dropdown picker for discount mode (Before/After GST). A bordered chip
 * with a chevron on the right; tapping opens a DropdownMenu listing both options.
 */
@Composable
private fun DiscountModePicker(
    beforeTax: Boolean,
    onMode: (Boolean) -> Unit,
) {
    // Menu open state uses plain remember, so a configuration change closes the menu.
    var expanded by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(8.dp)
    Box {
        Row(
            modifier = Modifier
                .height(32.dp)
                .clip(shape)
                .background(surface)
                .border(1.dp, border, shape)
                .clickable { expanded = true }
                .padding(start = 8.dp, end = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The chip shows the current mode on one line with no wrapping, so a long label is
            // clipped rather than growing the 32dp height.
            Text(
                stringResource(if (beforeTax) R.string.disc_before_tax else R.string.disc_after_tax),
                color = textPrimary, fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold, softWrap = false, maxLines = 1,
            )
            Icon(AppIcons.chevronDown, null, tint = textSecondary,
                modifier = Modifier.size(18.dp))
        }
        // Each item closes the menu before reporting its mode. Choosing the mode that is already
        // active still calls onMode.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            DropdownMenuItem(
                text = { Text("Discount After GST (Exclusive)") },
                onClick = { expanded = false; onMode(false) },
            )
            DropdownMenuItem(
                text = { Text("Discount Before GST (Inclusive)") },
                onClick = { expanded = false; onMode(true) },
            )
        }
    }
}

@Composable
private fun SmallBox(
    value: String, unit: String, modifier: Modifier,
    prefix: Boolean = false, onValueChange: (String) -> Unit,
) {
    // A single shape is shared by clip and border so the fill and outline corners match. Filtering
    // happens before the caller's handler, so for example "1,2a3" reaches it as "123".
    val shape = RoundedCornerShape(8.dp)
    // The bordered box is drawn in decorationBox; input keeps only digits and '.',
    // up to 10 characters, and a blank value shows a "0" placeholder.
    BasicTextField(
        value = value,
        onValueChange = { t -> onValueChange(t.filter { it.isDigit() || it == '.' }.take(10)) },
        modifier = modifier.height(32.dp),
        textStyle = MaterialTheme.typography.bodySmall.copy(
            color = textPrimary, fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold, textAlign = TextAlign.End,
        ),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        singleLine = true,
        cursorBrush = SolidColor(primaryTeal),
        decorationBox = { inner ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(32.dp)
                    .clip(shape)
                    .background(surface)
                    .border(1.dp, border, shape)
                    .padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A prefix places the unit before the number (₹). Otherwise it goes after the
                // number (%).
                if (prefix) {
                    Text(unit, color = textTertiary, fontSize = 13.sp)
                    Spacer(Modifier.width(4.dp))
                }
                Box(Modifier.weight(1f), contentAlignment = Alignment.CenterEnd) {
                    // The grey "0" sits right-aligned under the input and disappears as soon as
                    // any character is entered.
                    if (value.isEmpty()) {
                        Text("0", color = textTertiary, fontSize = 13.sp)
                    }
                    inner()
                }
                if (!prefix) {
                    Spacer(Modifier.width(4.dp))
                    Text(unit, color = textTertiary, fontSize = 13.sp)
                }
            }
        },
    )
}
