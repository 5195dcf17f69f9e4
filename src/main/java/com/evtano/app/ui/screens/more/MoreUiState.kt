/*
 * Holds the More screen state as one immutable value, so every change is made with copy.
 */
package com.evtano.app.ui.screens.more

import com.evtano.app.data.auth.PlanInfo
import com.evtano.app.data.local.entities.BusinessEntity

/**
 * Using the defaults gives no business, profile, plan, open sheet or message, and every flag
 * false.
 */
data class MoreUiState(
    val business: BusinessEntity? = null,
    val prefs: Prefs = Prefs(),
    val profile: ProfileForm? = null,
    /** Which info sheet is showing, if any. */
    val item: MoreItem? = null,
    val showLanguage: Boolean = false,
    val showNotifications: Boolean = false,
    val message: Int? = null,
    val restart: Boolean = false,
    val plan: PlanInfo? = null,
    val showLogout: Boolean = false,
)
