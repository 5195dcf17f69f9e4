/*
 * Shows cancelled and deleted bills from RecoverBillsViewModel state as a filterable list, with
 * tabs, period chips, a count summary and one card per bill. Every user action goes to the view
 * model: tab and days change the filter, and ask(row) only opens a confirmation.
 * The dialog is driven by state.confirm, restore() performs the write, and ask(null) closes the
 * dialog without writing. recoverGraph registers the screen under a fixed route, and back pops the
 * navigation stack.
 */
package com.evtano.app.ui.screens.tools.recover

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.EmptyView
import com.evtano.app.ui.components.FitText
import com.evtano.app.ui.components.SecondaryButton
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.dangerLight
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary
import com.evtano.app.ui.theme.warning
import com.evtano.app.invoice.IndianCurrency

// Recover Bills — cancelled and deleted bills on one list, with a restore action.

fun NavGraphBuilder.recoverGraph(nav: NavController) {
  // Callers must navigate with exactly this route string for the screen to open.
  composable("tools/recover") {
    RecoverBillsRoute(onBack = { nav.popBackStack() })
  }
}

@Composable
fun RecoverBillsRoute(onBack: () -> Unit, model: RecoverBillsViewModel = hiltViewModel()) {
  // Each new state emission recomposes the screen, and collection pauses while the lifecycle is
  // below STARTED.
  val stateHolder = model.state.collectAsStateWithLifecycle()
  val state by stateHolder
  // The loading indicator under the "recover" key stays on while the list is loading or while a
  // restore is in progress.
  TrackLoading("recover", state.loading || state.busy)
  Column(Modifier.fillMaxSize().background(background).navigationBarsPadding()) {
    EvtaNoHeader(title = stringResource(R.string.rb_title), subtitle = stringResource(R.string.rb_subtitle), onBack = onBack)
    // weight(1f) gives the list all the height left under the header, and the list composes only
    // the rows that are visible.
    LazyColumn(Modifier.weight(1f), contentPadding = PaddingValues(Dimens.pagePadding, 12.dp, Dimens.pagePadding, 24.dp),
      verticalArrangement = Arrangement.spacedBy(8.dp)) {
      // Cancelled / deleted tabs with their counts, and the note for the open tab.
      item { RecoverBillsTabsItem(model, stateHolder) }
      item { RecoverBillsHintItem(stateHolder) }
      // Period selector.
      item {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
          // Chips appear in PERIODS order (30, 90, 365, then all), and each one is compared with
          // state.days to decide the highlight.
          PERIODS.forEach { opt ->
            val selected = state.days == opt
            // Any value other than 0, 30 or 90 gets the 365 label, so a new period in PERIODS also
            // needs its own branch here.
            val label = when (opt) {
              0 -> stringResource(R.string.rb_period_all)
              30 -> stringResource(R.string.rb_period_30)
              90 -> stringResource(R.string.rb_period_90)
              else -> stringResource(R.string.rb_period_365)
            }
            // weight(1f) makes every chip the same width, and a tap sends the chip's day count to
            // days.
            Box(
              Modifier.weight(1f).clip(RoundedCornerShape(10.dp))
                .background(if (selected) MaterialTheme.colorScheme.primary else chipNeutralBg)
                .clickable { model.days(opt) }.padding(vertical = 8.dp),
              contentAlignment = Alignment.Center,
            ) {
              Text(label, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
                color = if (selected) MaterialTheme.colorScheme.onPrimary else textSecondary)
            }
          }
        }
      }

      // Summary: total matching + how many are a short-quantity problem.
      item {
        val n = state.rows.size
        // Rows with a non-empty short list are counted as problems, so 5 rows with 2 such rows
        // read as "5 found · 2 ⚠".
        val shortCount = state.rows.count { it.short.isNotEmpty() }
        Text(stringResource(R.string.rb_found, n) + if (shortCount > 0) "  ·  $shortCount ⚠" else "",
          color = textSecondary, fontWeight = FontWeight.SemiBold,
          style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.height(4.dp))
      }

      // The empty card is held back during loading so that it does not flash before the first rows
      // arrive.
      if (!state.loading && state.rows.isEmpty()) {
        item {
          AppCard {
            EmptyView(AppIcons.document, stringResource(R.string.rb_empty), stringResource(R.string.rb_empty_msg))
          }
        }
      }
      // Rows are keyed by id so each card keeps its identity when the list changes, and ids must
      // be unique because duplicate keys make LazyColumn throw.
      items(state.rows.size, key = { state.rows[it].id }) { i ->
        val row = state.rows[i]
        // The open tab says whether the rows are deleted or cancelled bills.
        val deleted = state.deleted
        // Tapping restore on a card only stores the row as pending confirmation, and nothing is
        // written until the dialog is confirmed.
        BillCard(row, deleted) { model.ask(row) }
      }
    }
  }

  // Restore confirmation (confirm-before-write).
  state.confirm?.let { row ->
    AlertDialog(
      onDismissRequest = { model.ask(null) },
      icon = { Icon(AppIcons.restore, contentDescription = null) },
      title = { Text(stringResource(R.string.rb_confirm_title, row.number)) },
      text = {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
          Text(stringResource(R.string.rb_confirm_msg))
          if (row.short.isNotEmpty()) {
            // At most three short item names are listed, so ["Rice", "Sugar", "Oil", "Salt"] shows
            // "Rice, Sugar, Oil".
            Text(stringResource(R.string.rb_confirm_short, row.short.take(3).joinToString(", ")),
              color = warning, fontWeight = FontWeight.SemiBold)
          }
        }
      },
      confirmButton = { TextButton(onClick = { model.restore() }) { Text(stringResource(R.string.rb_restore)) } },
      dismissButton = { TextButton(onClick = { model.ask(null) }) { Text(stringResource(R.string.action_cancel)) } },
    )
  }
}

/**
 * The card has an icon tile, a middle column with party, number, type and when it happened, and a
 * right column with amounts and the bill date. The restore row appears only when row.restore is
 * true.
 */
@Composable internal fun BillCard(row: RecoverRow, deleted: Boolean, onRestore: () -> Unit) {
  // Deleted bills get the danger colour for the icon tint, and cancelled bills get the neutral
  // secondary colour.
  val accent = if (deleted) danger else textSecondary
  AppCard(padding = Dimens.cardPadding) {
    Row(verticalAlignment = Alignment.Top) {
      Box(
        Modifier.size(38.dp).clip(RoundedCornerShape(10.dp))
          .background(if (deleted) dangerLight else chipNeutralBg),
        contentAlignment = Alignment.Center,
      ) {
        Icon(if (deleted) AppIcons.delete else AppIcons.document, null,
          Modifier.size(20.dp), tint = accent)
      }
      Spacer(Modifier.width(10.dp))
      Column(Modifier.weight(1f)) {
        // The party name is cut to one line with an ellipsis so the amount column keeps its space.
        Text(row.party, color = textPrimary, fontWeight = FontWeight.SemiBold,
          maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyMedium)
        // The stored type code is turned into a readable label by typeLabel, and any unrecognised
        // code shows the generic label.
        Text("${row.number} · ${row.type.typeLabel()}",
          color = textSecondary, style = MaterialTheme.typography.bodySmall,
          maxLines = 1, overflow = TextOverflow.Ellipsis)
        // When it was cancelled/deleted.
        val label = stringResource(if (deleted) R.string.rb_deleted_on else R.string.rb_cancelled_on, row.whenAt)
        Text(label, color = textTertiary, fontSize = 11.sp)
      }
      Spacer(Modifier.width(8.dp))
      Column(horizontalAlignment = Alignment.End) {
        // FitText shrinks the amount down to no smaller than 10sp so that large totals stay on the
        // card.
        FitText(IndianCurrency.format(row.amount), MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
          color = textPrimary, minFontSize = 10.sp)
        // The paid line appears only when some payment was recorded; zero or negative amounts hide
        // it.
        if (row.paid > 0) {
          Text(stringResource(R.string.rb_paid, IndianCurrency.format(row.paid)),
            color = success, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
        }
        Text(row.date, color = textTertiary, fontSize = 11.sp)
      }
    }
    // Short-quantity warning + restore action.
    if (row.restore) {
      Spacer(Modifier.height(10.dp))
      // Either the warning text or an empty spacer takes the leftover width, so the restore button
      // always sits at the right edge.
      Row(verticalAlignment = Alignment.CenterVertically) {
        if (row.short.isNotEmpty()) {
          Text(stringResource(R.string.rb_short_badge), color = warning,
            fontSize = 12.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
        } else Spacer(Modifier.weight(1f))
        SecondaryButton(stringResource(R.string.rb_restore), onRestore, Modifier.padding(start = 8.dp), icon = AppIcons.restore)
      }
    }
  }
}

// The period options, in days; 0 = all history.
internal val PERIODS = listOf(30, 90, 365, 0)

/**
 * This must be composable because stringResource only works during composition, and matching is on
 * exact lower-case codes.
 */
@Composable private fun String.typeLabel(): String = stringResource(when (this) {
  "estimate" -> R.string.rb_t_estimate
  "delivery_challan" -> R.string.rb_t_challan
  "sale_invoice" -> R.string.rb_t_sale_invoice
  "sale_order" -> R.string.rb_t_sale_order
  "purchase_bill" -> R.string.rb_t_purchase_bill
  "purchase_order" -> R.string.rb_t_purchase_order
  "sale_return" -> R.string.rb_t_sale_return
  "purchase_return" -> R.string.rb_t_purchase_return
  "proforma_invoice" -> R.string.rb_t_proforma
  else -> R.string.rb_t_other
})
