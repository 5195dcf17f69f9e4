package com.evtano.app.ui.screens.returns

/** A party row: name, phone and a count of bills. */
data class PickParty(val id: String, val name: String, val phone: String, val bills: Int)
