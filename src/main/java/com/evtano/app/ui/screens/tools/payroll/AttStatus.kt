/*
 * Ties each attendance status to its stored key string, its full and short string resources and a
 * foreground and background colour. of() turns a key string back into a status, and the
 * companion's Unmarked colours give a look for days with no status.
 */
package com.evtano.app.ui.screens.tools.payroll

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import com.evtano.app.R
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.dangerLight
import com.evtano.app.ui.theme.infoBlue
import com.evtano.app.ui.theme.infoBlueLight
import com.evtano.app.ui.theme.purple
import com.evtano.app.ui.theme.purpleLight
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.successLight
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.warning
import com.evtano.app.ui.theme.warningLight

/** Internal status keys + label/short resources, per-status colour, and the Unmarked styles. */
enum class AttStatus(
    val key: String,
    @StringRes val label: Int,
    @StringRes val short: Int,
    val tint: Color,
    val bg: Color,
) {
    /**
     * of() matches these key strings exactly, so renaming one stops the old string from resolving
     * to that status.
     */
    PRESENT("present", R.string.pr_present, R.string.pr_short_present, success, successLight),
    ABSENT("absent", R.string.pr_absent, R.string.pr_short_absent, danger, dangerLight),
    HALF_DAY("half_day", R.string.pr_half_day, R.string.pr_short_half_day, warning, warningLight),
    PAID_LEAVE("paid_leave", R.string.pr_paid_leave, R.string.pr_short_paid_leave, infoBlue, infoBlueLight),
    WEEK_OFF("week_off", R.string.pr_week_off, R.string.pr_short_week_off, purple, purpleLight);

    companion object {
        /**
         * Returns null for a null key or any string no entry has, since find then matches nothing;
         * the comparison is case-sensitive.
         */
        fun of(key: String?): AttStatus? = entries.find { it.key == key }
        val Unmarked = textSecondary
        val UnmarkedBg = chipNeutralBg
    }
}
