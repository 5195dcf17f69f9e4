/*
 * Holds the state of the printer settings screen and keeps it in step with stored preferences and
 * the Bluetooth adapter. The state starts from saved settings, and refresh adds the paired
 * devices, permission and Bluetooth status. Each setter updates the state flow and then saves all
 * three settings. testPrint runs off the main thread and reports its outcome through a one-shot
 * message, which the UI clears with consumeMessage.
 */
package com.evtano.app.ui.screens.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.Brand
import com.evtano.app.R
import com.evtano.app.data.repository.BusinessRepository
import com.evtano.app.utils.print.PrinterDevice
import com.evtano.app.utils.print.PrinterSettings
import com.evtano.app.utils.print.Receipt
import com.evtano.app.utils.print.ThermalPrinter
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class PrinterViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val business: BusinessRepository
) : ViewModel() {

    /**
     * Selected device and paper width come from PrinterSettings, but the thermal flag is read from
     * the "printer_thermal" preference and defaults to false; device and status fields stay at
     * their defaults until refresh runs.
     */
    private val ui = MutableStateFlow(
        PrinterUiState(
            selected = PrinterSettings.printer(context),
            width = PrinterSettings.paperWidth(context),
            useThermal = context.getSharedPreferences(
                "billkoro_prefs", Context.MODE_PRIVATE
            ).getBoolean("printer_thermal", false)
        )
    )
    val uiState: StateFlow<PrinterUiState> = ui

    /**
     * Fills in devices, permission and Bluetooth status at once, because the initial state leaves
     * them out.
     */
    init { refresh() }

    /**
     * The state does not follow permission or Bluetooth changes by itself, so this must be called
     * again after either one changes.
     */
    fun refresh() {
        ui.update {
            it.copy(
                devices = ThermalPrinter.pairedDevices(context),
                permission = ThermalPrinter.hasPermission(context),
                bluetoothOn = ThermalPrinter.isEnabled(context)
            )
        }
    }

    /**
     * Writes device, width and thermal flag together, so every setter saves the full current
     * state, not just the field it changed.
     */
    private fun persist() {
        val s = ui.value
        PrinterSettings.save(context, s.selected, s.width, s.useThermal)
    }

    // Picking a device also switches thermal printing on.
    fun select(d: PrinterDevice)   { ui.update { it.copy(selected = d, useThermal = true) }; persist() }
    fun width(w: Int)              { ui.update { it.copy(width = w) }; persist() }
    fun useThermal(v: Boolean)     { ui.update { it.copy(useThermal = v) }; persist() }

    /** Saves the chosen settings and shows a confirmation message. */
    fun save() {
        val s = ui.value
        PrinterSettings.save(context, s.selected, s.width, s.useThermal)
        // The message stays in the state until consumeMessage clears it.
        ui.update { it.copy(message = context.getString(R.string.settings_saved)) }
    }

    /** Sends a test receipt with the active business name (or the brand name)
     *  to the selected printer, using the current paper width. */
    fun testPrint() {
        val s = ui.value
        // With no device selected, nothing happens and no message is shown.
        val device = s.selected ?: return
        // busy is set before launching, so repeated taps cannot start a second print while one is
        // running.
        if (s.busy) return
        ui.update { it.copy(busy = true) }
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                // Errors from the business lookup or from sending become a failure result, so busy
                // is always reset below.
                runCatching {
                    ThermalPrinter.send(
                        context, device.address,
                        Receipt.test(business.activeBusiness.first()?.name ?: Brand.NAME, s.width)
                    )
                }
            }
            ui.update {
                it.copy(
                    busy = false,
                    message = result.fold(
                        onSuccess = { context.getString(R.string.test_print_sent) },
                        onFailure = { e ->
                            context.getString(R.string.print_failed, e.message ?: "")
                        }
                    )
                )
            }
        }
    }

    fun consumeMessage() = ui.update { it.copy(message = null) }
    fun toggleShowAll() = ui.update { it.copy(showAll = !it.showAll) }
}
