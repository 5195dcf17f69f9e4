package com.evtano.app.ui.screens.tools.marketing

// ── past campaigns ───────────────────────────────────────────────────────

data class MkCampaign(
    val id: Long,
    val channel: String,
    val template: String,
    val audience: String,
    val message: String,
    val recipients: Int,
    val sent: Int,
    val credits: Int,
    val status: String,
    val createdAt: String,
)
