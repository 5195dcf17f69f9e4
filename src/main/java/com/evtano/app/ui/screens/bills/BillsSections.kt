/*
 * Supplies the bills screen's colours and lazy-list rows. Each filter maps to a chip colour pair.
 * Each invoice summary becomes a padded list item whose title and icon colours depend on whether
 * it is an estimate and on its status. invoiceItems adds one row per invoice to a lazy list scope,
 * and InvoiceRow formats the amount as Indian currency and passes the invoice id back through
 * onOpen when the row is clicked.
 */
package com.evtano.app.ui.screens.bills

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.evtano.app.R
import com.evtano.app.data.repository.InvoiceSummary
import com.evtano.app.ui.components.ChipStatus
import com.evtano.app.ui.components.InvoiceListItem
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.infoBlue
import com.evtano.app.ui.theme.infoBlueLight
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.purple
import com.evtano.app.ui.theme.purpleLight
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.successLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.warning
import com.evtano.app.ui.theme.warningLight
import com.evtano.app.invoice.IndianCurrency

/** Per-filter foreground and background colours. */
fun BillFilter.colors(): Pair<Color, Color> = when (this) {
    // The first colour is the foreground and the second the background; ALL pairs teal text with
    // the success background.
    BillFilter.ALL -> primaryTeal to successLight
    BillFilter.PAID -> textPrimary to chipNeutralBg
    BillFilter.DUE -> warning to warningLight
    BillFilter.GST -> infoBlue to infoBlueLight
    BillFilter.ESTIMATE -> purple to purpleLight
}

/** Icon colours for an invoice row based on its kind. */
private fun InvoiceSummary.iconColors(): Pair<Color, Color> = when {
    // Order matters: an estimate stays purple even when its status is DUE, and any status other
    // than DUE, such as PAID, falls through to the success colours.
    isEstimate -> purple to purpleLight
    status == ChipStatus.DUE -> warning to warningLight
    else -> success to successLight
}

/** Flat invoice list, one row per invoice, keyed by invoice id. */
fun LazyListScope.invoiceItems(invoices: List<InvoiceSummary>, onOpen: (String) -> Unit) {
    // Rows are keyed by invoice id, so they keep their state when the list is re-sorted or
    // filtered; the ids must be unique within the list, or Compose throws on the duplicate key.
    items(invoices.size, key = { invoices[it].id }) { i ->
        InvoiceRow(invoices[i], onOpen)
    }
}

@Composable
private fun InvoiceRow(inv: InvoiceSummary, onOpen: (String) -> Unit) {
    val (iconTint, iconBg) = inv.iconColors()
    InvoiceListItem(
        title = if (inv.isEstimate) stringResource(R.string.estimate_prefix, inv.number)
        else stringResource(R.string.invoice_prefix, inv.number),
        customer = inv.customer,
        dateTime = inv.dateTime,
        amount = IndianCurrency.format(inv.amount),
        status = inv.status,
        iconTint = iconTint,
        iconBackground = iconBg,
        onClick = { onOpen(inv.id) },
        modifier = Modifier
            .padding(horizontal = Dimens.pagePadding)
            .padding(bottom = Dimens.gridGap)
            ,
    )
}
