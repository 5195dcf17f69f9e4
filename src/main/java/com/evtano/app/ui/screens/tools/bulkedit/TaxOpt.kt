/*
 * Selectable tax option whose id is matched against a row's tax_rate_id value.
 */
package com.evtano.app.ui.screens.tools.bulkedit

data class TaxOpt(val id: String, val label: String, val rate: Double)
