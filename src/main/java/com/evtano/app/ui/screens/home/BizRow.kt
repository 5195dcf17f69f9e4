package com.evtano.app.ui.screens.home

/** One business in the list, with whether it is the current one and whether the user owns it. */
data class BizRow(
    val id: String,
    val name: String,
    val logo: String,
    val current: Boolean,
    val owner: Boolean,
)
