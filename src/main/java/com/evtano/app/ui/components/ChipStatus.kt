/*
 * Maps each status shown on a chip to a label string resource and a matching foreground and
 * lighter background colour from the theme; several statuses share one colour pair.
 */
package com.evtano.app.ui.components

import androidx.compose.ui.graphics.Color
import com.evtano.app.R
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.dangerLight
import com.evtano.app.ui.theme.infoBlue
import com.evtano.app.ui.theme.infoBlueLight
import com.evtano.app.ui.theme.purple
import com.evtano.app.ui.theme.purpleLight
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.successLight
import com.evtano.app.ui.theme.warning
import com.evtano.app.ui.theme.warningLight

/**
 * label is a string resource id, not text, so callers must resolve it before display; fg and bg
 * are always a matched base and light pair.
 */
enum class ChipStatus(val label: Int, val fg: Color, val bg: Color) {
    PAID(R.string.status_paid, success, successLight),
    DUE(R.string.status_due, warning, warningLight),
    COMPLETED(R.string.status_completed, infoBlue, infoBlueLight),
    DRAFT(R.string.status_draft, purple, purpleLight),
    IN_STOCK(R.string.in_stock, success, successLight),
    /**
     * LOW_STOCK reuses the low-stock filter's label string, so changing that filter's text also
     * changes this chip.
     */
    LOW_STOCK(R.string.filter_low_stock, warning, warningLight),
    OUT_OF_STOCK(R.string.out_of_stock, danger, dangerLight),
    OPEN(R.string.status_open, infoBlue, infoBlueLight),
    CONVERTED(R.string.status_converted, success, successLight),
    EXPIRED(R.string.status_expired, danger, dangerLight),
    /**
     * EXPIRED, OUT_OF_STOCK, RETURNED and HOT share the danger pair, so only their labels tell
     * them apart.
     */
    RETURNED(R.string.status_return, danger, dangerLight),
    NOTE_ONLY(R.string.status_note, warning, warningLight),
    HOT(R.string.status_hot, danger, dangerLight),
}
