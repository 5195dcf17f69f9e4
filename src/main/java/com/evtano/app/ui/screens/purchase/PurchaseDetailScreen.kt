/*
 * Shows one purchase bill from PurchaseDetailViewModel state and hands it to the shared document
 * page scaffold. The route collects the UI state and the engine's preview bitmap, works out a
 * status label and colour, and passes both with the page actions to DocPageScaffold. Three local
 * flags decide which bottom sheet is open: delete, cancel or payment history. Delete and cancel
 * end in viewModel.run with a string command. When state.closed turns true the route calls onBack.
 * A saved banner shows above the picture only while justSaved is set, and the buttons under the
 * details depend on whether a balance is still owed to a known supplier.
 */
package com.evtano.app.ui.screens.purchase

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.data.repository.Purchase
import com.evtano.app.data.repository.PurchaseStatus
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.FitText
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.SecondaryButton
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.screens.invoice.DocMenuItem
import com.evtano.app.ui.screens.invoice.DocPageInfo
import com.evtano.app.ui.screens.invoice.DocPageScaffold
import com.evtano.app.ui.screens.invoice.CancelSheet
import com.evtano.app.ui.screens.invoice.DeleteSheet
import com.evtano.app.ui.screens.invoice.PaymentHistorySheet
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.bodyStrong
import com.evtano.app.invoice.IndianCurrency
import java.math.BigDecimal
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Locale.ENGLISH keeps the abbreviated month names in English whatever the device language, so the
 * banner date always reads as two-digit day, short month and four-digit year.
 */
private val dateFormat = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)

private fun money(v: BigDecimal): String = IndianCurrency.format(v.toDouble(), true)

@Composable
fun PurchaseDetailRoute(
    onBack: () -> Unit,
    onNewPurchase: () -> Unit,
    onEdit: (String) -> Unit = {},
    onOpen: (String) -> Unit = {},
    onRecordPayment: (supplierId: String, purchaseId: String) -> Unit = { _, _ -> },
    onSettings: () -> Unit = {},
    onDuplicate: () -> Unit = {},
    viewModel: PurchaseDetailViewModel = hiltViewModel(),
) {
    // With lifecycle-aware collection, the flow is only collected while the screen's lifecycle is
    // at least STARTED.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val preview by viewModel.engine.preview.collectAsStateWithLifecycle()
    // Keyed on state.closed, so onBack fires once when the flag flips to true; later
    // recompositions with closed still true do not call it again.
    LaunchedEffect(state.closed) { if (state.closed) onBack() }
    // Loading and busy are tracked under separate keys, so opening the purchase and the busy work
    // are reported apart.
    TrackLoading("purchase-open", state.loading)
    TrackLoading("purchase-pdf", state.busy)
    val p = state.purchase
    // These sheet flags live in composition, not in the view model, so they reset if this route
    // leaves composition.
    var confirmDelete by remember { mutableStateOf(false) }
    var confirmCancel by remember { mutableStateOf(false) }
    var showPayments by remember { mutableStateOf(false) }

    val info = p?.let {
        // Paid wins first: status PAID or a balance of zero or less. For example, total 1000, paid
        // 400, balance 600, status DUE gives partial with the warning colour. Paid 0 gives unpaid.
        // Balance 0 gives paid even if the status is still DUE.
        val (labelRes, color) = when {
            it.status == PurchaseStatus.PAID || it.balance.signum() <= 0 -> R.string.status_paid to com.evtano.app.ui.theme.success
            it.paidAmount.signum() > 0 -> R.string.status_partial to com.evtano.app.ui.theme.warning
            else -> R.string.inv_unpaid to com.evtano.app.ui.theme.danger
        }
        // info stays null while the purchase is null, so the scaffold gets no header info while
        // loading or when nothing is found.
        DocPageInfo(it.supplierName, state.phone, it.grandTotal, labelRes, color)
    }
    DocPageScaffold(
        engine = viewModel.engine,
        title = p?.let { stringResource(R.string.purchase_prefix, it.number) } ?: stringResource(R.string.purchase_title),
        subtitle = p?.supplierName.orEmpty(),
        loading = state.loading,
        emptyRes = R.string.purchase_not_found,
        busy = state.busy,
        info = info,
        bitmap = preview,
        onBack = onBack,
        onPreview = { p?.let { onEdit(it.id) } },
        onPrinterSettings = onDuplicate,
        onEdit = p?.let { purchase -> { onOpen(purchase.id) } },
        onDelete = { confirmDelete = true },
        menu = listOf(
            DocMenuItem(stringResource(R.string.payment_history), onClick = { showPayments = true }),
            DocMenuItem(stringResource(R.string.inv_settings), onClick = onSettings),
            DocMenuItem(stringResource(R.string.bp_cancel), com.evtano.app.ui.theme.danger, onClick = { confirmCancel = true }),
        ),
        beforePicture = if (state.justSaved && p != null) {
            { SavedBanner(p, onNewPurchase) }
        } else null,
        afterDetails = if (p != null && p.status == PurchaseStatus.DUE && p.balance.signum() > 0 && p.supplierId != null) {
            {
                // Two buttons appear only for a DUE purchase with a positive balance and a
                // supplierId, e.g. DUE with balance 600 and a supplier set. Any other loaded
                // purchase, such as a PAID one, gets the single WhatsApp button below.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap),
                ) {
                    // p is a local val, so the supplierId != null check above smart-casts it to
                    // String for onRecordPayment.
                    SecondaryButton(
                        text = stringResource(R.string.pay_supplier),
                        onClick = { onRecordPayment(p.supplierId, p.id) },
                        icon = AppIcons.send,
                        modifier = Modifier.weight(1f).height(Dimens.actionButtonHeight),
                    )
                    // Both buttons use weight 1f, so they split the row width evenly after the
                    // gap.
                    PrimaryButton(
                        text = stringResource(R.string.inv_send_wa),
                        onClick = viewModel::whatsapp,
                        icon = AppIcons.whatsApp,
                        modifier = Modifier.weight(1f).height(Dimens.actionButtonHeight),
                    )
                }
            }
        } else if (p != null) {
            { PrimaryButton(stringResource(R.string.inv_send_wa), onClick = viewModel::whatsapp, icon = AppIcons.whatsApp, modifier = Modifier.height(Dimens.actionButtonHeight)) }
        } else null,
    )

    // The guard on p is needed because the sheet reads p.isGst. Cancel-instead clears this flag
    // and sets the cancel flag in one handler, so the two sheets swap.
    if (confirmDelete && p != null) {
        DeleteSheet(
            isGst = p.isGst,
            onDismiss = { confirmDelete = false },
            onCancelInstead = { confirmDelete = false; confirmCancel = true },
            onDelete = { confirmDelete = false; viewModel.run("delete") },
            textRes = R.string.bp_del_text,
            gstNoteRes = R.string.bp_del_gst,
        )
    }
    // The reasons and english lists are parallel: four entries in the same order, matched by
    // position. The sheet closes before viewModel.run("cancel", reason) is called.
    if (confirmCancel) {
        CancelSheet(
            onDismiss = { confirmCancel = false },
            text = R.string.bp_cancel_text,
            reasons = listOf(R.string.inv_r_wrong, R.string.inv_r_duplicate, R.string.inv_r_order, R.string.inv_r_other),
            note = R.string.bp_cancel_note,
            button = R.string.bp_cancel,
            english = listOf("Wrong details", "Duplicate bill", "Order cancelled", "Other reason"),
            onCancel = { reason -> confirmCancel = false; viewModel.run("cancel", reason) },
        )
    }
    // The subtitle joins the supplier name and the formatted purchase number; totals come from the
    // purchase, and the payment list comes from state.payments.
    if (showPayments && p != null) {
        PaymentHistorySheet(
            subtitle = p.supplierName + "  ·  " + stringResource(R.string.purchase_prefix, p.number),
            total = p.grandTotal,
            paid = p.paidAmount,
            balance = p.balance,
            payments = state.payments,
            totalLabelRes = R.string.bp_paid,
            onDismiss = { showPayments = false },
        )
    }
}

/**
 * Draws the banner shown right after a save. It has a green check badge, a title with the number
 * and formatted date, the grand total on the right, and a tappable new-purchase link under the row
 * that calls onNewPurchase.
 */
@Composable
private fun SavedBanner(p: Purchase, onNewPurchase: () -> Unit) {
    AppCard(
        padding = Dimens.cardPadding,
        modifier = Modifier.padding(bottom = 10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .clip(CircleShape)
                    .background(com.evtano.app.ui.theme.successLight),
                contentAlignment = Alignment.Center,
            ) {
                Icon(AppIcons.checkCircle, null, Modifier.size(28.dp), tint = com.evtano.app.ui.theme.success)
            }
            Spacer(Modifier.width(12.dp))
            // With weights 1f here and 0.9f on the amount, the row width left after the badge and
            // spacer is split about 10 to 9 between the text column and the total.
            Column(Modifier.weight(1f)) {
                Text(
                    stringResource(R.string.purchase_saved),
                    color = com.evtano.app.ui.theme.success,
                    style = bodyStrong.copy(fontSize = 17.sp),
                )
                // The purchase number and the formatted date are the format arguments for
                // purchase_saved_sub, in that order.
                Text(
                    stringResource(R.string.purchase_saved_sub, p.number, p.date.format(dateFormat)),
                    color = com.evtano.app.ui.theme.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            FitText(
                money(p.grandTotal), com.evtano.app.ui.theme.moneyLarge, com.evtano.app.ui.theme.primaryTeal,
                Modifier.weight(0.9f), TextAlign.End,
            )
        }
        // This link sits in the card below the row, not inside it, so it takes the full card width
        // under the badge and total.
        Text(
            "+ " + stringResource(R.string.new_purchase),
            color = com.evtano.app.ui.theme.primaryTeal,
            fontWeight = FontWeight.SemiBold,
            fontSize = 14.sp,
            modifier = Modifier
                .padding(top = 8.dp)
                .clickable(onClick = onNewPurchase),
        )
    }
}
