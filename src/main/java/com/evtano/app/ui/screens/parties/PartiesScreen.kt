/*
 * Draws the customers or suppliers list from PartiesViewModel state, with isSupplier switching
 * titles, labels and colours throughout. PartiesRoute shows any pending message once, and while a
 * form exists it draws only the add-party form, wired to the view model's field setters. Otherwise
 * it draws a header with search, then a lazy list of the filter row, the summary, an empty
 * placeholder and the party rows, each produced by a helper that is invoked with the list's item
 * scope, plus a floating button that opens the form. FilterRow, SummaryStrip and PartyCard are the
 * pieces those rows draw.
 */
package com.evtano.app.ui.screens.parties

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.ExtendedFab
import com.evtano.app.ui.components.SearchField
import com.evtano.app.ui.screens.due.money
import com.evtano.app.ui.screens.sale.AddCustomerActions
import com.evtano.app.ui.screens.sale.AddCustomerScreen
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.bodyStrong
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.utils.AppNotice
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * A two-digit day, English month abbreviation and two-digit year, fixed to English so the date
 * reads the same whatever the app language is.
 */
private val lastBillFormat = DateTimeFormatter.ofPattern("dd MMM yy", Locale.ENGLISH)

/**
 * Customers or suppliers (by the route's kind): search, the due filter, the summary, one card per
 * party with its WhatsApp reminder, and the add-party form.
 */
@Composable
fun PartiesRoute(
    onBack: () -> Unit,
    onParty: (String, Boolean) -> Unit,
    viewModel: PartiesViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The saved party's name is shown once and then cleared.
    LaunchedEffect(state.message) {
        // Returns early when no message is pending, so a null key shows nothing.
        val msg = state.message ?: return@LaunchedEffect
        AppNotice.show(msg); viewModel.consumeMessage()
    }

    // The add form covers the list while it is open.
    state.form?.let { f ->
        AddCustomerScreen(
            form = f,
            actions = AddCustomerActions(
                onClose = viewModel::closeForm,
                onName = viewModel::pfName, onPhone = viewModel::pfPhone,
                onWhatsapp = viewModel::pfWhatsapp, onSameWhatsapp = viewModel::pfSameWhatsapp,
                onEmail = viewModel::pfEmail, onGstin = viewModel::pfGstin,
                onAddress = viewModel::pfAddress, onPincode = viewModel::pfPincode,
                onArea = viewModel::pfArea, onCity = viewModel::pfCity,
                onState = viewModel::pfState, onSave = viewModel::saveForm,
            ),
            forSupplier = state.isSupplier,
        )
        // Returning here takes the list out of composition, so when the form closes the list is
        // built fresh and its scroll position starts over.
        return
    }

    val sup = state.isSupplier
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // These strings are resolved during composition because the reminder action runs later in a
    // click callback, where stringResource cannot be called.
    val noPhone = stringResource(R.string.no_phone_for_customer)
    val noWa = stringResource(R.string.whatsapp_not_installed)
    val shop = stringResource(R.string.app_name)
    Column(Modifier.fillMaxSize().background(background)) {
        EvtaNoHeader(
            title = stringResource(if (sup) R.string.qa_suppliers else R.string.qa_customers),
            subtitle = stringResource(if (sup) R.string.suppliers_subtitle else R.string.customers_subtitle),
            onBack = onBack,
            showActions = false,
            showContent = true,
        ) {
            SearchField(state.query, viewModel::onQueryChange, stringResource(R.string.party_search_hint), Modifier.fillMaxWidth())
        }
        Box(Modifier.fillMaxSize()) {
            // The bottom padding lets the last card scroll clear of the floating button that sits
            // over the list.
            LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = Dimens.fabClearance)) {
                item { FilterRowItem(state, sup, viewModel::onFilterChange)(this) }
                item { SummaryItem(state)(this) }
                // The empty placeholder is added after the filter and summary, so those stay
                // visible when a search or filter matches nothing.
                if (state.rows.isEmpty()) item { EmptyItem(state, sup)(this) }
                // Rows are keyed by party id, so ids must be unique within rows because the lazy
                // list rejects duplicate keys; the supplier flag is passed with each opened id.
                items(state.rows.size, key = { state.rows[it].party.id }) { index ->
                    PartyItem(state, sup, { id -> onParty(id, sup) }, scope, noPhone, context, shop, noWa)(this, index)
                }
            }
            // Aligned to the Box's bottom end, the button floats over the list instead of taking a
            // row of its own.
            ExtendedFab(
                stringResource(if (sup) R.string.add_supplier_title else R.string.add_customer_title),
                viewModel::openForm,
                Modifier.align(Alignment.BottomEnd).padding(Dimens.pagePadding),
            )
        }
    }
}

/** All / with due / GST chips; the due chip reads "to pay" for suppliers and "to collect" for customers. */
@Composable
internal fun FilterRow(selected: PartyFilter, supplier: Boolean, onSelect: (PartyFilter) -> Unit) {
    LazyRow(
        modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
        contentPadding = PaddingValues(horizontal = Dimens.pagePadding),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // One chip is made per PartyFilter entry, in declaration order, and the helper receives
        // the index.
        items(PartyFilter.entries.size) { index -> FilterRowChip(supplier, selected, onSelect)(this, index) }
    }
}

/** Party count, how many have a due, and the total due. */
@Composable
internal fun SummaryStrip(state: PartiesUiState) {
    AppCard(
        modifier = Modifier.padding(horizontal = Dimens.pagePadding).padding(top = Dimens.sectionGap),
        padding = Dimens.cardPadding,
    ) {
        Row {
            Figure(stringResource(R.string.parties_count_n), state.totalParties.toString(), textPrimary, Modifier.weight(1f))
            Figure(
                stringResource(if (state.isSupplier) R.string.filter_to_pay else R.string.filter_to_collect),
                state.withDue.toString(), textPrimary, Modifier.weight(1f),
            )
            // A positive total is shown in the danger colour for suppliers and the success colour
            // for customers, while zero or a negative total stays in the primary colour; the 1.3
            // weight gives this figure 1.3 of the row's 3.3 parts, about 39 percent, for the wider
            // money text.
            Figure(
                stringResource(R.string.total_due), money(state.totalDue),
                if (state.totalDue.signum() > 0) (if (state.isSupplier) danger else success) else textPrimary,
                Modifier.weight(1.3f),
            )
        }
    }
}

@Composable
private fun Figure(label: String, value: String, color: androidx.compose.ui.graphics.Color, modifier: Modifier) {
    // Label and value are each capped at one line so the three figures stay level.
    Column(modifier) {
        Text(label, style = MaterialTheme.typography.bodySmall, color = textSecondary, maxLines = 1)
        Text(value, style = bodyStrong, color = color, maxLines = 1)
    }
}

/**
 * One party: avatar, name, bill count and last bill date, volume, the due figure and the WhatsApp
 * reminder button.
 */
@Composable
internal fun PartyCard(row: PartyRow, supplier: Boolean, onOpen: () -> Unit, onRemind: () -> Unit, modifier: Modifier) {
    // The whole card opens the party, while the reminder button inside it takes its own taps.
    AppCard(modifier = modifier, padding = Dimens.cardPadding, onClick = onOpen) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            PartyAvatar(row.party.name, 42.dp, supplier)
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(row.party.name, style = bodyStrong, color = textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // listOfNotNull drops the last bill date when there is none, leaving only the bill
                // count and the total.
                val meta = listOfNotNull(
                    stringResource(R.string.bills_count, row.bills),
                    row.lastBill?.format(lastBillFormat),
                    money(row.total),
                ).joinToString("  ·  ")
                Text(meta, style = MaterialTheme.typography.bodySmall, color = textSecondary, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            BalanceFigure(row.due, supplier, false)
            // The reminder is offered only while something is due.
            if (row.due.signum() > 0) {
                // The reminder button takes the tap for itself, so pressing it does not also open
                // the party.
                IconButton(onClick = onRemind) {
                    Icon(AppIcons.whatsApp, stringResource(R.string.remind), Modifier.size(22.dp), tint = success)
                }
            }
        }
    }
}
