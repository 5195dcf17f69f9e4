/*
 * Renders a wrapping row of count pills for one staff month: one pill for each attendance status,
 * in declaration order, and then a final pill for unmarked days. Each count is read from the
 * month's counts map by key and falls back to zero when the key is absent. Pill labels come from
 * string resources.
 */
package com.evtano.app.ui.screens.tools.payroll

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import com.evtano.app.R
import com.evtano.app.ui.theme.textSecondary

/**
 * Holds the month whose counts are shown. The flow row calls it with its scope, the composer and
 * the change flags.
 */
internal class CalendarCounts(
    private val month: StaffMonth,
) : Function3<FlowRowScope, Composer, Int, Unit> {
    override fun invoke(scope: FlowRowScope, composer: Composer, changed: Int) {
        sourceInformation(composer, "C197@11136L36,197@11126L111:StaffDetailScreen.kt#c2kwii")
        // When the change flags match the skip pattern and the composer is skipping, the pills
        // composed last time are kept as they are.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-1615099536, changed, -1, "com.evtano.app.ui.screens.tools.payroll.Calendar.<anonymous>.<anonymous> (StaffDetailScreen.kt:196)")
            }
            // The status loop sits in its own replaceable group, so the pills it emits are tracked
            // apart from the trailing unmarked pill.
            composer.startReplaceGroup(-1627459129)
            sourceInformation(composer, "*196@11051L23,196@11041L70")
            for (status in AttStatus.entries) {
                // A status key with no entry in counts gives a pill reading 0, not a failure.
                CountPill(
                    label = stringResource(status.label, composer, 0),
                    count = month.counts[status.key] ?: 0,
                    tint = status.tint,
                    bg = status.bg,
                    composer,
                    0
                )
            }
            composer.endReplaceGroup()
            // The unmarked count uses the literal key "unmarked", which is not an AttStatus entry.
            // It therefore gets its own pill, with the secondary text tint and the unmarked
            // background.
            CountPill(
                label = stringResource(R.string.pr_unmarked, composer, 0),
                count = month.counts["unmarked"] ?: 0,
                tint = textSecondary,
                bg = AttStatus.UnmarkedBg,
                composer,
                3072
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
