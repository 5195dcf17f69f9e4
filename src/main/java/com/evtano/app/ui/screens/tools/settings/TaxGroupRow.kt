package com.evtano.app.ui.screens.tools.settings

/** A tax group for the taxes editor. */
data class TaxGroupRow(val id: String, val name: String, val total: Double, val parts: List<String>)
