/*
 * Builds the godowns tool screen in Compose: a navigation entry, two JSON read helpers, and a
 * route that draws state collected from GodownsViewModel. Data moves one way. The model's state
 * drives the tile grid, the selected godown's stock list, the add/edit form sheet, the transfer
 * sheet and the delete dialog, and taps call back into the model through select, pick, form,
 * saveForm, askDelete, delete, openTransfer, transfer and enable. The sheets and the dialog appear
 * only while their state fields are set, so closing one means the model clearing that field.
 * In-progress form input lives in the model: each edit copies the GodownForm and pushes it back
 * through model.form.
 */
package com.evtano.app.ui.screens.tools.godowns

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.evtano.app.R
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.components.ExtendedFab
import com.evtano.app.ui.components.FitText
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.screens.tools.ToolHint
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.goldLight
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.gold
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.danger
import com.evtano.app.invoice.IndianCurrency

import org.json.JSONArray
import org.json.JSONObject

import java.math.BigDecimal

// ---- Routes ---------------------------------------------------------------

fun NavGraphBuilder.godownsGraph(nav: NavController) {
    // Registers the screen under the route "tools/godowns". Back only pops the stack, so the
    // screen passes no result to the caller.
    composable("tools/godowns") { GodownsRoute(onBack = { nav.popBackStack() }) }
}

// Null-safe string read: JSON null becomes "".
internal fun JSONObject.s(k: String): String =
    if (isNull(k)) "" else optString(k, "")

/**
 * Keeps only the entries that are JSON objects, so the result can be shorter than length(). A null
 * array gives an empty list instead of throwing.
 */
internal fun JSONArray?.objs(): List<JSONObject> {
    if (this == null) return emptyList()
    // The capacity is the array length, which is the most entries that can be kept.
    val out = ArrayList<JSONObject>(length())
    for (i in 0 until length()) optJSONObject(i)?.let { out.add(it) }
    return out
}

// ---- Screen ---------------------------------------------------------------

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun GodownsRoute(onBack: () -> Unit, model: GodownsViewModel = hiltViewModel()) {
    // Lifecycle-aware collection stops updates while the screen is not at least started. Each new
    // state triggers a recomposition that reads s again.
    val s by model.state.collectAsStateWithLifecycle()
    // Loading and busy are merged into one flag here, so TrackLoading cannot tell the initial load
    // from later work.
    TrackLoading("godowns", s.loading || s.busy)
    // Resolves the selected id against the current list. If nothing is selected or the id is
    // stale, godown is null and the header, the stock list and the empty-state text are all
    // skipped.
    val godown = s.godowns.firstOrNull { it.id == s.selected }

    Column(Modifier.fillMaxSize().background(background).navigationBarsPadding()) {
        EvtaNoHeader(stringResource(R.string.gd_title), stringResource(R.string.gd_subtitle), onBack = onBack)
        // The enable prompt appears only after loading has finished with the feature off. During
        // loading the list branch is shown, possibly empty, so the prompt does not flash before
        // the state arrives.
        if (!s.loading && !s.enabled) {
            Column(Modifier.padding(Dimens.pagePadding), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                ToolHint(stringResource(R.string.gd_off_hint))
                PrimaryButton(stringResource(R.string.gd_enable), { model.enable() },
                    Modifier.fillMaxWidth().height(Dimens.actionButtonHeight), icon = AppIcons.store)
            }
        } else {
            // weight(1f) gives the list the space below the header. The FAB, drawn later in the
            // same Box, overlays its bottom-right corner.
            Box(Modifier.weight(1f)) {
                // Bottom padding of fabClearance lets the last stock row scroll clear of the
                // floating add button.
                LazyColumn(Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(bottom = Dimens.fabClearance)
                ) {
                    item {
                        // All tiles sit in one lazy item and wrap across rows, so the tile grid
                        // scrolls away together with the stock list.
                        FlowRow(Modifier.fillMaxWidth().padding(Dimens.pagePadding),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            for (g in s.godowns) {
                                GodownTile(g, g.id == s.selected, { model.select(g.id) }, Modifier)
                            }
                        }
                    }
                    if (godown != null) {
                        item {
                            Row(Modifier.fillMaxWidth().padding(horizontal = Dimens.pagePadding, vertical = 8.dp),
                                verticalAlignment = Alignment.CenterVertically) {
                                Text(godown.name, color = textPrimary, fontWeight = FontWeight.Bold,
                                    style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                                // The main godown gets no edit or delete buttons. Only the other
                                // godowns can be changed from this header.
                                if (!godown.main) {
                                    // The form is seeded with the godown's id, so FormSheet sees a
                                    // non-null id and titles itself as an edit.
                                    TextButton(onClick = {
                                        model.form(GodownForm(godown.id, godown.name, godown.address,
                                            godown.city, godown.state, godown.pincode))
                                    }) { Text(stringResource(R.string.gd_edit)) }
                                    // This only sets the pending godown. The actual model.delete()
                                    // call happens from the dialog's confirm button below.
                                    TextButton(onClick = { model.askDelete(godown) }) { Text("Delete") }
                                }
                            }
                        }
                        // Select-all, the stock count and the transfer button.
                        item { GodownsRouteItemContent(model, s) }
                        // The empty message stands alone, because items() with a count of zero
                        // adds nothing after it.
                        if (s.stock.isEmpty()) {
                            item {
                                Text(stringResource(R.string.gd_empty),
                                    color = textSecondary, style = MaterialTheme.typography.bodySmall,
                                    modifier = Modifier.padding(horizontal = Dimens.pagePadding, vertical = 6.dp))
                            }
                        }
                        // Stock ids are the lazy keys, so they must be unique within the list,
                        // since LazyColumn throws on duplicate keys.
                        items(s.stock.size, key = { s.stock[it].id }) { i ->
                            val st = s.stock[i]
                            // The checked state is whether the id is in s.picked. A tap only asks
                            // the model to toggle it.
                            StockRow(st, st.id in s.picked, { model.pick(st.id) })
                        }
                    }
                }
                // Opening the form with a fresh GodownForm() is the add path. The edit button
                // above fills the form from an existing godown instead.
                ExtendedFab(stringResource(R.string.gd_add), { model.form(GodownForm()) },
                    Modifier.align(Alignment.BottomEnd).padding(Dimens.pagePadding))
            }
        }
    }

    // Each overlay is driven only by state: a non-null form, transferOpen, or a non-null
    // confirmDelete.
    if (s.form != null) FormSheet(s.form!!, model)
    if (s.transferOpen) TransferSheet(s, model)
    // Dismissing the dialog and pressing Cancel both clear the pending godown with
    // askDelete(null). gd only fills the message text, and delete() takes no argument, so it works
    // from the model's own state.
    s.confirmDelete?.let { gd ->
        AlertDialog(
            onDismissRequest = { model.askDelete(null) },
            confirmButton = { TextButton(onClick = { model.delete() }) { Text("Delete") } },
            dismissButton = { TextButton(onClick = { model.askDelete(null) }) { Text("Cancel") } },
            title = { Text(stringResource(R.string.gd_delete_title)) },
            text = { Text(stringResource(R.string.gd_delete_msg, gd.name)) },
        )
    }
}

// ---- Components -----------------------------------------------------------

@Composable
internal fun GodownTile(g: Godown, active: Boolean, onClick: () -> Unit, modifier: Modifier) {
    // One shape is used for the clip, the background and the border, so the outline follows the
    // rounded corners.
    val shape = RoundedCornerShape(12.dp)
    // Selection changes three things together: the tinted fill, a 1.5 dp border instead of 1 dp,
    // and a teal outline. clickable comes before padding, so the whole tile, padding included, is
    // the tap target.
    Column(
        modifier = modifier.clip(shape)
            .background(if (active) tealLight else surface)
            .border(if (active) 1.5.dp else 1.dp,
                if (active) primaryTeal else border, shape)
            .clickable(onClick = onClick).padding(12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The badge is gold for the main godown and neutral otherwise. The same split picks
            // the item-count string below.
            Box(Modifier.size(30.dp).clip(CircleShape)
                .background(if (g.main) goldLight else chipNeutralBg),
                contentAlignment = Alignment.Center) {
                Icon(AppIcons.store, null, Modifier.size(16.dp),
                    tint = if (g.main) gold else textSecondary)
            }
            Spacer(Modifier.width(8.dp))
            // The name gets the width left over after the 30 dp badge and the 8 dp gap.
            FitText(g.name, MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
                textPrimary, Modifier.weight(1f), minFontSize = 10.sp)
        }
        Spacer(Modifier.height(6.dp))
        // On the active tile the value turns teal to match the border.
        FitText(IndianCurrency.format(g.value, false), MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
            if (active) primaryTeal else textPrimary, minFontSize = 10.sp)
        // The main godown uses a different count string, and g.items fills its format argument.
        Text(stringResource(if (g.main) R.string.gd_main_items_n else R.string.gd_items_short_n, g.items),
            color = textSecondary, fontSize = 11.sp)
    }
}

/**
 * Draws one stock line: a checkbox, then the name above its value and optional code, then the
 * quantity and unit at the end.
 */
@Composable
internal fun StockRow(it: GodownStock, checked: Boolean, onToggle: () -> Unit) {
    // Padding applied before clip and background leaves a 3 dp gap between rows outside the tinted
    // card. The end padding after clickable keeps the quantity off the card edge while still
    // inside the tap area.
    Row(
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = Dimens.pagePadding, vertical = 3.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(if (checked) tealLight else surface)
            .clickable(onClick = onToggle)
            .padding(end = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The checkbox and the row call the same onToggle, so a tap on either flips the pick once.
        Checkbox(checked = checked, onCheckedChange = { onToggle() },
            colors = CheckboxDefaults.colors(checkedColor = primaryTeal))
        Column(Modifier.weight(1f).padding(vertical = 8.dp)) {
            Text(it.name, color = textPrimary, fontWeight = FontWeight.SemiBold,
                maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyMedium)
            // The code is appended after " · " only when it is non-blank. Otherwise the line shows
            // the formatted value alone.
            Text(IndianCurrency.format(it.value, false) +
                if (it.code.isNotBlank()) " · ${it.code}" else "",
                color = textSecondary, style = MaterialTheme.typography.bodySmall)
        }
        // The quantity goes through its decimal string so that trailing zeros drop: 5.0 shows as 5
        // and 2.50 as 2.5. toPlainString is needed because 100.0 would otherwise print as 1E+2
        // after stripTrailingZeros.
        Text("${BigDecimal(it.qty.toString()).stripTrailingZeros().toPlainString()} ${it.unit}",
            color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 14.sp)
    }
}

// ---- Sheets ---------------------------------------------------------------

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun FormSheet(f: GodownForm, model: GodownsViewModel) {
    // Dismissing the sheet clears the form with form(null), which discards unsaved edits.
    // skipPartiallyExpanded opens the sheet at full height, so every field and the Save button are
    // reachable.
    ModalBottomSheet(onDismissRequest = { model.form(null) },
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = surface) {
        // imePadding together with verticalScroll keeps the focused field and Save scrollable
        // above the keyboard.
        Column(Modifier.padding(horizontal = Dimens.pagePadding).padding(bottom = 16.dp)
            .navigationBarsPadding().imePadding().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(Dimens.fieldGap)) {
            // A null id means add and any other id means edit. These are the same strings used for
            // the FAB and the edit-button labels.
            Text(stringResource(if (f.id == null) R.string.gd_add else R.string.gd_edit),
                color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            // Each keystroke writes a full copy of f back to the model. Lengths are capped at 100
            // for the name, 500 for the address, and 80 for the city and the state.
            BkTextField(f.name, { model.form(f.copy(name = it.take(100))) }, stringResource(R.string.gd_name))
            BkTextField(f.address, { model.form(f.copy(address = it.take(500))) }, stringResource(R.string.address_title))
            Row(horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap), verticalAlignment = Alignment.Top) {
                BkTextField(f.city, { model.form(f.copy(city = it.take(80))) }, stringResource(R.string.gd_city),
                    modifier = Modifier.weight(1f))
                // The pincode keeps only digits, at most six of them. Typing "123 4567" therefore
                // stores "123456".
                BkTextField(f.pincode, { v -> model.form(f.copy(pincode = v.filter(Char::isDigit).take(6))) },
                    stringResource(R.string.gd_pin), modifier = Modifier.weight(1f),
                    keyboardType = KeyboardType.Number)
            }
            BkTextField(f.state, { model.form(f.copy(state = it.take(80))) }, stringResource(R.string.state))
            // Save passes no data of its own. saveForm() works from the form the model already
            // holds after the edits above.
            PrimaryButton(stringResource(R.string.save), { model.saveForm() },
                Modifier.fillMaxWidth().height(Dimens.actionButtonHeight))
        }
    }
}

/**
 * Sheet for moving the picked stock rows out of the selected godown. The destination chips come
 * from GodownsTransferChips, and the send button calls transfer() with no arguments.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
private fun TransferSheet(s: GodownsState, model: GodownsViewModel) {
    // Dismissing only closes the sheet through openTransfer(false). This code leaves s.picked as
    // it was.
    ModalBottomSheet(onDismissRequest = { model.openTransfer(false) },
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = surface) {
        Column(Modifier.padding(horizontal = Dimens.pagePadding).padding(bottom = 16.dp)
            .navigationBarsPadding(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(stringResource(R.string.gd_transfer_title), color = textPrimary,
                fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            // The subtitle shows the pick count and the source godown's name. A stale selection
            // falls back to an empty name instead of failing.
            Text(stringResource(R.string.gd_transfer_sub, s.picked.size,
                s.godowns.firstOrNull { it.id == s.selected }?.name ?: ""),
                color = textSecondary, style = MaterialTheme.typography.bodySmall)
            Text(stringResource(R.string.gd_to), color = textSecondary, style = MaterialTheme.typography.bodySmall)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)) {
                GodownsTransferChips(s, model)
            }
            // With nothing picked, a red hint appears, but the transfer button below stays
            // enabled.
            if (s.picked.isEmpty()) {
                Text(stringResource(R.string.gd_pick_items), color = danger,
                    style = MaterialTheme.typography.bodySmall)
            }
            HorizontalDivider(color = border)
            PrimaryButton(stringResource(R.string.gd_transfer_go), { model.transfer() },
                Modifier.fillMaxWidth().height(Dimens.actionButtonHeight), icon = AppIcons.send)
        }
    }
}
