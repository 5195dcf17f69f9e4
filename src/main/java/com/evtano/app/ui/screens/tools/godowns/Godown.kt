package com.evtano.app.ui.screens.tools.godowns

// ── Models ─────────────────────────────────────────────────────────────────────

data class Godown(
    val id: String,
    val name: String,
    val main: Boolean,
    val address: String,
    val city: String,
    val state: String,
    val pincode: String,
    val line: String,
    val items: Int,
    val value: Double,
)
