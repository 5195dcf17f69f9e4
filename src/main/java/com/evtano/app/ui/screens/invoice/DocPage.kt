/*
 * Renders a document screen from a DocPdfEngine and caller-supplied data: a header, a scrollable
 * bill picture and, once info is non-null, a bottom bar with party, amount, status and print,
 * download and share buttons. The engine's message, opened and printError flows are collected as
 * state, and LaunchedEffect blocks turn each non-null value into a notice, toast or viewer intent,
 * then call the matching consume method. Local boolean flags decide which bottom sheet is open.
 * The sheets are emitted after the main Column, so they are drawn over it. Print, download and
 * share taps route back to engine calls, and all three are ignored while busy is true.
 */
package com.evtano.app.ui.screens.invoice

import android.content.Intent
import android.graphics.Bitmap
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.ui.components.EmptyState
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.bodyStrong
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.utils.AppNotice
import com.evtano.app.invoice.IndianCurrency
import com.evtano.app.utils.ShareAs

/**
 * Shared layout for invoice-like documents: a bill picture, a detail bar
 * and print / download / share actions at the bottom.
 *
 * This owns the bookkeeping around that layout (PDF file handling, sharing,
 * printing, notices). [beforePicture] is shown above the picture and
 * [afterDetails] below the detail bar; both are optional.
 */
@Composable
fun DocPageScaffold(
    engine: DocPdfEngine,
    title: String,
    subtitle: String,
    loading: Boolean,
    emptyRes: Int,
    busy: Boolean,
    info: DocPageInfo?,
    bitmap: Bitmap?,
    onBack: () -> Unit,
    onPreview: () -> Unit,
    onPrinterSettings: () -> Unit,
    onEdit: (() -> Unit)?,
    onDelete: (() -> Unit)?,
    menu: List<DocMenuItem>,
    beforePicture: (@Composable () -> Unit)? = null,
    afterDetails: (@Composable () -> Unit)? = null
) {
    val ctx = LocalContext.current
    // Collected with lifecycle awareness, so these values only update while the screen's lifecycle
    // is at least started.
    val msg by engine.message.collectAsStateWithLifecycle()
    val opened by engine.opened.collectAsStateWithLifecycle()
    val printError by engine.printError.collectAsStateWithLifecycle()

    // The effect restarts only when msg changes, so the engine is told the message was handled
    // right after it is shown; a null msg does nothing.
    LaunchedEffect(msg) { msg?.let { AppNotice.show(ctx.getString(it)); engine.consumeMessage() } }
    LaunchedEffect(printError) {
        printError?.let {
            // The print error value is passed as the format argument of the print_failed string.
            Toast.makeText(ctx, ctx.getString(R.string.print_failed, it), Toast.LENGTH_LONG).show()
            engine.consumePrintError()
        }
    }

    // Download
    val createDoc = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument("application/pdf")
    ) { uri -> if (uri != null) engine.downloadTo(uri) }

    // After a download, offer to open it.
    LaunchedEffect(opened) {
        // consumeOpened runs before the notice and the intent are issued, so the handling is not
        // repeated for this value.
        opened?.let { uri ->
            engine.consumeOpened()
            AppNotice.show(R.string.pdf_saved)
            // FLAG_GRANT_READ_URI_PERMISSION lets the chosen viewer app read the saved file's
            // content URI.
            val view = Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/pdf")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Any exception from starting the chooser is dropped, so a missing viewer does not
            // crash the screen.
            runCatching { ctx.startActivity(Intent.createChooser(view, ctx.getString(R.string.inv_open_with))) }
        }
    }

    // These flags are kept with remember, so they survive recomposition but are reset on a
    // configuration change; each sheet below is shown only while its flag is true.
    var menuOpen by remember { mutableStateOf(false) }
    var printerSheet by remember { mutableStateOf(false) }
    var pageSizeSheet by remember { mutableStateOf(false) }
    var shareSheet by remember { mutableStateOf(false) }

    // Share honours the saved default; otherwise it opens the choice sheet.
    val share: () -> Unit = {
        when (ShareAs.get(ctx)) {
            "pdf" -> engine.sharePdf()
            "image" -> engine.shareImage()
            else -> shareSheet = true
        }
    }

    // Edit / delete sit in the header next to the more-options menu.
    val headerActions: (@Composable () -> Unit)? = if (info == null) null else ({
        // Edit and delete buttons appear only when their callbacks are non-null; headerActions as
        // a whole is null while info is null, so the header shows no actions until data loads.
        Row(verticalAlignment = Alignment.Top) {
            if (onEdit != null) IconButton(onClick = onEdit) {
                Icon(AppIcons.edit, null, tint = MaterialTheme.colorScheme.primary)
            }
            if (onDelete != null) IconButton(onClick = onDelete) {
                Icon(AppIcons.delete, null, tint = MaterialTheme.colorScheme.error)
            }
            // The overflow button and its DropdownMenu are omitted entirely when the caller passes
            // an empty menu list.
            if (menu.isNotEmpty()) {
                Box {
                    IconButton(onClick = { menuOpen = true }) {
                        Icon(AppIcons.more, null, tint = MaterialTheme.colorScheme.onSurface)
                    }
                    DropdownMenu(
                        expanded = menuOpen,
                        onDismissRequest = { menuOpen = false },
                        modifier = Modifier.background(surface)
                    ) {
                        menu.forEach { item ->
                            DropdownMenuItem(
                                text = { Text(item.label, color = item.color) },
                                onClick = { menuOpen = false; item.onClick() }
                            )
                        }
                    }
                }
            }
        }
    })

    Column(Modifier.fillMaxSize().background(background)) {
        // showActions is false, so the header's own actions are off and only trailingContent
        // supplies buttons here.
        EvtaNoHeader(title = title, subtitle = subtitle, onBack = onBack, showActions = false, trailingContent = headerActions)

        // weight(1f) gives this Box all height left after the header and the bottom bar, which
        // keeps the bar pinned to the bottom.
        Box(Modifier.weight(1f)) {
            if (info == null) {
                // While loading, the area stays blank; the empty state appears only when loading
                // has finished and info is still null.
                if (!loading) EmptyState(stringResource(emptyRes), "")
            } else {
                Column(
                    Modifier.fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = Dimens.pagePadding)
                        .padding(top = 10.dp, bottom = 12.dp)
                ) {
                    // beforePicture scrolls together with the picture, because both sit inside the
                    // verticalScroll Column.
                    beforePicture?.invoke()
                    // The bill picture — tap to preview. Details live as a
                    // compact bar below, not over the picture.
                    BillPicture(bitmap, onPreview)
                }
            }
        }

        info?.let { inf ->
            // The detail bar and the action dock form one bottom bar.
            val onPrint = { if (!busy) printerSheet = true }
            // Each bottom action first checks busy, so repeat taps while an engine job runs are
            // ignored.
            val onDownload = {
                if (!busy) {
                    // When the engine cannot save directly and returns false, the system save
                    // dialog opens with a name built from the title, e.g. "Credit Note #2" becomes
                    // "Credit_Note__2.pdf"; a cancelled dialog returns a null uri and nothing is
                    // saved.
                    if (!engine.downloadToDevice()) createDoc.launch(fileBaseFor(title))
                }
            }
            // Share goes through the share lambda above: a stored "pdf" or "image" choice acts at
            // once, and any other stored value opens the share sheet.
            val onShareTap = { if (!busy) share() }
            // navigationBarsPadding keeps the action row above the system navigation bar.
            Column(Modifier.background(surface).navigationBarsPadding()) {
                HorizontalDivider(color = border)
                Row(
                    Modifier.padding(horizontal = Dimens.pagePadding, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(Modifier.weight(1f)) {
                        // The party name is cut to one line with an ellipsis so a long name cannot
                        // push the amount column off screen.
                        Text(inf.party, style = bodyStrong, color = textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        // The phone line is left out when the phone is blank, so the bar shrinks
                        // to one line on the left.
                        if (inf.phone.isNotBlank()) Text(inf.phone, style = MaterialTheme.typography.bodySmall, color = textSecondary)
                    }
                    Column(horizontalAlignment = Alignment.End) {
                        // The amount is converted to Double before IndianCurrency formats it for
                        // display.
                        Text(IndianCurrency.format(inf.amount.toDouble(), true), style = bodyStrong.copy(fontSize = 18.sp), color = textPrimary)
                        Text(
                            stringResource(inf.status),
                            style = MaterialTheme.typography.labelLarge,
                            color = inf.statusColor,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
                // Per-document extras show only here, below the details.
                afterDetails?.let { extra ->
                    Box(Modifier.padding(horizontal = Dimens.pagePadding).padding(bottom = 10.dp)) {
                        extra()
                    }
                }
                HorizontalDivider(color = border)
                Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.Top) {
                    // Each tool gets weight(1f), so the three buttons split the row width equally.
                    BottomTool(AppIcons.print, stringResource(R.string.inv_print), onPrint, Modifier.weight(1f))
                    BottomTool(AppIcons.receive, stringResource(R.string.inv_download), onDownload, Modifier.weight(1f))
                    BottomTool(AppIcons.share, stringResource(R.string.inv_share), onShareTap, Modifier.weight(1f))
                }
            }
        }
    }

    // Option index 0 is the regular printer and opens the page size sheet; any other index takes
    // the thermal path.
    if (printerSheet) {
        ChoiceSheet(
            title = stringResource(R.string.inv_printer_type),
            options = listOf(AppIcons.print to stringResource(R.string.inv_printer_regular), AppIcons.document to stringResource(R.string.inv_printer_thermal)),
            onDismiss = { printerSheet = false },
            onSelect = {
                printerSheet = false
                if (it == 0) pageSizeSheet = true
                // Thermal prints straight away; if that fails, open the
                // printer settings.
                else if (!engine.printThermalNow()) onPrinterSettings()
            }
        )
    }
    if (pageSizeSheet) {
        PageSizeSheet(
            onDismiss = { pageSizeSheet = false },
            onPick = { paper -> pageSizeSheet = false; engine.printRegular(ctx, paper) }
        )
    }
    // Index 0 shares a PDF and any other index shares an image; this choice applies to this tap
    // only and does not change the stored default read by ShareAs.get.
    if (shareSheet) {
        ChoiceSheet(
            title = stringResource(R.string.inv_share_as),
            options = listOf(
                AppIcons.pdf to "PDF",
                AppIcons.photo to stringResource(R.string.inv_image)
            ),
            prompt = stringResource(R.string.inv_share_note),
            onDismiss = { shareSheet = false },
            onSelect = {
                shareSheet = false
                if (it == 0) engine.sharePdf() else engine.shareImage()
            }
        )
    }
}

/** A safe file name from the screen title, e.g. "Debit_Note.pdf". */
private fun fileBaseFor(title: String): String =
    title.replace(Regex("[^A-Za-z0-9-]"), "_") + ".pdf"
