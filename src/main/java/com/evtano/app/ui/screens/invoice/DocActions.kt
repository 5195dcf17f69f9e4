/*
 * Bundles the handlers a document screen can call into one immutable value. Callers pass only the
 * handlers they have through named arguments, and every other handler keeps its default.
 */
package com.evtano.app.ui.screens.invoice

import com.evtano.app.invoice.InvoicePaper

data class DocActions(
    val share: () -> Unit = {},
    val print: () -> Unit = {},
    val whatsapp: () -> Unit = {},
    val consumeMessage: () -> Unit = {},
    val preview: () -> Unit = {},
    val edit: (() -> Unit)? = null,
    val receive: (() -> Unit)? = null,
    val cancel: (() -> Unit)? = null,
    val delete: (() -> Unit)? = null,
    val returnBill: (() -> Unit)? = null,
    val duplicate: (() -> Unit)? = null,
    val automate: (() -> Unit)? = null,
    val eway: (() -> Unit)? = null,
    val einvoice: (() -> Unit)? = null,
    val download: () -> Unit = {},
    val creditNote: (() -> Unit)? = null,
    val settings: (() -> Unit)? = null,
    val setCopy: (Int) -> Unit = {},
    val cancelWith: (String) -> Unit = {},
    val printRegular: (InvoicePaper) -> Unit = {},
    val printThermal: () -> Unit = {},
    val shareImage: () -> Unit = {},
)
