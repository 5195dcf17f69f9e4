/*
 * Lists the five bottom navigation tabs, each pairing a route string with a label string-resource
 * id and an icon.
 */
package com.evtano.app.ui.components

import androidx.compose.ui.graphics.vector.ImageVector
import com.evtano.app.R
import com.evtano.app.ui.theme.AppIcons

enum class BottomTab(val route: String, val label: Int, val icon: ImageVector) {
    HOME("home", R.string.nav_home, AppIcons.navHome),
    BILLS("bills", R.string.nav_bills, AppIcons.navBills),
    STOCK("stock", R.string.nav_stock, AppIcons.navStock),
    REPORTS("reports", R.string.nav_reports, AppIcons.navReports),
    MORE("more", R.string.nav_more, AppIcons.navMore);

    companion object {
        /**
         * A null or unmatched route yields null; otherwise the first entry with an equal route is
         * returned.
         */
        fun fromRoute(route: String?): BottomTab? = entries.find { it.route == route }
    }
}
