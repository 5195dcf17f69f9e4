package com.evtano.app.ui.screens.tools.marketing

import android.net.Uri

/**
 * The panel's wiring to the host. Every field is a lambda.
 */
class MarketingActions(
    val onBack: () -> Unit,
    val onRetry: () -> Unit,
    val onChannel: (MkChannel) -> Unit,
    val onTemplate: (String) -> Unit,
    val onValue: (field: String, value: String) -> Unit,
    val onAudience: (String) -> Unit,
    val onNumbers: (String) -> Unit,
    val onBuy: () -> Unit,
    val onSend: () -> Unit,
    /** Photo picked for the message. */
    val onPhoto: (Uri) -> Unit = {},
    val onRemovePhoto: () -> Unit = {},
)
