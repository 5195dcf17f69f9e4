/*
 * Defines the fixed set of staff roles, each pairing a string key with label and hint string
 * resources, an icon and a foreground and background colour. StaffRole.of turns a key string back
 * into a role, and pickable is the subset offered for selection.
 */
package com.evtano.app.ui.screens.tools.users

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.evtano.app.R
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.dangerLight
import com.evtano.app.ui.theme.gold
import com.evtano.app.ui.theme.goldLight
import com.evtano.app.ui.theme.infoBlue
import com.evtano.app.ui.theme.infoBlueLight
import com.evtano.app.ui.theme.navyBlue
import com.evtano.app.ui.theme.navyBlueLight
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.purple
import com.evtano.app.ui.theme.purpleLight
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.successLight
import com.evtano.app.ui.theme.tealLight

/** صلاحية عضو الفريق. */
enum class StaffRole(
    val key: String,
    @StringRes val label: Int,
    @StringRes val hint: Int,
    val icon: ImageVector,
    val tint: Color,
    val bg: Color,
) {
    /**
     * Each first argument is the key that of compares against, so changing one stops earlier
     * stored values from matching that role.
     */
    OWNER(
        "owner",
        R.string.mu_role_owner,
        R.string.mu_hint_owner,
        AppIcons.crown,
        gold,
        goldLight
    ),
    ADMIN(
        "admin",
        R.string.mu_role_admin,
        R.string.mu_hint_admin,
        AppIcons.shield,
        navyBlue,
        navyBlueLight
    ),
    MANAGER(
        "manager",
        R.string.mu_role_manager,
        R.string.mu_hint_manager,
        AppIcons.store,
        primaryTeal,
        tealLight
    ),
    ACCOUNTANT(
        "accountant",
        R.string.mu_role_accountant,
        R.string.mu_hint_accountant,
        AppIcons.reports,
        purple,
        purpleLight
    ),
    CASHIER(
        "cashier",
        R.string.mu_role_cashier,
        R.string.mu_hint_cashier,
        AppIcons.wallet,
        success,
        successLight
    ),
    SALESPERSON(
        "salesperson",
        R.string.mu_role_salesperson,
        R.string.mu_hint_salesperson,
        AppIcons.cart,
        infoBlue,
        infoBlueLight
    ),
    /**
     * VIEWER is also the role that of returns for any unmatched key.
     */
    VIEWER(
        "viewer",
        R.string.mu_role_viewer,
        R.string.mu_hint_viewer,
        AppIcons.search,
        danger,
        dangerLight
    );

    companion object {
        /**
         * Compares keys exactly and case-sensitively, and falls back to VIEWER on any unknown or
         * empty key, so of("Owner") returns VIEWER, not OWNER.
         */
        fun of(key: String): StaffRole = entries.firstOrNull { it.key == key } ?: VIEWER
        /**
         * Holds every role except OWNER, in declaration order, so of can still return OWNER while
         * this list never offers it.
         */
        val pickable = listOf(ADMIN, MANAGER, ACCOUNTANT, CASHIER, SALESPERSON, VIEWER)
    }
}
