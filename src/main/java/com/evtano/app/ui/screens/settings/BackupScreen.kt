/*
 * Compose screen for writing the app's backup to a zip document and restoring from one chosen by
 * the user. BackupRoute collects BackupViewModel's uiState, reports its busy flag to TrackLoading,
 * passes any pending message to AppNotice and then calls consumeMessage, and hands everything to
 * BackupScreen. BackupScreen opens the system document pickers: a created document goes straight
 * to vm.backupTo, while an opened document is held in confirmRestore until the user confirms in a
 * dialog, and only then goes to vm.restoreFrom. The busy flag stops either picker from opening
 * while an operation is running.
 */
package com.evtano.app.ui.screens.settings

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.SecondaryButton
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.purple
import com.evtano.app.ui.theme.purpleLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.utils.AppNotice
import com.evtano.app.utils.BackupManager

@Composable
fun BackupRoute(
    onBack: () -> Unit,
    viewModel: BackupViewModel = hiltViewModel()
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Reports the busy flag under the key "backup" on every recomposition, so loading tracking
    // follows the view model state.
    TrackLoading("backup", state.busy)
    val snackbar = remember { SnackbarHostState() }
    val message = state.message
    // Keyed on the message value, so the effect runs again whenever a different message arrives.
    // It reads state.message again at run time and returns early on null. Blank text is not shown,
    // but consumeMessage is still called for it, so a blank message is also cleared.
    LaunchedEffect(message) {
        val current = state.message ?: return@LaunchedEffect
        if (current.isNotBlank()) AppNotice.show(current)
        viewModel.consumeMessage()
    }
    BackupScreen(state, snackbar, onBack, viewModel)
}

@Composable
fun BackupScreen(
    state: BackupUiState,
    snackbar: SnackbarHostState,
    onBack: () -> Unit,
    vm: BackupViewModel
) {
    // Holds the file picked for restore. A non-null value shows the confirmation dialog below, and
    // null hides it.
    var confirmRestore by remember { mutableStateOf<Uri?>(null) }

    // The system asks where to save a document of type application/zip, with the name passed to
    // launch. A null uri means the user cancelled, so no backup starts.
    val createLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.CreateDocument("application/zip")
    ) { uri -> uri?.let { vm.backupTo(it) } }

    // A picked file is not restored straight away. It is stored in confirmRestore so the dialog
    // asks first, and cancelling the picker leaves the state unchanged.
    val openLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.OpenDocument()
    ) { uri -> uri?.let { confirmRestore = it } }

    // The uri is captured by let, so the confirm button can clear confirmRestore first, which
    // closes the dialog, and still pass the same uri to restoreFrom.
    confirmRestore?.let { uri ->
        AlertDialog(
            onDismissRequest = { confirmRestore = null },
            title = { Text(stringResource(R.string.restore_dialog_title)) },
            text = { Text(stringResource(R.string.restore_dialog_text)) },
            confirmButton = {
                TextButton(onClick = { confirmRestore = null; vm.restoreFrom(uri) }) {
                    Text(stringResource(R.string.restore_confirm_label))
                }
            },
            dismissButton = {
                TextButton(onClick = { confirmRestore = null }) {
                    Text(stringResource(R.string.cancel_label))
                }
            }
        )
    }

    Box(modifier = Modifier.fillMaxSize().background(background)) {
        Column(
            modifier = Modifier.fillMaxSize().navigationBarsPadding()
        ) {
            EvtaNoHeader(
                title = stringResource(R.string.backup_restore),
                subtitle = stringResource(R.string.backup_screen_sub),
                onBack = onBack
            )
            // weight(1f) gives this column all the height left under the header. verticalScroll
            // comes before padding, so the padding scrolls along with the cards.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = Dimens.pagePadding)
                    .padding(top = 10.dp)
            ) {
                AppCard(padding = Dimens.cardPaddingLarge) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(
                            modifier = Modifier
                                .size(52.dp)
                                .background(purpleLight, RoundedCornerShape(Dimens.cardRadius)),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(AppIcons.backup, contentDescription = null, tint = purple, modifier = Modifier.size(28.dp))
                        }
                        Spacer(Modifier.width(12.dp))
                        Column {
                            Text(
                                stringResource(R.string.last_backup),
                                color = textSecondary,
                                style = MaterialTheme.typography.bodySmall
                            )
                            // An empty or whitespace-only lastBackup shows the "never" string
                            // instead.
                            Text(
                                if (state.lastBackup.isBlank()) stringResource(R.string.never) else state.lastBackup,
                                color = textPrimary,
                                style = MaterialTheme.typography.titleMedium
                            )
                        }
                    }
                    Spacer(Modifier.height(12.dp))
                    Text(
                        stringResource(R.string.backup_explain),
                        color = textSecondary,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Spacer(Modifier.height(14.dp))
                    // The guard only skips the click while busy; the button itself stays enabled.
                    // BackupManager.suggestedName() supplies the file name that the
                    // create-document picker offers first.
                    PrimaryButton(
                        text = stringResource(R.string.backup_now),
                        onClick = { if (!state.busy) createLauncher.launch(BackupManager.suggestedName()) },
                        icon = AppIcons.backup,
                        modifier = Modifier.height(Dimens.actionButtonHeight)
                    )
                    Spacer(Modifier.height(8.dp))
                    // Calls vm.shareBackup directly, without opening any picker.
                    SecondaryButton(
                        text = stringResource(R.string.share_backup),
                        onClick = vm::shareBackup,
                        icon = AppIcons.share,
                        modifier = Modifier.fillMaxWidth()
                    )
                }

                Spacer(Modifier.height(10.dp))
                AppCard(padding = Dimens.cardPaddingLarge) {
                    Text(
                        stringResource(R.string.restore_title),
                        color = textPrimary,
                        style = MaterialTheme.typography.titleLarge
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        stringResource(R.string.restore_explain),
                        color = textSecondary,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Spacer(Modifier.height(12.dp))
                    // Accepts both application/zip and application/octet-stream, so the picker can
                    // still offer backup files that a provider lists under a generic binary type.
                    // The same busy guard applies here as on the backup button.
                    SecondaryButton(
                        text = stringResource(R.string.restore_from_file),
                        onClick = {
                            if (!state.busy) openLauncher.launch(arrayOf("application/zip", "application/octet-stream"))
                        },
                        icon = AppIcons.document,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                // Bottom space at the end of the scroll area, so the last card does not sit
                // against the bottom edge.
                Spacer(Modifier.height(Dimens.pageBottomPadding))
            }
        }
        // Placed in the outer Box after the Column, so the snackbar is drawn over the page
        // content, centred at the bottom and raised 24dp.
        SnackbarHost(
            hostState = snackbar,
            modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 24.dp)
        )
    }
}
