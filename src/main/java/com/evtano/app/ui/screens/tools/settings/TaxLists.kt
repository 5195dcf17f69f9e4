package com.evtano.app.ui.screens.tools.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.FilterChipPill
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import java.math.BigDecimal

// Text button content for deleting a bill
val deleteBillText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.delete_bill), color = danger) }

/**
 * BigDecimal.valueOf goes through the shortest decimal form of the double, and toPlainString
 * avoids exponent notation after stripping: 18.0 gives "18%", 2.50 gives "2.5%", 10.0 gives "10%"
 * rather than "1E+1%".
 */
private fun pct(v: Double) = "${BigDecimal.valueOf(v).stripTrailingZeros().toPlainString()}%"

/** Custom tax rate lists + combined groups. */
@Composable
fun TaxListsSection(model: TaxListsViewModel = hiltViewModel()) {
    val state by model.state.collectAsStateWithLifecycle()
    TrackLoading("tax-lists", state.busy)
    var addRate by remember { mutableStateOf(false) }
    var addGroup by remember { mutableStateOf(false) }
    // The pair holds a kind ("rate" or "group") and an id. Any other kind is sent to deleteGroup.
    var askDelete by remember { mutableStateOf<Pair<String, String>?>(null) } // kind to id

    AppCard(padding = Dimens.cardPadding) {
        Header(stringResource(R.string.tx_rates_n, state.rates.size), stringResource(R.string.tx_add_rate)) { addRate = true }
        // Dividers go only between rows, never above the first one.
        state.rates.forEachIndexed { i, r ->
            if (i > 0) HorizontalDivider(color = border)
            // Built-in rates get a null onDelete, so no delete icon is shown and they cannot be
            // removed from here.
            ListLine(
                title = r.name,
                subtitle = "${pct(r.rate)} · ${r.type.uppercase()}",
                onDelete = if (r.builtIn) null else { { askDelete = "rate" to r.id } },
            )
        }
    }
    Spacer(Modifier.height(12.dp))
    AppCard(padding = Dimens.cardPadding) {
        Header(stringResource(R.string.tx_groups_n, state.groups.size), stringResource(R.string.tx_add_group)) { addGroup = true }
        // Only groups show an empty-state line. The rate list just renders nothing when empty.
        if (state.groups.isEmpty()) {
            Text(stringResource(R.string.tx_no_groups), color = textSecondary, style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(vertical = 6.dp))
        }
        state.groups.forEachIndexed { i, g ->
            if (i > 0) HorizontalDivider(color = border)
            ListLine(
                title = "${g.name} (${pct(g.total)})",
                subtitle = g.parts.joinToString(" + "),
                onDelete = { askDelete = "group" to g.id },
            )
        }
    }

    // Each dialog is closed before the model call. Dropping it from composition discards its
    // remembered fields, so reopening always starts empty.
    if (addRate) RateDialog(onDismiss = { addRate = false }, onSave = { n, r, t -> addRate = false; model.addRate(n, r, t) })
    if (addGroup) GroupDialog(
        components = state.components,
        onDismiss = { addGroup = false },
        onSave = { n, parts -> addGroup = false; model.addGroup(n, parts) },
    )
    askDelete?.let { (kind, id) ->
        AlertDialog(
            onDismissRequest = { askDelete = null },
            confirmButton = { TextButton(onClick = {
                askDelete = null; if (kind == "rate") model.deleteRate(id) else model.deleteGroup(id)
            }) { Text("Delete") } },
            dismissButton = { TextButton(onClick = { askDelete = null }) { Text("Cancel") } },
            title = { Text("Delete this tax entry?") },
        )
    }
}

@Composable
private fun Header(title: String, action: String, onAction: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
        Text(title, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold,
            color = textPrimary, modifier = Modifier.weight(1f))
        Text("+ $action", color = primaryTeal, fontWeight = FontWeight.SemiBold,
            modifier = Modifier.clickable(onClick = onAction).padding(6.dp))
    }
}

@Composable
private fun ListLine(title: String, subtitle: String, onDelete: (() -> Unit)?) {
    Row(verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Column(Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.bodyMedium, color = textPrimary)
            Text(subtitle, style = MaterialTheme.typography.bodySmall, color = textSecondary)
        }
        // A null callback means the row is read-only.
        if (onDelete != null) {
            IconButton(onClick = onDelete) { Text("🗑") }
        }
    }
}

@Composable
private fun RateDialog(onDismiss: () -> Unit, onSave: (String, String, String) -> Unit) {
    var name by remember { mutableStateOf("") }
    var rate by remember { mutableStateOf("") }
    // Type codes stay lowercase. The rate list upper-cases them for display only.
    var type by remember { mutableStateOf("gst") }
    // An empty or unparseable rate becomes -1.0, which fails the 0..100 range. Input like "1.2.3"
    // passes the character filter but still disables Save. The onClick check repeats this gate, so
    // Save acts only while the input is valid.
    val ok = name.isNotBlank() && (rate.toDoubleOrNull() ?: -1.0) in 0.0..100.0
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Add tax rate") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Rate names are capped at 60 characters, while group names allow 80.
                OutlinedTextField(name, { name = it.take(60) }, label = { Text("Name (e.g. CGST 6%)") }, singleLine = true)
                // Only digits and dots survive, capped at 6 characters, so a sign or exponent can
                // never be typed. "100.00" is the longest value in range.
                OutlinedTextField(rate, { rate = it.filter { c -> c.isDigit() || c == '.' }.take(6) },
                    label = { Text("Rate %") }, singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Each pair is a stored code and its chip label. Only one type can be selected
                    // at a time.
                    listOf("gst" to "GST", "igst" to "IGST", "cess" to "Cess", "other" to "Other").forEach { (v, l) ->
                        FilterChipPill(label = l, selected = type == v, activeColor = primaryTeal,
                            activeBg = chipNeutralBg, onClick = { type = v })
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = { if (ok) onSave(name, rate, type) }, enabled = ok) {
            Text(stringResource(R.string.cd_save)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cd_cancel)) } },
    )
}

@Composable
private fun GroupDialog(
    components: List<TaxRateRow>,
    onDismiss: () -> Unit,
    onSave: (String, List<String>) -> Unit,
) {
    var name by remember { mutableStateOf("") }
    // Ids are appended in tap order, and that order is passed to onSave. A second tap removes the
    // id, so the list never holds duplicates.
    var picked by remember { mutableStateOf(emptyList<String>()) }
    // A group needs a name and at least one component.
    val ok = name.isNotBlank() && picked.isNotEmpty()
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Add tax group") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(name, { name = it.take(80) }, label = { Text("Group name (e.g. GST 18%)") },
                    singleLine = true)
                Text(stringResource(R.string.tx_parts), color = textSecondary, style = MaterialTheme.typography.bodySmall)
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    components.forEach { c ->
                        val sel = c.id in picked
                        FilterChipPill(
                            label = "${c.name} ${pct(c.rate)}",
                            selected = sel,
                            activeColor = primaryTeal,
                            activeBg = chipNeutralBg,
                            onClick = { picked = if (sel) picked - c.id else picked + c.id },
                        )
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = { if (ok) onSave(name, picked) }, enabled = ok) {
            Text(stringResource(R.string.cd_save)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}
