package com.evtano.app.ui.screens.parties

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.evtano.app.R
import com.evtano.app.ui.components.EmptyState
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.SecondaryButton
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.screens.home.FeedRange
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.surface

// The screen composable that lays out the party header, tabs, feed list and action buttons.
@Composable
fun PartyDetailScreen(
    state: PartyDetailUiState,
    onBack: () -> Unit,
    onNavigate: (String) -> Unit,
    onTab: (Int) -> Unit,
    onRange: (FeedRange) -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onRetry: () -> Unit,
    onReceive: () -> Unit,
    onStatement: () -> Unit,
    onFooter: () -> Unit = {},
) {
    val party = state.party
    val supplier = state.isSupplier

    Column(Modifier.fillMaxSize().background(background)) {
        // Edit and delete actions are passed only when a party exists, so they cannot act on a
        // missing record.
        EvtaNoHeader(
            title = party?.name.orEmpty(),
            subtitle = if (supplier) stringResource(R.string.party_supplier)
            else stringResource(R.string.party_customer),
            onBack = onBack,
            actions = if (party == null) null else {
                {
                    HeaderIcon(AppIcons.edit, stringResource(R.string.edit), onEdit)
                    HeaderIcon(AppIcons.delete, stringResource(R.string.delete), onDelete)
                }
            },
        )

        if (party == null) {
            // While loading, only the header shows; the not-found message appears only once
            // loading has finished.
            if (!state.loading) EmptyState(stringResource(R.string.customer_not_found), "")
            // Returning here skips both the list and the action bar when no party is loaded. It
            // also smart-casts party to non-null below, so launchNewAction always receives a
            // loaded party.
            return@Column
        }

        // weight(1f) lets the list fill the leftover height, keeping the action bar pinned at the
        // bottom.
        LazyColumn(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentPadding = PaddingValues(bottom = 16.dp),
        ) {
            item { SummaryCard(state, onStatement) { onFooter() } }
            item { TabBar(state, onTab) }
            // Tab 0 is the transaction feed; every other tab index shows the retry card instead.
            if (state.tab == 0) {
                item { RangeChips(state, onRange) }
                if (state.rows.isEmpty()) {
                    item {
                        EmptyState(
                            title = stringResource(R.string.no_transactions),
                            message = stringResource(R.string.all_history_shown_here),
                            icon = AppIcons.transactions,
                        )
                    }
                }
                // Keys must be unique within the list. Prefixing the kind name keeps rows of
                // different kinds that share an id from colliding.
                items(state.rows.size, key = { index -> "${state.rows[index].kind.name}${state.rows[index].id}" }) { index ->
                    FeedRow(state, state.rows[index], onNavigate)
                }
            } else {
                item { RetryCard(state, onRetry) }
            }
        }

        // Action bar
        Column(
            Modifier.background(surface).navigationBarsPadding(),
        ) {
            HorizontalDivider(color = border)
            Row(
                modifier = Modifier.padding(horizontal = Dimens.pagePadding, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap),
            ) {
                // Suppliers get no receive-payment button, so the primary button's weight makes it
                // span the full row.
                if (!supplier) {
                    SecondaryButton(
                        text = stringResource(R.string.receive_payment),
                        onClick = onReceive,
                        modifier = Modifier.weight(1f).height(Dimens.actionButtonHeight),
                    )
                }
                PrimaryButton(
                    text = if (supplier) stringResource(R.string.new_purchase)
                    else stringResource(R.string.new_sale),
                    onClick = { launchNewAction(onNavigate, supplier, party) },
                    modifier = Modifier.weight(1f).height(Dimens.actionButtonHeight),
                    icon = AppIcons.add,
                )
            }
        }
    }
}
