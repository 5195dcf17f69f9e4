package com.evtano.app.ui.screens.returns

import java.time.LocalDate

/** A party's pickable bill: id, number, date and amount. */
data class PickBill(val id: String, val number: String, val date: LocalDate, val amount: Double)
