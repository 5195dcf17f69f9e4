/*
 * Runs backup, share and restore actions for a settings screen and exposes their progress as one
 * state flow. Each public action hands its work to run, which rejects re-entry while busy, does
 * the work on the IO dispatcher and publishes a result or failure message. Successful backups
 * store a formatted timestamp in shared preferences and in the state, so the label survives
 * restarts.
 */
package com.evtano.app.ui.screens.settings

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.R
import com.evtano.app.utils.BackupManager
import com.evtano.app.utils.export.ReportExport
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class BackupViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val backups: BackupManager,
) : ViewModel() {

    private val sp = context.getSharedPreferences("billkoro_prefs", Context.MODE_PRIVATE)

    /**
     * Seeds the last-backup label from preferences, falling back to an empty string when none is
     * stored.
     */
    private val ui = MutableStateFlow(BackupUiState(lastBackup = sp.getString(KEY_LAST, "") ?: ""))
    val uiState: StateFlow<BackupUiState> = ui

    private fun stamp() {
        val label = LocalDateTime.now().format(
            DateTimeFormatter.ofPattern("dd MMM yyyy, hh:mm a", Locale.ENGLISH)
        )
        sp.edit().putString(KEY_LAST, label).apply()
        ui.update { it.copy(lastBackup = label) }
    }

    private fun run(block: suspend () -> String) {
        // A second call while one is still running is dropped, not queued.
        if (ui.value.busy) return
        ui.update { it.copy(busy = true) }
        viewModelScope.launch {
            try {
                val message = withContext(Dispatchers.IO) { block() }
                ui.update { it.copy(message = message) }
            } catch (e: Exception) {
                // A failure becomes a message built from the exception text, with an empty detail
                // when the exception has none.
                ui.update { it.copy(message = context.getString(R.string.backup_failed, e.message ?: "")) }
            } finally {
                // Clearing busy in finally means a throwing block cannot lock out later actions.
                ui.update { it.copy(busy = false) }
            }
        }
    }

    /** Writes a backup to the given uri. */
    fun backupTo(uri: Uri) = run {
        val stream = context.contentResolver.openOutputStream(uri)
            ?: error("cannot write there")
        stream.use { backups.export(context, it) }
        // The stamp is only written once the stream has closed without error.
        stamp()
        context.getString(R.string.backup_done)
    }

    /** Generates a backup in the reports folder and shares it. */
    fun shareBackup() = run {
        val file = File(ReportExport.reportsDir(context), BackupManager.suggestedName())
        backups.exportToFile(context, file)
        stamp()
        ReportExport.share(context, file)
        context.getString(R.string.backup_done)
    }

    /** Restores data from the backup at the given uri. */
    fun restoreFrom(uri: Uri) = run {
        // Restore returns an empty message, so the state holds an empty string rather than null
        // afterwards.
        backups.restore(context, uri)
        ""
    }

    fun consumeMessage() = ui.update { it.copy(message = null) }

    private companion object {
        const val KEY_LAST = "last_backup"
    }
}
