/*
 * Draws the settings group of the More screen as one FlatGroup of nine item-icon pairs. Each pair
 * ties a MoreItem to its icon. The onItem callback is passed through unchanged, and no
 * trailing-text lambda is given, so none of these rows gets the extra text that the language row
 * shows.
 */
package com.evtano.app.ui.screens.more

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.evtano.app.ui.theme.AppIcons

@Composable
internal fun LazyItemScope.MoreSettingsSection(onItem: (MoreItem) -> Unit) {
    FlatGroup(
        listOf(
            MoreItem.INVOICE_SETTINGS to AppIcons.invoice,
            MoreItem.GENERAL_SETTINGS to AppIcons.settings,
            MoreItem.TAX_SETTINGS to AppIcons.Percent,
            MoreItem.ACCOUNT_SETTINGS to AppIcons.profile,
            MoreItem.REMINDER_SETTINGS to AppIcons.bell,
            MoreItem.STAFF to AppIcons.customers,
            MoreItem.RECOVER_BILLS to AppIcons.`return`,
            MoreItem.CLOSE_FY to AppIcons.calendar,
            MoreItem.CA_SHARING to AppIcons.send,
        ),
        onItem,
    )
}
