package com.evtano.app.ui.screens.tools.settings

import com.evtano.app.R

/**
 * The four settings sub-pages. [of] resolves a page by enum name (case-insensitive) or by [tab],
 * falling back to [GENERAL].
 */
enum class SettingsPage(val tab: String, val json: String, val title: Int, val sub: Int) {
    GENERAL("general", "general", R.string.ws_general, R.string.ws_general_sub),
    INVOICE("print", "print", R.string.ws_invoice, R.string.ws_invoice_sub),
    REMINDERS("service-reminders", "reminders", R.string.ws_reminders, R.string.ws_reminders_sub),
    TAXES("taxes", "taxes", R.string.tx_title, R.string.tx_sub),
    ;

    companion object {
        /**
         * Name matching ignores case but tab matching does not, so "Service-Reminders" falls back
         * to GENERAL, as does any unknown key.
         */
        fun of(key: String): SettingsPage = entries.firstOrNull { it.name.equals(key, true) || it.tab == key } ?: GENERAL
    }
}
