/*
 * Shows a searchable list of quotations or other document types. The route composable collects the
 * view model's UI state and passes it, with callbacks, to a stateless screen composable. The
 * screen draws, in order, a header with a search field, type chips (only for non-estimate types),
 * status filter chips, three stat cards, a section title and the rows, with an extended button on
 * top. Query, filter and type changes go back to the view model, while back, new and open go to
 * the caller. The current type picks the wording, the empty-state message and whether type chips
 * appear.
 */
package com.evtano.app.ui.screens.quotation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.data.repository.DocType
import com.evtano.app.data.repository.QuotationStatus
import com.evtano.app.ui.components.ChipStatus
import com.evtano.app.ui.components.EmptyState
import com.evtano.app.ui.components.ExtendedFab
import com.evtano.app.ui.components.FilterChipPill
import com.evtano.app.ui.components.InvoiceListItem
import com.evtano.app.ui.components.SearchField
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.StatCard
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.dangerLight
import com.evtano.app.ui.theme.infoBlue
import com.evtano.app.ui.theme.infoBlueLight
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.purple
import com.evtano.app.ui.theme.purpleLight
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.successLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.invoice.IndianCurrency
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Locale.ENGLISH keeps month abbreviations the same whatever the device language.
 * DateTimeFormatter is immutable and thread-safe, so this one shared instance serves every row.
 */
internal val dateFormat = DateTimeFormatter.ofPattern("dd MMM yy", Locale.ENGLISH)

@Composable
fun QuotationsRoute(
    onBack: () -> Unit,
    onNew: (com.evtano.app.data.repository.DocType) -> Unit,
    onOpen: (String) -> Unit,
    model: QuotationsViewModel = hiltViewModel(),
) {
    // The delegated state is re-read on each recomposition, and collection pauses while the
    // lifecycle is below STARTED.
    val state by model.uiState.collectAsStateWithLifecycle()
    // The new-document lambda reads state.type when it is clicked, so onNew gets the type
    // currently shown rather than the type from an earlier composition.
    QuotationsScreen(state, model::onQueryChange, model::onFilterChange, onBack, {
        onNew(state.type)
    }, onOpen, model::setType)
}

@Composable
fun QuotationsScreen(
    state: QuotationsUiState,
    onQuery: (String) -> Unit,
    onFilter: (QuoteFilter) -> Unit,
    onBack: () -> Unit,
    onNew: () -> Unit,
    onOpen: (String) -> Unit,
    onType: (com.evtano.app.data.repository.DocType) -> Unit = {},
) {
    // Every label choice below branches on this flag: quotation wording for ESTIMATE, generic
    // document wording for every other type.
    val isEst = state.type == com.evtano.app.data.repository.DocType.ESTIMATE
    // This is a composable lambda because stringResource can only be called during composition. n
    // fills the count placeholder in either plural-free string.
    val countLabel: @Composable (Int) -> String = { n ->
        if (isEst) stringResource(R.string.quotes_count, n) else stringResource(R.string.docs_count, n)
    }

    Column(Modifier.fillMaxSize().background(background).navigationBarsPadding()) {
        EvtaNoHeader(
            title = stringResource(state.type.title),
            subtitle = stringResource(if (isEst) R.string.quotation_subtitle else R.string.docs_subtitle),
            onBack = onBack,
            showContent = true,
        ) {
            SearchField(
                value = state.query,
                onValueChange = onQuery,
                placeholder = stringResource(R.string.quote_search_hint),
                modifier = Modifier.fillMaxWidth(),
            )
        }

        // The Box lets the button overlay the list. imePadding lifts both above the keyboard while
        // the search field has focus.
        Box(Modifier.fillMaxSize().imePadding()) {
            // The bottom padding lets the last row scroll clear of the floating button instead of
            // being hidden under it.
            LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = Dimens.fabClearance)) {
                // Type chips appear only in generic document mode. ESTIMATE is filtered out of
                // them, so the estimate list and the other document lists cannot be switched
                // between from here.
                if (!isEst) {
                    item {
                        // Type quick-picks.
                        LazyRow(
                            Modifier.fillMaxWidth().padding(top = 12.dp),
                            contentPadding = PaddingValues(horizontal = Dimens.pagePadding),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            items(DocType.entries.filter { it != DocType.ESTIMATE }) { t ->
                                FilterChipPill(
                                    label = stringResource(t.title),
                                    selected = t == state.type,
                                    activeColor = primaryTeal, activeBg = chipNeutralBg,
                                    onClick = { onType(t) },
                                )
                            }
                        }
                    }
                }
                item {
                    LazyRow(
                        Modifier.fillMaxWidth().padding(top = 12.dp),
                        contentPadding = PaddingValues(horizontal = Dimens.pagePadding),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        items(QuoteFilter.entries) { f ->
                            val color = when (f) {
                                // OPEN, CONVERTED and EXPIRED each get their own accent. Any other
                                // filter falls back to teal text on the neutral background.
                                QuoteFilter.OPEN -> infoBlue; QuoteFilter.CONVERTED -> success; QuoteFilter.EXPIRED -> danger; else -> primaryTeal
                            }
                            val bg = when (f) {
                                QuoteFilter.OPEN -> infoBlueLight; QuoteFilter.CONVERTED -> successLight; QuoteFilter.EXPIRED -> dangerLight; else -> chipNeutralBg
                            }
                            FilterChipPill(
                                label = stringResource(f.label),
                                selected = f == state.filter,
                                activeColor = color, activeBg = bg,
                                onClick = { onFilter(f) },
                            )
                        }
                    }
                }

                item {
                    // IntrinsicSize.Max together with fillMaxHeight on each card makes all three
                    // cards as tall as the tallest one, for example when one label wraps to two
                    // lines. weight(1f) splits the width into equal thirds.
                    Row(
                        Modifier.fillMaxWidth().height(IntrinsicSize.Max).padding(horizontal = Dimens.pagePadding).padding(top = Dimens.sectionGap),
                        horizontalArrangement = Arrangement.spacedBy(Dimens.gridGap),
                    ) {
                        // Totals are converted to Double for IndianCurrency.format and shown
                        // without the currency symbol, unlike the amount on each row.
                        StatCard(stringResource(if (isEst) R.string.open_quotes else R.string.status_open), IndianCurrency.format(state.openValue.toDouble()), countLabel(state.openCount), AppIcons.quotation, infoBlue, infoBlueLight, modifier = Modifier.weight(1f).fillMaxHeight())
                        StatCard(stringResource(R.string.filter_converted), IndianCurrency.format(state.convertedValue.toDouble()), countLabel(state.convertedCount), AppIcons.checkCircle, success, successLight, modifier = Modifier.weight(1f).fillMaxHeight())
                        // The third card uses the this_month_purchase label with month totals for
                        // every type, estimates included.
                        StatCard(stringResource(R.string.this_month_purchase), IndianCurrency.format(state.monthValue.toDouble()), countLabel(state.monthCount), AppIcons.calendar, purple, purpleLight, modifier = Modifier.weight(1f).fillMaxHeight())
                    }
                }

                item {
                    Text(
                        stringResource(if (isEst) R.string.all_quotations else state.type.title),
                        modifier = Modifier.padding(horizontal = Dimens.pagePadding).padding(top = 18.dp, bottom = 8.dp),
                        color = textPrimary, style = MaterialTheme.typography.titleLarge,
                    )
                }

                // With no rows, hasAny decides the message. If it is true, documents exist but the
                // query or filter excludes them all, so a no-match message is shown. Otherwise a
                // first-use message is shown, and for non-estimates it names the current type.
                if (state.rows.isEmpty()) item {
                    if (state.hasAny) {
                        EmptyState(stringResource(R.string.no_quote_match), stringResource(R.string.no_invoices_hint))
                    } else if (isEst) {
                        EmptyState(stringResource(R.string.no_quotes_yet), stringResource(R.string.no_quotes_hint))
                    } else {
                        EmptyState(stringResource(R.string.no_docs_yet, stringResource(state.type.title)), stringResource(R.string.no_docs_hint))
                    }
                }

                // Keying by id keeps each row's identity across filter and query changes, so
                // Compose reuses the right item state. LazyColumn requires keys to be unique, so
                // two rows sharing an id would throw.
                items(state.rows, key = { it.id }) { q ->
                    val (status, color, bg) = when {
                        // CONVERTED is checked before expiry, so a converted quotation past its
                        // validity still shows as converted. Only unconverted rows can show as
                        // expired, and everything else shows as open.
                        q.status == QuotationStatus.CONVERTED -> Triple(ChipStatus.CONVERTED, success, successLight)
                        q.expired -> Triple(ChipStatus.EXPIRED, danger, dangerLight)
                        else -> Triple(ChipStatus.OPEN, infoBlue, infoBlueLight)
                    }
                    InvoiceListItem(
                        title = q.number,
                        customer = q.customerName,
                        dateTime = "${q.date.format(dateFormat)}  ·  ${stringResource(R.string.valid_till_short, q.validTill.format(dateFormat))}",
                        amount = IndianCurrency.format(q.grandTotal.toDouble(), withSymbol = true),
                        status = status, iconTint = color, iconBackground = bg,
                        onClick = { onOpen(q.id) },
                        modifier = Modifier.padding(horizontal = Dimens.pagePadding, vertical = 5.dp),
                        icon = AppIcons.quotation,
                    )
                }
            }

            // The button is declared after the LazyColumn inside the Box, so it is drawn on top of
            // the list at the bottom end. Its label names the current type outside estimate mode.
            ExtendedFab(
                text = if (isEst) stringResource(R.string.new_quotation) else stringResource(R.string.new_doc, stringResource(state.type.title)),
                onClick = onNew,
                modifier = Modifier.align(Alignment.BottomEnd).padding(Dimens.pagePadding),
            )
        }
    }
}
