package com.evtano.app.ui.screens.notifications

/** Nature d'une notification. */
enum class NotificationKind { OVERDUE, DUE_TODAY, OUT_OF_STOCK, LOW_STOCK }
