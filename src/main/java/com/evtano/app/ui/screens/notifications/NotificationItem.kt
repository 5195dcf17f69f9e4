/*
 * Carries one notification's kind, title and route, plus an optional amount, quantity, unit and
 * day count.
 */
package com.evtano.app.ui.screens.notifications

import java.math.BigDecimal

/**
 * Un seul élément du centre de notifications.
 */
data class NotificationItem(
    val kind: NotificationKind,
    val title: String,
    val amount: BigDecimal? = null,
    val days: Long = 0,
    val qty: BigDecimal? = null,
    val unit: String = "",
    val route: String,
) {
    /**
     * Joins the kind name and the route, so OVERDUE with route r gives "OVERDUE:r"; items sharing
     * both get the same id.
     */
    val id: String get() = "${kind.name}:$route"
}
