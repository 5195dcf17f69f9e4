/*
 * Holds the add flag and the amount and remarks as text, both empty by default.
 */
package com.evtano.app.ui.screens.money

data class AdjustForm(val add: Boolean, val amount: String = "", val remarks: String = "")
