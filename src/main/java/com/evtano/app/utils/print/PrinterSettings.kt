package com.evtano.app.utils.print

import android.content.Context
import android.content.SharedPreferences

/**
 * Persists the chosen thermal printer and paper width, and decides
 * whether printing should be routed to ESC/POS.
 */
object PrinterSettings {
    private fun sp(c: Context): SharedPreferences = c.getSharedPreferences("billkoro_prefs", Context.MODE_PRIVATE)

    const val WIDTH_58 = 58
    const val WIDTH_80 = 80

    fun printer(c: Context): PrinterDevice? {
        val addr = sp(c).getString("printer_address", "") ?: ""
        // save stores an empty address for a null printer, so a cleared selection reads back as
        // null.
        if (addr.isBlank()) return null
        return PrinterDevice(sp(c).getString("printer_name", "") ?: "", addr)
    }

    /**
     * This is 58 when nothing was saved. Any value below 80 gives 32 columns.
     */
    fun paperWidth(c: Context): Int = sp(c).getInt("printer_width", WIDTH_58)

    /** True when a thermal printer is selected AND the "use thermal" toggle is on. */
    fun useThermal(c: Context): Boolean =
        sp(c).getBoolean("printer_thermal", false) && printer(c) != null

    /**
     * useThermal is stored even without a printer, but useThermal() stays false until an address
     * is saved.
     */
    fun save(c: Context, printer: PrinterDevice?, width: Int, useThermal: Boolean) {
        sp(c).edit()
            .putString("printer_address", printer?.address ?: "")
            .putString("printer_name", printer?.name ?: "")
            .putInt("printer_width", width)
            .putBoolean("printer_thermal", useThermal)
            .apply()
    }

    /** Characters per line for a paper width. */
    fun columns(width: Int): Int = if (width >= WIDTH_80) 48 else 32
}
