package com.evtano.app.ui.screens.tools.marketing

/** The channel a campaign is sent over. */
enum class MkChannel { SMS, WA }
