package com.evtano.app.ui.screens.tools.settings

/** Routes of the settings tree: [ACCOUNT] and the per-page [PAGE]. */
object WebSettingsRoutes {
    const val ACCOUNT = "tools/account"
    const val PAGE = "tools/settings/{page}"
    /**
     * Fills {page} with the lowercased enum name: TAXES gives "tools/settings/taxes".
     */
    fun page(p: SettingsPage) = "tools/settings/${p.name.lowercase()}"
}
