/*
 * Supplies a lazy list item that shows the figures for one staff month, with no callbacks or
 * remembered state.
 */
package com.evtano.app.ui.screens.tools.payroll

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class FiguresItem(
    private val month: StaffMonth,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        sourceInformation(composer, "C131@7071L10:StaffDetailScreen.kt#c2kwii")
        // If the change flags match the skip pattern and the composer is skipping, the item stays
        // as last composed. Otherwise Figures runs between optional trace markers.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-1603874599, changed, -1, "com.evtano.app.ui.screens.tools.payroll.StaffDetailScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (StaffDetailScreen.kt:131)")
            }
            Figures(month, composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
