package com.evtano.app.ui.screens.quotation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.data.repository.DocType
import com.evtano.app.data.repository.Quotation
import com.evtano.app.data.repository.QuotationStatus
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.FitText
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.SecondaryButton
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.screens.invoice.CancelSheet
import com.evtano.app.ui.screens.invoice.DeleteSheet
import com.evtano.app.ui.screens.invoice.DocMenuItem
import com.evtano.app.ui.screens.invoice.DocPageInfo
import com.evtano.app.ui.screens.invoice.DocPageScaffold
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.bodyStrong
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.infoBlue
import com.evtano.app.ui.theme.moneyLarge
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.successLight
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.invoice.IndianCurrency
import java.math.BigDecimal
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Month names are always English, whatever the device locale, so dates read the same on every
 * phone: a two-digit day, a three-letter month and a four-digit year.
 */
private val dateFormat = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)
/**
 * IndianCurrency.format takes a Double, so the BigDecimal amount is converted before formatting.
 */
private fun money(v: BigDecimal) = IndianCurrency.format(v.toDouble(), true)

@Composable
fun QuotationDetailRoute(
    onBack: () -> Unit,
    onConvert: (String) -> Unit,
    onOpenInvoice: (String) -> Unit,
    onEdit: (String) -> Unit = {},
    onCancel: (String, String) -> Unit = { _, _ -> },
    onSettings: () -> Unit = {},
    onShare: () -> Unit = {},
    onConvertPurchase: (String) -> Unit = {},
    model: QuotationDetailViewModel = hiltViewModel()
) {
    val state by model.uiState.collectAsStateWithLifecycle()
    val pdf by model.engine.preview.collectAsStateWithLifecycle()
    // Keyed on closed, so onBack fires once when closed turns true, not on every recomposition.
    LaunchedEffect(state.closed) { if (state.closed) onBack() }
    TrackLoading("quote-open", state.loading)
    TrackLoading("quote-pdf", state.busy)
    val q = state.quotation
    // True while the quotation is still null, so labels fall back to the estimate wording until it
    // loads.
    val estimate = q == null || q.docType == DocType.ESTIMATE
    var deleting by remember { mutableStateOf(false) }
    var cancelling by remember { mutableStateOf(false) }

    DocPageScaffold(
        engine = model.engine,
        number = q?.number?.let { if (estimate) stringResource(R.string.quotation_prefix, it) else it }
            ?: stringResource(R.string.qa_quotation),
        customerName = q?.customerName.orEmpty(),
        loading = state.loading,
        notFoundRes = R.string.quotation_not_found,
        busy = state.busy,
        info = q?.let { qq ->
            val (label, color) = when {
                // Converted is checked before expired, so a converted document that has passed its
                // validity still shows as converted.
                qq.status == QuotationStatus.CONVERTED -> R.string.status_converted to success
                qq.expired -> R.string.status_expired to danger
                else -> R.string.status_open to infoBlue
            }
            DocPageInfo(qq.customerName, state.phone, qq.grandTotal, label, color)
        },
        pdfBitmap = pdf,
        onBack = onBack,
        onEdit = { q?.let { onEdit(it.id) } },
        onShare = onShare,
        onCancel = q?.takeIf { it.status != QuotationStatus.CONVERTED }
            ?.let { { onCancel(it.id, it.docType.name) } },
        onDelete = { deleting = true },
        // Header menu: Excel export, settings, and cancel while the document is not converted.
        menuItems = buildList {
            add(DocMenuItem(stringResource(R.string.share_excel), onClick = model::shareExcel))
            add(DocMenuItem(stringResource(R.string.inv_settings), onClick = onSettings))
            // The cancel entry needs a loaded, unconverted document, the same rule as the onCancel
            // handler above.
            if (q != null && q.status != QuotationStatus.CONVERTED) {
                add(DocMenuItem(
                    if (estimate) stringResource(R.string.qp_cancel)
                    else stringResource(R.string.qp_cancel_doc, stringResource(q.docType.title)),
                    tone = danger,
                    onClick = { cancelling = true },
                ))
            }
        },
        banner = if (state.justSaved && q != null) {
            { SavedBanner(q) }
        } else null,
        actions = q?.let { qq ->
            {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap),
                    verticalAlignment = Alignment.Top,
                ) {
                    SecondaryButton(
                        stringResource(R.string.inv_send_wa), onClick = model::whatsapp, icon = AppIcons.whatsApp,
                        modifier = Modifier
                            .weight(1f)
                            .height(Dimens.actionButtonHeight),
                    )
                    // Branch order matters. A converted document with an invoice id links to that
                    // invoice. An unconverted supplier document converts to a purchase, and any
                    // other unconverted document converts to an invoice. A converted document with
                    // no invoice id gets no primary button, so the WhatsApp button takes the whole
                    // row.
                    when {
                        qq.status == QuotationStatus.CONVERTED && qq.convertedInvoiceId != null ->
                            PrimaryButton(stringResource(R.string.view_invoice),
                                onClick = { onOpenInvoice(qq.convertedInvoiceId) }, icon = AppIcons.checkCircle,
                                modifier = Modifier
                                    .weight(1f)
                                    .height(Dimens.actionButtonHeight),
                            )
                        qq.docType.forSupplier && qq.status != QuotationStatus.CONVERTED ->
                            PrimaryButton(stringResource(R.string.qp_convert_purchase),
                                onClick = { onConvertPurchase(qq.id) }, icon = AppIcons.invoiceAdd,
                                modifier = Modifier
                                    .weight(1f)
                                    .height(Dimens.actionButtonHeight),
                            )
                        qq.status != QuotationStatus.CONVERTED ->
                            PrimaryButton(stringResource(R.string.qp_convert),
                                onClick = { onConvert(qq.id) }, icon = AppIcons.invoiceAdd,
                                modifier = Modifier
                                    .weight(1f)
                                    .height(Dimens.actionButtonHeight),
                            )
                    }
                }
            }
        },
    )

    // The sheet needs a loaded quotation; while q is null, setting deleting has no visible effect.
    if (deleting && q != null) {
        val convertedAlready = q.status == QuotationStatus.CONVERTED
        // Archive is offered only for unconverted documents. It closes this sheet and opens the
        // cancel sheet, so archiving goes through the same cancel confirmation.
        DeleteSheet(
            archiveOnly = false,
            onDismiss = { deleting = false },
            onArchive = if (convertedAlready) null else
                { { deleting = false; cancelling = true } },
            onDelete = { deleting = false; model.run("delete") },
            textRes = R.string.qp_del_text,
        )
    }
    // Not gated on q. If the quotation is null, estimate is true and the estimate wording is used.
    if (cancelling) {
        CancelSheet(
            onDismiss = { cancelling = false },
            textRes = if (estimate) R.string.qp_cancel_text
                      else R.string.qp_cancel_doc_text,
            null,
            confirmRes = if (estimate) R.string.qp_cancel else R.string.inv_cancel_short,
            onConfirm = { cancelling = false; model.run("cancel") },
        )
    }
}

// Confirmation card shown right after the document has been saved.
@Composable
private fun SavedBanner(q: Quotation) {
    AppCard(
        Modifier.padding(bottom = 10.dp),
        Dimens.cardPadding,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier
                    .size(44.dp)
                    .clip(CircleShape)
                    .background(successLight),
                contentAlignment = Alignment.Center,
            ) {
                Icon(AppIcons.checkCircle, null,
                    tint = success,
                    modifier = Modifier.size(28.dp))
            }
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    if (q.docType == DocType.ESTIMATE) stringResource(R.string.quotation_saved)
                    else stringResource(R.string.doc_saved, stringResource(q.docType.title)),
                    color = success,
                    style = bodyStrong.copy(
                        fontSize = 17.sp),
                )
                Text(
                    stringResource(R.string.invoice_saved_sub, q.number,
                        q.date.format(dateFormat)),
                    color = textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // Weight 0.9 against the text column's 1 gives the amount slightly less than half the
            // row beside the 44dp icon and its spacer.
            FitText(
                money(q.grandTotal),
                modifier = Modifier.weight(0.9f),
                style = moneyLarge,
                color = primaryTeal,
                textAlign = TextAlign.End,
            )
        }
    }
}
