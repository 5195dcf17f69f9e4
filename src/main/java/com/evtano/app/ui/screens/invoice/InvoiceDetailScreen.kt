/*
 * Shows one invoice. The route reads the view model's state and print errors, shows their messages
 * once and closes when the state marks the bill closed. It gathers every action into one
 * DocActions value, which the header menu, the bottom dock and the choice sheets all call. Local
 * remembered flags decide which sheet is open, and each sheet clears its flag before it acts.
 * Actions that need a loaded bill are null until it arrives, and the menu and buttons leave out
 * null actions. The helpers below draw the menu, the bill picture and the sheets for printing,
 * sharing, deleting and payment history.
 */
package com.evtano.app.ui.screens.invoice

import android.graphics.Bitmap
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.data.repository.Invoice
import com.evtano.app.data.repository.InvoiceStatus
import com.evtano.app.invoice.InvoicePaper
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.EmptyState
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.screens.sale.money
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.bodyStrong
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.successLight
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.warning
import com.evtano.app.utils.AppNotice
import com.evtano.app.utils.ShareAs
import java.math.BigDecimal

/** The English cancel reasons sent to the books, in the order of the reason rows. */
private val CANCEL_REASONS = listOf("Wrong details", "Duplicate bill", "Order cancelled", "Other reason")

/**
 * The invoice detail screen: the bill picture, payment history, PDF share / image / WhatsApp,
 * download, regular and thermal print, the copy label, cancel with a reason, delete, and links to
 * the screens that act on this bill. The callbacks come in the order InvoiceDetailDestination
 * passes them.
 */
@Composable
fun InvoiceDetailRoute(
    onBack: () -> Unit,
    onNewSale: () -> Unit,
    onPreview: (String) -> Unit,
    onEdit: (String) -> Unit,
    onLedger: (String) -> Unit,
    onCopy: (String) -> Unit,
    onRecurring: (String) -> Unit,
    onReturn: (String) -> Unit,
    onEway: (String) -> Unit,
    onEInvoice: () -> Unit,
    onRecordPayment: (String, String) -> Unit,
    onCreditNote: (String) -> Unit,
    onSettings: () -> Unit,
    onPrinter: () -> Unit,
    model: InvoiceDetailViewModel = hiltViewModel(),
) {
    // Print failures come on a separate flow from the rest of the state.
    val state by model.uiState.collectAsStateWithLifecycle()
    val printError by model.printError.collectAsStateWithLifecycle()
    val ctx = LocalContext.current

    // The message is a string resource id, resolved here and then consumed, so the same id can
    // show again later.
    LaunchedEffect(state.message) { state.message?.let { AppNotice.show(ctx.getString(it)); model.consumeMessage() } }
    LaunchedEffect(printError) {
        printError?.let {
            // The failure text is formatted into the print_failed string and shown as a long
            // toast.
            Toast.makeText(ctx, ctx.getString(R.string.print_failed, it), Toast.LENGTH_LONG).show()
            model.consumePrintError()
        }
    }
    // A cancelled or deleted bill is gone from the books, so the screen closes.
    LaunchedEffect(state.closed) { if (state.closed) onBack() }

    // Below Android 10 the PDF goes through the system save dialog.
    val createDoc = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument("application/pdf")
    ) { uri -> if (uri != null) model.downloadTo(uri) }

    // These four flags are MutableState objects rather than delegates because they are passed into
    // BillActions, which flips them itself.
    val menuOpen = remember { mutableStateOf(false) }
    val askDelete = remember { mutableStateOf(false) }
    val askCancel = remember { mutableStateOf(false) }
    val history = remember { mutableStateOf(false) }
    // These three sheets are opened only from inside this route, so plain delegated flags are
    // enough.
    var printerSheet by remember { mutableStateOf(false) }
    var pageSizeSheet by remember { mutableStateOf(false) }
    var shareSheet by remember { mutableStateOf(false) }

    // The invoice is null while loading and when it is not found, and most of the actions below
    // depend on it.
    val inv = state.invoice
    // The actions are rebuilt on each recomposition, so they always use the current bill. For
    // example, an issued bill with a balance of 250 and a known customer gets a receive action,
    // while a draft gets null.
    val actions = DocActions(
        // Share honours the saved default; otherwise it asks PDF or image.
        share = {
            when (ShareAs.get(ctx)) {
                "pdf" -> model.sharePdf()
                "image" -> model.shareImage()
                else -> shareSheet = true
            }
        },
        print = { printerSheet = true },
        whatsapp = model::whatsapp,
        consumeMessage = model::consumeMessage,
        preview = { inv?.let { onPreview(it.id) } },
        edit = inv?.let { { onEdit(it.id) } },
        // Payments are recorded against issued bills of a known party that still have a balance.
        receive = inv?.takeIf { it.status != InvoiceStatus.DRAFT && it.balance.signum() > 0 && it.customerId != null }
            ?.let { i -> { onRecordPayment(i.customerId!!, i.id) } },
        cancel = { askCancel.value = true },
        delete = { model.run("delete") },
        returnBill = inv?.let { { onReturn(it.id) } },
        duplicate = inv?.let { { onCopy(it.id) } },
        automate = inv?.let { { onRecurring(it.id) } },
        eway = inv?.let { { onEway(it.id) } },
        einvoice = onEInvoice,
        download = { if (!model.downloadToDevice()) createDoc.launch(fileBaseFor(inv?.number.orEmpty())) },
        creditNote = inv?.let { { onCreditNote(it.id) } },
        settings = onSettings,
        setCopy = model::setCopy,
        cancelWith = { reason -> model.run("cancel", reason) },
        printRegular = { paper -> model.printRegular(ctx, paper) },
        // With no printer set up, thermal printing opens the printer settings instead.
        printThermal = { if (!model.printThermalNow()) onPrinter() },
        shareImage = model::shareImage,
    )

    // The header and dock stay fixed, and only the middle area scrolls.
    Column(Modifier.fillMaxSize().background(background)) {
        // The title shows the bill number once loaded. The header's trailing actions exist only
        // when there is a bill.
        EvtaNoHeader(
            title = inv?.let { stringResource(R.string.bill_no_label, it.number) } ?: stringResource(R.string.invoice_title),
            subtitle = inv?.customerName.orEmpty(),
            onBack = onBack,
            showActions = false,
            trailingContent = inv?.let { i -> { BillActions(actions, state, menuOpen, askDelete, askCancel, i, history) } },
        )
        // Weight 1 gives the middle area all the height the header and dock leave free.
        Box(Modifier.weight(1f)) {
            if (inv == null) {
                // While loading the area stays blank instead of flashing the empty state.
                if (!state.loading) EmptyState(stringResource(R.string.invoice_not_found), "")
            } else {
                // The content scrolls as one column, so the banner and the picture move together.
                Column(
                    Modifier.fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = Dimens.pagePadding)
                        .padding(top = 10.dp, bottom = 12.dp)
                ) {
                    // The banner appears only while the state says the bill was just saved.
                    if (state.justSaved) SavedBanner(inv, onNewSale)
                    // A null preview shows a placeholder spinner until the page bitmap arrives.
                    BillPicture(state.preview, actions.preview)
                }
            }
        }
        // The dock appears only for a loaded bill.
        inv?.let { i ->
            Column(Modifier.background(surface).navigationBarsPadding()) {
                HorizontalDivider(color = border)
                Row(
                    Modifier.padding(horizontal = Dimens.pagePadding, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The party opens its ledger.
                    Column(
                        Modifier.weight(1f).clickable(enabled = i.customerId != null) { i.customerId?.let(onLedger) }
                    ) {
                        Text(i.customerName, style = bodyStrong, color = textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        // A blank phone adds no second line.
                        if (state.phone.isNotBlank()) Text(state.phone, style = MaterialTheme.typography.bodySmall, color = textSecondary)
                    }
                    Column(horizontalAlignment = Alignment.End) {
                        Text(money(i.grandTotal), style = bodyStrong.copy(fontSize = 18.sp), color = textPrimary)
                        // Both the label and its colour come from statusOf.
                        val (label, color) = statusOf(i)
                        Text(stringResource(label), style = MaterialTheme.typography.labelLarge, color = color, fontWeight = FontWeight.SemiBold)
                    }
                }
                Row(
                    Modifier.padding(horizontal = Dimens.pagePadding).padding(bottom = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // While the view model is busy, the tap is ignored. The three dock tools below
                    // use the same guard.
                    PrimaryButton(
                        text = stringResource(R.string.inv_send_wa),
                        onClick = { if (!state.busy) actions.whatsapp() },
                        icon = AppIcons.whatsApp,
                        modifier = Modifier.weight(1f).height(Dimens.actionButtonHeight),
                    )
                    // This button follows the same rule as the menu entry, because both read
                    // actions.receive.
                    actions.receive?.let { receive ->
                        PrimaryButton(
                            text = stringResource(R.string.inv_record_payment),
                            onClick = receive,
                            modifier = Modifier.weight(1f).height(Dimens.actionButtonHeight),
                        )
                    }
                }
                HorizontalDivider(color = border)
                Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.Top) {
                    // Print only opens the printer-type sheet. The actual print call comes from
                    // that sheet's choice.
                    BottomTool(AppIcons.print, stringResource(R.string.inv_print), { if (!state.busy) actions.print() }, Modifier.weight(1f))
                    // When downloadToDevice returns false, the system save dialog opens with a
                    // name from fileBaseFor. An empty bill number gives Invoice_.pdf.
                    BottomTool(AppIcons.receive, stringResource(R.string.inv_download), { if (!state.busy) actions.download() }, Modifier.weight(1f))
                    // Share may act at once or open the share-as sheet, depending on the saved
                    // default.
                    BottomTool(AppIcons.share, stringResource(R.string.inv_share), { if (!state.busy) actions.share() }, Modifier.weight(1f))
                }
            }
        }
    }

    // Index 0 is the regular printer, which asks for a page size first; 1 is thermal.
    if (printerSheet) {
        // The flag is cleared before acting, so the sheet closes whichever option was chosen.
        ChoiceSheet(
            title = stringResource(R.string.inv_printer_type),
            options = listOf(
                AppIcons.print to stringResource(R.string.inv_printer_regular),
                AppIcons.document to stringResource(R.string.inv_printer_thermal),
            ),
            onDismiss = { printerSheet = false },
            onSelect = {
                printerSheet = false
                if (it == 0) pageSizeSheet = true else actions.printThermal()
            }
        )
    }
    if (pageSizeSheet) {
        // The page-size sheet closes first, then the chosen paper goes to a regular print.
        PageSizeSheet(
            onDismiss = { pageSizeSheet = false },
            onPick = { paper -> pageSizeSheet = false; actions.printRegular(paper) }
        )
    }
    // Opened only when no share default is saved. Option 0 shares the PDF and option 1 the image.
    if (shareSheet) {
        ChoiceSheet(
            title = stringResource(R.string.inv_share_as),
            options = listOf(AppIcons.pdf to "PDF", AppIcons.photo to stringResource(R.string.inv_image)),
            prompt = stringResource(R.string.inv_share_note),
            onDismiss = { shareSheet = false },
            onSelect = {
                shareSheet = false
                if (it == 0) model.sharePdf() else actions.shareImage()
            }
        )
    }
    // The sheet needs the bill to know whether it is a GST bill. "Cancel instead" swaps sheets by
    // clearing the delete flag and setting the cancel flag.
    if (askDelete.value && inv != null) {
        DeleteSheet(
            textRes = R.string.inv_del_text,
            isGst = inv.isGst,
            onCancelInstead = { askDelete.value = false; askCancel.value = true },
            onDelete = { askDelete.value = false; actions.delete?.invoke() },
            gstNoteRes = R.string.inv_del_gst,
            onDismiss = { askDelete.value = false },
        )
    }
    // The four localized reason ids and the four English reasons are in the same order.
    if (askCancel.value) {
        CancelSheet(
            text = R.string.cancel_bill_text,
            reasons = listOf(R.string.inv_r_wrong, R.string.inv_r_duplicate, R.string.inv_r_order, R.string.inv_r_other),
            note = R.string.inv_cancel_note,
            button = R.string.inv_cancel,
            english = CANCEL_REASONS,
            onCancel = { reason -> askCancel.value = false; actions.cancelWith(reason) },
            onDismiss = { askCancel.value = false },
        )
    }
    // The totals come from the invoice, while the list of payments comes from the screen state.
    if (history.value && inv != null) {
        PaymentHistorySheet(
            subtitle = inv.customerName + "  ·  " + stringResource(R.string.bill_no_label, inv.number),
            total = inv.grandTotal,
            paid = inv.paidAmount,
            balance = inv.balance,
            payments = state.payments,
            totalLabelRes = R.string.inv_received,
            onDismiss = { history.value = false },
        )
    }
}

/** The status label and its colour: paid, partly paid, due or draft. */
private fun statusOf(i: Invoice): Pair<Int, Color> = when (i.status) {
    // A fully paid bill shows the success colour.
    InvoiceStatus.PAID -> R.string.status_paid to success
    InvoiceStatus.DRAFT -> R.string.status_draft to textSecondary
    // A DUE bill with some payment shows as partial in the warning colour. With nothing paid, it
    // shows as due in danger red.
    InvoiceStatus.DUE -> if (i.paidAmount.signum() > 0) R.string.status_partial to warning else R.string.status_due to danger
}

/** A safe file name for the system save dialog, e.g. "INV/12" gives "Invoice_INV_12.pdf". */
private fun fileBaseFor(number: String): String =
    "Invoice_" + number.replace(Regex("[^A-Za-z0-9-]"), "_") + ".pdf"

// Confirmation card shown right after the bill has been saved, with a shortcut to the next sale.
@Composable
private fun SavedBanner(inv: Invoice, onNewSale: () -> Unit) {
    // The card sits above the bill picture, with a gap below it.
    AppCard(Modifier.padding(bottom = 10.dp), Dimens.cardPadding) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier.size(44.dp).clip(CircleShape).background(successLight),
                contentAlignment = Alignment.Center,
            ) {
                Icon(AppIcons.checkCircle, null, Modifier.size(28.dp), tint = success)
            }
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(stringResource(R.string.invoice_saved), color = success, style = bodyStrong.copy(fontSize = 17.sp))
                Text(
                    stringResource(R.string.invoice_saved_sub, inv.number, money(inv.grandTotal)),
                    color = textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        // Only this text is clickable, not the whole banner.
        Text(
            "+ " + stringResource(R.string.new_sale_again),
            color = primaryTeal,
            fontWeight = FontWeight.SemiBold,
            fontSize = 14.sp,
            modifier = Modifier.padding(top = 8.dp).clickable(onClick = onNewSale),
        )
    }
}

/** A header icon on the teal bar. */
@Composable
internal fun AppIcon(icon: ImageVector, desc: String) {
    // The surface tint makes the icon stand out on the teal header.
    Icon(icon, desc, tint = surface)
}

/**
 * The more-actions menu of a bill: payment history, record payment, the copy label (tapping the
 * chosen one again clears it), a new copy of the bill, return, credit note, e-way bill, e-invoice,
 * automate, settings and cancel. Entries whose action is null are left out.
 */
@Composable
internal fun BillMenu(
    expanded: Boolean,
    invoice: Invoice,
    copy: Int,
    actions: DocActions,
    onHistory: () -> Unit,
    onCancel: () -> Unit,
    onDismiss: () -> Unit,
) {
    DropdownMenu(expanded = expanded, onDismissRequest = onDismiss, modifier = Modifier.background(surface)) {
        // The menu closes before the action runs, so any sheet the action opens is not hidden
        // behind it.
        @Composable
        fun item(label: Int, color: Color = textPrimary, onClick: () -> Unit) =
            DropdownMenuItem(text = { Text(stringResource(label), color = color) }, onClick = { onDismiss(); onClick() })

        // Payment history is always offered, even when the bill has no payments.
        item(R.string.payment_history, onClick = onHistory)
        actions.receive?.let { item(R.string.inv_record_payment, onClick = it) }
        // Labels map to copy values 1, 2 and 3, and 0 means no label. For example, with copy 2,
        // tapping Duplicate sends setCopy(0) and clears it.
        listOf(R.string.inv_copy_original, R.string.inv_copy_duplicate, R.string.inv_copy_triplicate)
            .forEachIndexed { i, label ->
                val k = i + 1
                item(label, if (copy == k) primaryTeal else textPrimary) { actions.setCopy(if (copy == k) 0 else k) }
            }
        // Makes a new copy of this bill, unlike the copy labels above.
        actions.duplicate?.let { item(R.string.inv_copy_new, onClick = it) }
        // Drafts are not issued yet, so they cannot be returned, noted, shipped or cancelled.
        if (invoice.status != InvoiceStatus.DRAFT) {
            // Each entry appears only when its action exists.
            actions.returnBill?.let { item(R.string.return_bill, onClick = it) }
            actions.creditNote?.let { item(R.string.inv_credit_note, onClick = it) }
            actions.eway?.let { item(R.string.ew_title, onClick = it) }
            actions.einvoice?.let { item(R.string.ei_title, onClick = it) }
        }
        // Automation and settings are offered for drafts too.
        actions.automate?.let { item(R.string.ab_automate, onClick = it) }
        actions.settings?.let { item(R.string.inv_settings, onClick = it) }
        // actions.cancel only decides whether the entry shows. The tap itself goes to onCancel.
        if (invoice.status != InvoiceStatus.DRAFT && actions.cancel != null) item(R.string.inv_cancel, danger, onCancel)
    }
}

/** The rendered first page of the document; tapping it opens the full preview. */
@Composable
internal fun BillPicture(bitmap: Bitmap?, onPreview: () -> Unit) {
    // The whole card, picture and caption together, opens the preview.
    AppCard(padding = 8.dp, onClick = onPreview) {
        if (bitmap == null) {
            // A4 proportions hold the place while the page is drawn.
            Box(Modifier.fillMaxWidth().aspectRatio(595f / 842f), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = primaryTeal)
            }
        } else {
            // FillWidth scales the page to the card width and keeps its proportions.
            Image(
                bitmap.asImageBitmap(),
                contentDescription = stringResource(R.string.inv_tap_preview),
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth,
            )
        }
        Text(
            stringResource(R.string.inv_tap_preview),
            style = MaterialTheme.typography.bodySmall,
            color = textSecondary,
            modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 6.dp),
        )
    }
}

/** One action of the bottom dock: an icon over its label. */
@Composable
internal fun BottomTool(icon: ImageVector, label: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The clickable comes before the padding, so the padded area is part of the tap target.
    Column(
        modifier.clickable(onClick = onClick).padding(vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(icon, null, tint = primaryTeal)
        Text(label, style = MaterialTheme.typography.labelMedium, color = textPrimary)
    }
}

/** A sheet of icon + label choices; [onSelect] gets the index of the tapped option. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ChoiceSheet(
    title: String,
    options: List<Pair<ImageVector, String>>,
    prompt: String? = null,
    onDismiss: () -> Unit,
    onSelect: (Int) -> Unit,
) {
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = surface) {
        Column(Modifier.padding(horizontal = Dimens.pagePadding).padding(bottom = 16.dp).navigationBarsPadding()) {
            Text(title, style = MaterialTheme.typography.titleMedium, color = textPrimary, fontWeight = FontWeight.Bold)
            prompt?.let { Text(it, style = MaterialTheme.typography.bodyMedium, color = textSecondary) }
            Spacer(Modifier.height(8.dp))
            // Callers map the index back to their own option list, so the order of options
            // matters.
            options.forEachIndexed { i, (icon, label) ->
                Row(
                    Modifier.fillMaxWidth().clickable { onSelect(i) }.padding(vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(icon, null, tint = primaryTeal)
                    Spacer(Modifier.width(14.dp))
                    Text(label, style = MaterialTheme.typography.bodyLarge, color = textPrimary)
                }
            }
        }
    }
}

/** Asks the paper size (A4 / A5) for a regular print. */
@Composable
internal fun PageSizeSheet(onDismiss: () -> Unit, onPick: (InvoicePaper) -> Unit) {
    // Options are built from this same list, so the chosen index maps straight back to its paper.
    val papers = InvoicePaper.entries
    // Each option shows the paper's label and its size in points.
    ChoiceSheet(
        title = stringResource(R.string.inv_page_size),
        options = papers.map { AppIcons.document to "${it.label} (${it.widthPt} × ${it.heightPt} pt)" },
        onDismiss = onDismiss,
        onSelect = { onPick(papers[it]) },
    )
}

/** The delete confirmation sheet around [DeleteSheetContent]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeleteSheet(
    textRes: Int,
    isGst: Boolean,
    onCancelInstead: (() -> Unit)?,
    onDelete: () -> Unit,
    gstNoteRes: Int,
    onDismiss: () -> Unit,
) {
    // The sheet only wraps the content, passing every argument on unchanged.
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = surface) {
        DeleteSheetContent(textRes, isGst, onCancelInstead, onDelete, gstNoteRes)
    }
}

/** The payments recorded against a bill, under its total, paid and balance. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PaymentHistorySheet(
    subtitle: String,
    total: BigDecimal,
    paid: BigDecimal,
    balance: BigDecimal,
    payments: List<PayHistory>,
    totalLabelRes: Int,
    onDismiss: () -> Unit,
) {
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = surface) {
        Column(Modifier.padding(horizontal = Dimens.pagePadding).padding(bottom = 16.dp).navigationBarsPadding()) {
            Text(stringResource(R.string.payment_history), style = MaterialTheme.typography.titleMedium, color = textPrimary, fontWeight = FontWeight.Bold)
            Text(subtitle, style = MaterialTheme.typography.bodySmall, color = textSecondary)
            Spacer(Modifier.height(12.dp))
            PaymentHistorySums(total, totalLabelRes, paid)
            // A balance above zero shows in danger red. Zero or below uses the normal text colour.
            SumRow(stringResource(R.string.inv_balance), money(balance), if (balance.signum() > 0) danger else textPrimary)
            Spacer(Modifier.height(8.dp))
            HorizontalDivider(color = border)
            // With no payments, this note shows and the loop below draws nothing.
            if (payments.isEmpty()) {
                Text(
                    stringResource(R.string.inv_no_payments),
                    style = MaterialTheme.typography.bodyMedium,
                    color = textSecondary,
                    modifier = Modifier.padding(vertical = 12.dp),
                )
            }
            payments.forEach { p ->
                Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        // A payment without a number is titled by its method.
                        Text(p.number.ifBlank { p.method }, style = bodyStrong, color = textPrimary)
                        // Blank parts are skipped. For example, a payment with no date shows only
                        // its method.
                        Text(listOf(p.date, p.method).filter { it.isNotBlank() }.joinToString("  ·  "),
                            style = MaterialTheme.typography.bodySmall, color = textSecondary)
                    }
                    // Every payment amount shows in the success colour.
                    Text(money(p.amount), style = bodyStrong, color = success)
                }
            }
        }
    }
}
