/*
 * Ties each order status key to a label string resource and a foreground and background colour.
 * ALL sits beside the four order states, and of() turns stored keys back into entries.
 */
package com.evtano.app.ui.screens.tools.store

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import com.evtano.app.R
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.dangerLight
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.infoBlue
import com.evtano.app.ui.theme.infoBlueLight
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.purple
import com.evtano.app.ui.theme.purpleLight
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.successLight

enum class OrderStatus(val key: String, @StringRes val label: Int, val fg: Color, val bg: Color) {
    ALL("all", R.string.st_all, primaryTeal, chipNeutralBg),
    NEW("new", R.string.st_new, infoBlue, infoBlueLight),
    ACCEPTED("accepted", R.string.st_accepted, purple, purpleLight),
    DELIVERED("delivered", R.string.st_delivered, success, successLight),
    CANCELLED("cancelled", R.string.st_cancelled, danger, dangerLight);

    companion object {
        /**
         * Every entry except ALL, in declaration order.
         */
        val real = listOf(NEW, ACCEPTED, DELIVERED, CANCELLED)
        /**
         * Only the input is lowercased, so "Accepted" gives ACCEPTED; "all" gives ALL, and any
         * unmatched key falls back to NEW.
         */
        fun of(key: String): OrderStatus = entries.firstOrNull { it.key == key.lowercase() } ?: NEW
    }
}
