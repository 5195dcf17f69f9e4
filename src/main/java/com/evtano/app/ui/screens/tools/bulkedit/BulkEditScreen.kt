/*
 * Renders a screen for editing many product rows at once: BulkEditRoute collects BulkEditViewModel
 * state, filters the rows by the search query, and lists one BulkRowCard per row. A segmented
 * control picks one of three field groups (prices, stock, GST), and each card shows only the
 * inputs for that group. Every input cleans its text, then passes row id, field key and new value
 * to vm.set. Saving goes through vm.save, from the bottom bar or from the leave dialog. Leaving by
 * the header or system back is stopped while state.changedCount is above zero.
 */
package com.evtano.app.ui.screens.tools.bulkedit

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.BkDropdown
import com.evtano.app.ui.components.BkSegmented
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.SearchField
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.utils.Fuzzy

import org.json.JSONObject

/**
 * Keys of the per-row values this screen edits; each of the eight appears as the key argument of a
 * vm.set call in BulkRowCard.
 */
internal val FIELDS = listOf(
  "sale_price", "price_includes_tax", "purchase_price", "mrp",
  "stock", "low_stock_alert", "tax_rate_id", "hsn",
)

/**
 * Registers the route "tools/bulk-edit"; leaving the screen pops the back stack.
 */
fun NavGraphBuilder.bulkEditGraph(nav: NavController) {
  composable("tools/bulk-edit") { BulkEditRoute(onBack = { nav.popBackStack() }) }
}

/** Reads a numeric field as plain text without trailing zeros; null yields "". */
internal fun num(o: JSONObject, k: String): String {
  // org.json's isNull is true both for a missing key and for an explicit JSON null, so either case
  // gives "".
  if (o.isNull(k)) return ""
  val s = o.optString(k)
  // Parsed numbers lose trailing zeros, so "12.500" becomes "12.5" and "100.00" becomes "100";
  // text that does not parse as a number is returned as stored.
  return s.toBigDecimalOrNull()?.stripTrailingZeros()?.toPlainString() ?: s
}

/** Keeps only digits and dots, cut to [max] characters. */
private fun dec(v: String, max: Int = 12): String =
  v.filter { it.isDigit() || it == '.' }.take(max)

@Composable
fun BulkEditRoute(onBack: () -> Unit, vm: BulkEditViewModel = hiltViewModel()) {
  // Lifecycle-aware collection, so state updates stop being gathered while the screen is not at
  // least started.
  val state by vm.state.collectAsStateWithLifecycle()
  // The loading tracker stays active during both the first load and a save.
  TrackLoading("bulk-edit", state.loading || state.saving)
  // Rows are matched on name, code and the row's "hsn" value, with Int.MAX_VALUE as the third
  // argument; the list is recomputed on every recomposition from state.rows and state.query.
  val rows = Fuzzy.filter(state.rows, state.query, Int.MAX_VALUE) { listOf(it.name, it.code, it.v("hsn")) }
  // The label order must match the index in state.group: 0 is prices, 1 is stock, 2 is GST, as
  // read by the GST note below and by the when in BulkRowCard.
  val groups = listOf(
    stringResource(R.string.be_prices),
    stringResource(R.string.be_stock),
    stringResource(R.string.be_gst),
  )
  // Held with remember, so an open leave dialog is closed again after a configuration change.
  var askLeave by remember { mutableStateOf(false) }
  // Used by the header's back arrow: it asks first only when unsaved changes exist, otherwise it
  // leaves at once.
  val requestBack = {
    if (state.changedCount > 0) askLeave = true else onBack()
  }
  // System back is intercepted only while changes exist; with zero changes the normal back
  // handling runs.
  BackHandler(enabled = state.changedCount > 0) { askLeave = true }
  if (askLeave) {
    // Confirming saves and stays on the screen, the dismiss button leaves without saving, and
    // tapping outside only closes the dialog.
    AlertDialog(
      onDismissRequest = { askLeave = false },
      confirmButton = { TextButton(onClick = { askLeave = false; vm.save() }) { Text(stringResource(R.string.be_save_n, state.changedCount)) } },
      dismissButton = { TextButton(onClick = { askLeave = false; onBack() }) { Text(stringResource(R.string.be_leave)) } },
      title = { Text(stringResource(R.string.be_leave_title)) },
      text = { Text(stringResource(R.string.be_leave_text, state.changedCount)) },
    )
  }

  // imePadding lifts the whole column, including the save bar, above the on-screen keyboard.
  Column(Modifier.fillMaxSize().background(background).imePadding()) {
    EvtaNoHeader(
      title = stringResource(R.string.be_title),
      subtitle = stringResource(R.string.be_sub),
      onBack = requestBack,
      showContent = true,
    ) {
      SearchField(state.query, vm::query, stringResource(R.string.stock_search_hint), Modifier.fillMaxWidth())
    }
    LazyColumn(
      modifier = Modifier.weight(1f),
      contentPadding = PaddingValues(Dimens.pagePadding, 12.dp),
      verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
      item {
        BkSegmented(groups, state.group, { vm.group(it) }, Modifier.fillMaxWidth())
      }
      // The GST scope note appears only in the GST group.
      if (state.group == 2) {
        item {
          Text(
            stringResource(R.string.be_gst_scope),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium,
          )
        }
      }
      // The empty message is held back while loading, so it does not flash before rows arrive.
      if (!state.loading && rows.isEmpty()) {
        item {
          Text(
            stringResource(R.string.be_empty),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(vertical = 24.dp),
          )
        }
      }
      // Items are keyed by row id, so filtering or regrouping keeps each card's state tied to its
      // row.
      items(rows, key = { it.id }) { row -> BulkRowCard(row, state, vm) }
    }
    // Save bar
    Column(
      Modifier
        .background(surface)
        .navigationBarsPadding(),
    ) {
      HorizontalDivider(color = border)
      // The button is always shown; only its label changes with the count of edited rows.
      PrimaryButton(
        text = if (state.changedCount > 0) {
          stringResource(R.string.be_save_n, state.changedCount)
        } else {
          stringResource(R.string.be_save_none)
        },
        onClick = vm::save,
        modifier = Modifier.fillMaxWidth().padding(horizontal = Dimens.pagePadding, vertical = 8.dp).height(Dimens.actionButtonHeight),
        icon = AppIcons.checkCircle,
      )
    }
  }
}

@Composable
internal fun BulkRowCard(row: BulkRow, state: BulkState, vm: BulkEditViewModel) {
  // Shared minimum height, so text fields, the dropdown and the "not tracked" box line up in one
  // row.
  val inputH = 44.dp
  AppCard(padding = Dimens.cardPadding) {
    Row(verticalAlignment = Alignment.CenterVertically) {
      Text(
        text = row.name,
        color = textPrimary,
        fontWeight = FontWeight.SemiBold,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = MaterialTheme.typography.bodyMedium,
        modifier = Modifier.weight(1f),
      )
      // The "edited" tag follows row.changed as reported by the view model.
      if (row.changed) {
        Text(
          stringResource(R.string.be_edited),
          color = primaryTeal,
          fontWeight = FontWeight.SemiBold,
          style = MaterialTheme.typography.labelSmall,
          modifier = Modifier.padding(start = 6.dp),
        )
      }
    }
    Spacer(Modifier.height(8.dp))
    // Group 2 and any other value fall through to the GST inputs in the else branch.
    when (state.group) {
      0 -> {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
          // Price input is cut to digits and dots, at most 12 characters: typing "1,250.50" stores
          // "1250.50".
          BkTextField(
            row.v("sale_price"), { vm.set(row.id, "sale_price", dec(it)) },
            stringResource(R.string.be_sale), Modifier.weight(1f),
            keyboardType = KeyboardType.Decimal, prefix = stringResource(R.string.rupee_sign), minHeight = inputH,
          )
          BkTextField(
            row.v("purchase_price"), { vm.set(row.id, "purchase_price", dec(it)) },
            stringResource(R.string.be_purchase), Modifier.weight(1f),
            keyboardType = KeyboardType.Decimal, prefix = stringResource(R.string.rupee_sign), minHeight = inputH,
          )
          BkTextField(
            row.v("mrp"), { vm.set(row.id, "mrp", dec(it)) },
            stringResource(R.string.be_mrp), Modifier.weight(1f),
            keyboardType = KeyboardType.Decimal, prefix = stringResource(R.string.rupee_sign), minHeight = inputH,
          )
        }
        // The tax-inclusive toggle is offered only when state.rate(row) is above zero.
        if (state.rate(row) > 0) {
          // Tapping anywhere on the row flips the stored "1"/"0"; the checkbox itself sets the
          // value from its new checked state.
          Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.clickable {
              vm.set(row.id, "price_includes_tax", if (row.v("price_includes_tax") == "1") "0" else "1")
            },
          ) {
            Checkbox(
              checked = row.v("price_includes_tax") == "1",
              onCheckedChange = { vm.set(row.id, "price_includes_tax", if (it) "1" else "0") },
              colors = CheckboxDefaults.colors(checkedColor = primaryTeal),
            )
            Text(
              stringResource(R.string.be_with_tax),
              color = textSecondary,
              style = MaterialTheme.typography.bodySmall,
            )
          }
        }
      }

      1 -> {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
          // Stock is editable only for tracked rows; unlike dec it also keeps '-', so "-3" is
          // accepted as typed.
          if (row.track) {
            BkTextField(
              row.v("stock"),
              { vm.set(row.id, "stock", it.filter { c -> c.isDigit() || c == '.' || c == '-' }.take(12)) },
              stringResource(R.string.be_stock_qty), Modifier.weight(1f),
              keyboardType = KeyboardType.Decimal, minHeight = inputH,
            )
          } else {
            // Fills the same weight and height as the stock field, so the low-stock field keeps
            // its place.
            Box(Modifier.weight(1f).height(inputH), contentAlignment = Alignment.CenterStart) {
              Text(stringResource(R.string.be_not_tracked), color = textSecondary, style = MaterialTheme.typography.bodySmall)
            }
          }
          BkTextField(
            row.v("low_stock_alert"), { vm.set(row.id, "low_stock_alert", dec(it)) },
            stringResource(R.string.be_low), Modifier.weight(1f),
            keyboardType = KeyboardType.Decimal, minHeight = inputH,
          )
        }
      }

      else -> {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
          val gstNone = stringResource(R.string.be_gst_none)
          // Index 0 is the "none" entry, so tax i sits at option i + 1; onSelected reverses this:
          // option 0 stores "", option 3 stores taxes[2].id.
          val options = listOf(gstNone) + state.taxes.map { it.label }
          // A tax_rate_id that matches no loaded tax, including "", shows as the "none" label.
          val selectedLabel = state.taxes.firstOrNull { it.id == row.v("tax_rate_id") }?.label ?: gstNone
          BkDropdown(
            label = "",
            value = "GST $selectedLabel",
            options = options,
            onSelected = { i -> vm.set(row.id, "tax_rate_id", if (i == 0) "" else state.taxes[i - 1].id) },
            modifier = Modifier.weight(1.2f),
            minHeight = inputH,
          )
          // HSN is uppercased and reduced to letters and digits, at most 10: "ab-12 34" becomes
          // "AB1234".
          BkTextField(
            row.v("hsn"),
            { vm.set(row.id, "hsn", it.uppercase().filter(Char::isLetterOrDigit).take(10)) },
            stringResource(R.string.be_hsn), Modifier.weight(1f), minHeight = inputH,
          )
        }
      }
    }
    // A per-row error from the view model is shown under the inputs, whichever group is selected.
    row.error?.let {
      Text(
        it,
        color = danger,
        style = MaterialTheme.typography.bodySmall,
        modifier = Modifier.padding(top = 6.dp),
      )
    }
  }
}
