/*
 * Compose pieces for the sale bill screen: an item search field with a capped, scrollable list of
 * matches, and a card row for due date, reference number and place of supply. Neither composable
 * keeps bill data itself. Every value arrives as a parameter and every edit or pick goes back
 * through a callback, so the caller owns the query, results, reference and state code. ExtraCell
 * lays out each cell of the card row, and the RowScope Divider separates cells, which is why it
 * can only be used inside a Row.
 */
package com.evtano.app.ui.screens.sale

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtano.app.R
import com.evtano.app.data.repository.Product
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.FitText
import com.evtano.app.ui.components.SearchField
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.bodyStrong
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.infoBlue
import com.evtano.app.ui.theme.infoBlueLight
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.utils.BarcodeScan
import com.evtano.app.utils.IndianStates
import kotlinx.coroutines.delay

/* Item quick-search: a search field with barcode scanning; matching items drop
   down below it and tapping one picks it. */
@Composable
fun ItemQuickSearch(
    query: String,
    results: List<Product>,
    onQuery: (String) -> Unit,
    onPick: (String) -> Unit,
    onScanned: (String) -> Unit,
) {
    // The context is read here, during composition, because the scan lambda runs later from a
    // click, where LocalContext cannot be read.
    val context = LocalContext.current
    SearchField(
        value = query,
        onValueChange = onQuery,
        placeholder = stringResource(R.string.item_search_hint),
        modifier = Modifier.fillMaxWidth(),
        onScan = { BarcodeScan.start(context, onScanned) },
    )
    // With no matches, the whole list and its bring-into-view effect are left out, so only the
    // search field shows.
    if (results.isNotEmpty()) {
        // Pull the dropdown into view whenever the match set changes.
        val resultsIntoView = remember { BringIntoViewRequester() }
        // The key is the list of ids, so the effect restarts only when the matched items or their
        // order change. A new key cancels any pending run.
        LaunchedEffect(results.map { it.id }) {
            // The request waits 150 ms. If the results change again inside that window, the wait
            // starts over, so fast typing leads to one scroll for the latest list.
            delay(150)
            resultsIntoView.bringIntoView()
        }
        // The requester comes before clip and verticalScroll, so the area brought into view is the
        // whole list box of at most 260 dp. Longer lists then scroll inside that cap.
        androidx.compose.foundation.layout.Column(
            Modifier.fillMaxWidth().padding(top = 4.dp)
                .heightIn(max = 260.dp)
                .bringIntoViewRequester(resultsIntoView)
                .clip(RoundedCornerShape(10.dp))
                .background(infoBlueLight.copy(alpha = 0.35f))
                .verticalScroll(rememberScrollState())
        ) {
            // The index is used only to leave out the divider after the last row.
            results.forEachIndexed { index, p ->
                Row(
                    Modifier.fillMaxWidth().clickable { onPick(p.id) }
                        .padding(horizontal = 10.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Weight 1 gives the name column whatever width the spacer and price leave, so
                    // long names wrap or ellipsize instead of pushing the price out.
                    Column(Modifier.weight(1f)) {
                        Text(
                            p.name, color = textPrimary, style = bodyStrong,
                            maxLines = 2, overflow = TextOverflow.Ellipsis
                        )
                        // Always single-line.
                        val meta = listOfNotNull(
                            p.sku.takeIf { it.isNotBlank() },
                            "GST ${rateText(p.gstRate)}%",
                            stringResource(R.string.in_stock_n, rateText(p.currentStock))
                        ).joinToString(" · ")
                        // takeIf turns a blank SKU into null and listOfNotNull drops it. With sku
                        // "A1" the line starts "A1 · GST", and with a blank sku it starts at
                        // "GST".
                        Text(meta, color = textSecondary, fontSize = 12.sp, maxLines = 1)
                    }
                    Spacer(Modifier.width(8.dp))
                    // The price is not weighted, so it always keeps its full width.
                    Text(money(p.price), color = primaryTeal, style = bodyStrong)
                }
                // Dividers go only between rows, so three results draw two dividers.
                if (index < results.lastIndex) HorizontalDivider(color = border)
            }
        }
    }
}

/* ---------- invoice extras row: due date + reference no. + place of supply ---------- */
/* The due-date cell is shown only when a `dueText` is passed. */
@Composable
fun InvoiceExtraRow(
    dueText: String?,
    onDue: () -> Unit,
    reference: String,
    onReference: (String) -> Unit,
    posCode: String,
    onPos: (String) -> Unit,
) {
    // Zero card padding leaves all spacing to the row and to each ExtraCell.
    AppCard(padding = 0.dp) {
        Row(Modifier.fillMaxWidth().padding(vertical = 10.dp), verticalAlignment = Alignment.Top) {
            // When dueText is null, both the due cell and its divider are skipped. Reference and
            // place of supply then share the width in a 1 : 1.1 ratio.
            if (dueText != null) {
                ExtraCell(AppIcons.clock, stringResource(R.string.due_date), Modifier.weight(1f).clickable(onClick = onDue)) {
                    Text(dueText, color = textPrimary, style = bodyStrong)
                }
                Divider()
            }
            // The field has no decoration and shows only what the caller passes back. If
            // onReference does not update `reference`, typed text will not appear.
            ExtraCell(AppIcons.document, stringResource(R.string.reference_no), Modifier.weight(1f)) {
                BasicTextField(
                    value = reference,
                    onValueChange = onReference,
                    singleLine = true,
                    textStyle = bodyStrong.copy(color = textPrimary),
                    modifier = Modifier.fillMaxWidth()
                )
            }
            Divider()
            // The open flag is local UI state, so it resets to closed whenever this row leaves
            // composition.
            var menu by remember { mutableStateOf(false) }
            // The Box anchors the DropdownMenu to this cell, and weight 1.1 gives the cell a
            // little more width than the others.
            Box(Modifier.weight(1.1f), contentAlignment = Alignment.TopStart) {
                ExtraCell(AppIcons.location, stringResource(R.string.place_of_supply), Modifier.clickable { menu = true }) {
                    Text(posCode, color = textPrimary, style = bodyStrong)
                }
                // The menu is capped at 360 dp tall, so the long state list scrolls inside it.
                DropdownMenu(expanded = menu, onDismissRequest = { menu = false }, modifier = Modifier.heightIn(max = 360.dp)) {
                    // A pick closes the menu first, then reports only the code. The cell shows
                    // whatever posCode the caller passes back, not the label.
                    posOptions.forEach { (code, label) ->
                        DropdownMenuItem(
                            text = { Text(label) },
                            onClick = { menu = false; onPos(code) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * The RowScope receiver is needed for align(CenterVertically). The separator is a 1 dp by 40 dp
 * bar in the border colour.
 */
@Composable
private fun RowScope.Divider() {
    Box(Modifier.width(1.dp).height(40.dp).background(border).align(Alignment.CenterVertically))
}

/* A cell: a small icon bubble beside a label with the value content stacked under it. */
@Composable
private fun ExtraCell(
    icon: ImageVector,
    label: String,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Padding comes after the caller's modifier, so a clickable passed in also covers the 6 dp
    // side padding.
    Row(modifier.padding(horizontal = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(
            Modifier.size(26.dp).clip(CircleShape).background(infoBlueLight),
            contentAlignment = Alignment.Center
        ) { Icon(icon, null, Modifier.size(15.dp), tint = infoBlue) }
        Spacer(Modifier.width(6.dp))
        // The label-and-value column takes the width left after the 26 dp icon bubble and the 6 dp
        // spacer.
        Column(Modifier.weight(1f)) {
            FitText(
                text = label,
                style = MaterialTheme.typography.bodySmall,
                color = textSecondary,
                modifier = Modifier.fillMaxWidth(),
                minFontSize = 9.sp,
            )
            // The value content sits under the label, inside the same weighted column.
            content()
        }
    }
}

/** Place-of-supply choices: each state's code with "code - name". */
private val posOptions: List<Pair<String, String>>
    get() = IndianStates.all.map { it.code to "${it.code} - ${it.name}" }
