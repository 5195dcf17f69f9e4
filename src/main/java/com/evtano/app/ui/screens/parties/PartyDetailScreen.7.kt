package com.evtano.app.ui.screens.parties

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import java.math.BigDecimal

// Lays out the party's information, GST, address, balance, bank and notes sections.
@Composable
internal fun Details(state: PartyDetailUiState, onRetry: () -> Unit) {
    // Without a party nothing is drawn, not even the retry card.
    val party = state.party ?: return
    val d = state.detail
    val none = stringResource(R.string.none_dash)
    val strong = textPrimary
    Column(
        Modifier.padding(horizontal = Dimens.pagePadding).padding(top = 12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // The retry card appears only when the detail failed to load. The sections below still
        // render from the party summary, with dashes where only the detail has a value.
        if (d == null && state.detailFailed) {
            AppCard(padding = Dimens.cardPadding) {
                Text(
                    stringResource(R.string.party_details_failed),
                    color = textSecondary, style = MaterialTheme.typography.bodyMedium
                )
                TextButton(onClick = onRetry) { Text(stringResource(R.string.retry)) }
            }
        }

        Section(AppIcons.profile, stringResource(R.string.party_info)) {
            Line(stringResource(R.string.party_name), party.name)
            // A loaded detail value wins even when it is blank. Only a null detail value falls
            // back to the party summary, so a blank detail phone shows the dash.
            Line(
                stringResource(R.string.phone),
                (d?.phone ?: party.phone).orEmpty().ifBlank { none })
            Line(stringResource(R.string.whatsapp), d?.whatsapp?.takeIf { it.isNotBlank() } ?: none)
            Line(stringResource(R.string.email), (d?.email ?: party.email).orEmpty().ifBlank { none })
            d?.contactPerson?.takeIf { it.isNotBlank() }?.let { Line(stringResource(R.string.contact_person), it) }
            d?.category?.takeIf { it.isNotBlank() }?.let { Line(stringResource(R.string.category), it) }
        }

        Section(AppIcons.gstDoc, stringResource(R.string.gst_and_pan)) {
            val g = d?.gstin ?: party.gstin
            // Whether a GSTIN is present is judged on the same detail-or-party value shown below.
            Line(stringResource(R.string.gst_type), gstType(d?.gstType.orEmpty(), !g.isNullOrBlank()))
            Line(stringResource(R.string.gstin), g.orEmpty().ifBlank { none })
            Line(stringResource(R.string.pan_label), d?.pan?.takeIf { it.isNotBlank() } ?: none)
            Line(stringResource(R.string.state), party.stateName.orEmpty().ifBlank { none })
        }

        Section(AppIcons.location, stringResource(R.string.address_title)) {
            Line(stringResource(R.string.billing_address), (d?.billing ?: party.address).orEmpty().ifBlank { none })
            Line(stringResource(R.string.shipping_address), d?.shipping?.takeIf { it.isNotBlank() } ?: none)
        }

        Section(AppIcons.wallet, stringResource(R.string.balance_details)) {
            val openVal = d?.let {
                when {
                    // signum() is used because BigDecimal equality depends on scale, so 0.00 still
                    // counts as zero here. A zero balance then shows the amount with no pay or
                    // collect direction.
                    it.openingBalance.signum() == 0 -> money(BigDecimal.ZERO)
                    else -> money(it.openingBalance) + " · " + stringResource(
                        if (it.openingPayable) R.string.to_pay else R.string.to_collect
                    )
                }
            } ?: none
            Line(stringResource(R.string.opening_balance), openVal)
            Line(
                stringResource(R.string.credit_period),
                d?.creditDays?.takeIf { it > 0 }?.let { stringResource(R.string.days_n, it) } ?: none)
            Line(
                stringResource(R.string.credit_limit),
                d?.creditLimit?.takeIf { it.signum() > 0 }?.let { money(it) } ?: none)
        }

        // This section is left out unless the detail is loaded and has a bank or UPI value.
        if (d != null && (d.bank.isNotBlank() || d.upi.isNotBlank())) {
            Section(AppIcons.bank, stringResource(R.string.bank_details)) {
                if (d.bank.isNotBlank()) Line(stringResource(R.string.bank_label), d.bank)
                if (d.upi.isNotBlank()) Line(stringResource(R.string.upi_id_label), d.upi)
            }
        }

        if (d != null && d.notes.isNotBlank()) {
            Section(AppIcons.notes, stringResource(R.string.notes_title)) {
                Text(
                    d.notes, color = strong,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }

    }
}
