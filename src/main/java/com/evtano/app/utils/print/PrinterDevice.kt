/*
 * Holds a printer's name and address, as restored by PrinterSettings.printer.
 */
package com.evtano.app.utils.print

/**
 * PrinterSettings stores only name and address, so restored devices keep likelyPrinter true.
 */
data class PrinterDevice(val name: String, val address: String, val likelyPrinter: Boolean = true)
