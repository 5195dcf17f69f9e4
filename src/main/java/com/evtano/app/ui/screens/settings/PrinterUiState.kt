/*
 * Holds the printer settings screen's state. By default the width is 58, thermal printing is off,
 * permission and Bluetooth are assumed available, and no printer is selected.
 */
package com.evtano.app.ui.screens.settings

import com.evtano.app.utils.print.PrinterDevice

data class PrinterUiState(
    val devices: List<PrinterDevice> = emptyList(),
    val selected: PrinterDevice? = null,
    val width: Int = 58,
    val useThermal: Boolean = false,
    val permission: Boolean = true,
    val bluetoothOn: Boolean = true,
    val busy: Boolean = false,
    val message: String? = null,
    val showAll: Boolean = false
)
