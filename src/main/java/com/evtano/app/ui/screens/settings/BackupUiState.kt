/*
 * Holds backup settings state; by default lastBackup is empty, busy is false and message is null.
 */
package com.evtano.app.ui.screens.settings

data class BackupUiState(
    val lastBackup: String = "",
    val busy: Boolean = false,
    val message: String? = null,
)
