/*
 * Shows a saved document's rendered page and hands its PDF actions to the view model, redrawing
 * from the single state flow it collects. The header, paper-size chips, page image and four action
 * buttons all read that one state; every tap only calls a view model method and never changes
 * local state. Messages in the state appear in a snackbar and are cleared once shown. Download
 * first asks the system document picker for a destination, and only a returned URI reaches the
 * view model. While state.busy is true all four buttons are disabled.
 */
package com.evtano.app.ui.screens.preview

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.invoice.InvoicePaper
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.surface

/**
 * Preview of a saved invoice, quotation or purchase (route doc_preview/{kind}/{id}): the rendered
 * page, paper size, and download / share / WhatsApp / print of its PDF.
 */
@Composable
fun DocumentPreviewRoute(onBack: () -> Unit, vm: DocumentPreviewViewModel = hiltViewModel()) {
    val state by vm.uiState.collectAsStateWithLifecycle()
    val ctx = LocalContext.current
    val snackbar = remember { SnackbarHostState() }
    // The effect restarts whenever the message changes. showSnackbar suspends until the snackbar
    // goes away, and only then is the message cleared. Clearing it sends the key back to null, so
    // a later identical message still counts as a change and shows again.
    LaunchedEffect(state.message) {
        state.message?.let { snackbar.showSnackbar(it); vm.consumeMessage() }
    }
    // The user picks where the PDF goes; the view model writes it there.
    val saveAs = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/pdf")) { uri ->
        uri?.let(vm::downloadTo)
    }

    Box(Modifier.fillMaxSize().background(background)) {
        Column(Modifier.fillMaxSize()) {
            EvtaNoHeader(
                title = stringResource(R.string.preview_label),
                subtitle = state.fileName.ifBlank { stringResource(R.string.preview_note) },
                onBack = onBack,
                showActions = false,
            )
            Row(
                Modifier.fillMaxWidth().padding(horizontal = Dimens.pagePadding),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(stringResource(R.string.paper_size))
                // One chip per InvoicePaper entry. A chip is selected when it equals state.paper,
                // so exactly one is highlighted when the state holds a paper value.
                InvoicePaper.entries.forEach { p ->
                    FilterChip(selected = state.paper == p, onClick = { vm.setPaper(p) }, label = { Text(p.label) })
                }
            }
            Box(
                Modifier.weight(1f).fillMaxWidth().padding(Dimens.pagePadding).verticalScroll(rememberScrollState()),
                contentAlignment = Alignment.TopCenter,
            ) {
                // The bitmap is read into a local so that the null check smart-casts it for the
                // Image call.
                val bmp = state.bitmap
                // There are three outcomes: a bitmap shows the page at full width; a doc without a
                // bitmap shows a spinner while rendering; with neither, the box stays empty.
                if (bmp != null) {
                    Image(bmp.asImageBitmap(), contentDescription = state.fileName, modifier = Modifier.fillMaxWidth().background(surface), contentScale = ContentScale.FillWidth)
                } else if (state.doc != null) {
                    CircularProgressIndicator()
                }
            }
            Column(
                Modifier.fillMaxWidth().navigationBarsPadding().padding(Dimens.pagePadding),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The suggested name is the file name plus ".pdf", so a blank name suggests
                    // just ".pdf". If the user cancels the picker, the callback gets null and
                    // nothing is written.
                    OutlinedButton(onClick = { saveAs.launch("${state.fileName}.pdf") }, enabled = !state.busy, modifier = Modifier.weight(1f)) { Text(stringResource(R.string.download_pdf)) }
                    OutlinedButton(onClick = vm::share, enabled = !state.busy, modifier = Modifier.weight(1f)) { Text(stringResource(R.string.share_pdf)) }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton(onClick = vm::whatsapp, enabled = !state.busy, modifier = Modifier.weight(1f)) { Text(stringResource(R.string.whatsapp)) }
                    // Print is the only action that receives the Compose context.
                    OutlinedButton(onClick = { vm.print(ctx) }, enabled = !state.busy, modifier = Modifier.weight(1f)) { Text(stringResource(R.string.print_bill)) }
                }
            }
        }
        // The snackbar host is added last inside the outer Box, so it draws over the page column,
        // pinned to the bottom centre.
        SnackbarHost(snackbar, Modifier.align(Alignment.BottomCenter))
    }
}
