package com.evtano.app.ui.screens.returns

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evtano.app.R
import com.evtano.app.data.repository.ReturnDoc
import com.evtano.app.data.repository.ReturnKind
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.EmptyState
import com.evtano.app.ui.components.FilterChipPill
import com.evtano.app.ui.components.SecondaryButton
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.warning
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.invoice.IndianCurrency

import java.math.BigDecimal
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Pinned to English so month abbreviations stay the same on every device locale. The pattern gives
 * a two-digit day, a short month name and a two-digit year.
 */
private val dateFormat = DateTimeFormatter.ofPattern("dd MMM yy", Locale.ENGLISH)

/** Money text via [IndianCurrency]. */
private fun money(v: BigDecimal): String = IndianCurrency.format(v.toDouble(), true)

/**
 * Returns / credit notes — Sales Return or Purchase Return by tab. Tapping one opens detail + Delete.
 */
@Composable
fun ReturnsRoute(onBack: () -> Unit, vm: ReturnsViewModel = hiltViewModel()) {
    val ui by vm.uiState.collectAsStateWithLifecycle()
    // The busy flag is reported under its own key, so this screen's loading state is tracked apart
    // from other screens.
    TrackLoading("returns-busy", ui.busy)
    ReturnsScreen(state = ui, onBack = onBack, vm = vm)
}

@Composable
fun ReturnsScreen(state: ReturnsUiState, onBack: () -> Unit, vm: ReturnsViewModel) {
    Column(
        Modifier.fillMaxSize().background(background).navigationBarsPadding(),
    ) {
        EvtaNoHeader(
            stringResource(R.string.returns_title),
            stringResource(R.string.returns_sub),
            onBack = onBack,
        )

        Row(
            Modifier.padding(horizontal = Dimens.pagePadding).padding(top = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Exactly one chip is highlighted, the one matching the current kind. Tapping a chip
            // hands the switch to the view model.
            FilterChipPill(
                stringResource(R.string.sales_return), state.kind == ReturnKind.SALE, primaryTeal, chipNeutralBg,
            ) { vm.setKind(ReturnKind.SALE) }
            FilterChipPill(
                stringResource(R.string.purchase_return), state.kind == ReturnKind.PURCHASE, primaryTeal, chipNeutralBg,
            ) { vm.setKind(ReturnKind.PURCHASE) }
        }

        // Header line: count · total refund/credit.
        val total = state.rows.fold(BigDecimal.ZERO) { acc, r -> acc.add(r.grandTotal) }
        // The count and total cover only the rows for the selected kind. The fold starts at zero,
        // so an empty list gives a total of zero, not an error.
        Text(
            stringResource(R.string.returns_count_total, state.rows.size, money(total)),
            color = textSecondary, style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.padding(horizontal = Dimens.pagePadding)
                .padding(top = 10.dp, bottom = 4.dp),
        )

        LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = Dimens.pageBottomPadding),
        ) {
            // The empty state is a list item rather than a replacement for the list. Because of
            // this, the header line above still shows a count of 0 and a zero total.
            if (state.rows.isEmpty()) {
                item { EmptyState(title = stringResource(R.string.no_returns), message = stringResource(R.string.no_returns_hint)) }
            }
            // Rows are keyed by id, so ids must be unique within the list, since Compose rejects
            // duplicate keys. Keys also keep each card attached to its own return when the list
            // changes.
            items(state.rows.size, key = { state.rows[it].id }) { i ->
                // One list row — number, party · original bill, and the refund/credit amount.
                val doc = state.rows[i]
                AppCard(onClick = { vm.open(doc) }) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text(doc.number, color = textPrimary, style = MaterialTheme.typography.titleSmall)
                            // Blank parts are dropped before joining, so a missing party or
                            // reference never leaves a stray "·". The "against bill" text is only
                            // added when the reference is non-blank.
                            Text(
                                listOf(doc.partyName, doc.date.format(dateFormat), doc.reference.takeIf { it.isNotBlank() }?.let { stringResource(R.string.against_bill, it) } ?: "")
                                    .filterNot { it.isBlank() }.joinToString("  ·  "),
                                color = textSecondary, style = MaterialTheme.typography.bodySmall,
                                maxLines = 1, overflow = TextOverflow.Ellipsis,
                            )
                        }
                        Text(
                            money(doc.grandTotal), fontWeight = FontWeight.Bold, color = primaryTeal,
                            style = MaterialTheme.typography.titleSmall,
                        )
                    }
                }
            }
        }

    }

    // The sheet is shown while a return is open, and dismissing it clears the selection. Delete
    // from the sheet only raises the confirmation flag; nothing is removed until the dialog is
    // confirmed.
    state.open?.let { doc -> ReturnSheet(doc = doc, onDismiss = { vm.open(null) }, onDelete = { vm.askDelete(true) }) }
    if (state.confirmDelete) {
        // The dialog is declared after the sheet, so when both are active it is composed later
        // than the sheet. Cancelling or dismissing it only lowers the flag.
        AlertDialog(
            onDismissRequest = { vm.askDelete(false) },
            confirmButton = { TextButton(onClick = vm::confirmDelete) { Text(stringResource(R.string.delete_bill)) } },
            dismissButton = { TextButton(onClick = { vm.askDelete(false) }) { Text(stringResource(android.R.string.cancel)) } },
            title = { Text(stringResource(R.string.delete_return_title)) },
            text = { Text(stringResource(R.string.delete_return_msg)) },
        )
    }
}

/** The selected return — details + Delete. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ReturnSheet(doc: ReturnDoc, onDismiss: () -> Unit, onDelete: () -> Unit) {
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = surface) {
        Column(
            Modifier.padding(horizontal = Dimens.pagePadding).padding(bottom = 16.dp).navigationBarsPadding(),
        ) {
            Text(doc.number, color = textPrimary, style = MaterialTheme.typography.titleLarge)
            Text(
                listOf(doc.partyName, doc.date.format(dateFormat), doc.reference.takeIf { it.isNotBlank() }?.let { stringResource(R.string.against_bill, it) } ?: "")
                    .filterNot { it.isBlank() }.joinToString("  ·  "),
                color = textSecondary, style = MaterialTheme.typography.bodySmall,
            )
            // This warning appears only for note-only returns.
            if (doc.noteOnly) {
                Text(
                    stringResource(R.string.note_only_hint),
                    color = warning, fontSize = 12.sp, modifier = Modifier.padding(top = 4.dp),
                )
            }

            Spacer(Modifier.height(8.dp))
            AppCard(padding = Dimens.cardPadding) {
                DocSummaryRows(doc)
            }
            // The notes line is skipped when the notes are blank, which avoids an empty padded
            // gap.
            if (doc.notes.isNotBlank()) {
                Text(doc.notes, color = textSecondary, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 6.dp))
            }

            Spacer(Modifier.height(10.dp))
            SecondaryButton(
                stringResource(R.string.delete_bill), onClick = onDelete,
                modifier = Modifier.fillMaxWidth(), icon = AppIcons.delete,
            )
        }
    }
}
