/*
 * Plain value holder for an account's id, name and type string, compared by all three.
 */
package com.evtano.app.ui.screens.tools.payroll

data class PayAccount(val id: String, val name: String, val type: String)
