/*
 * Supplies a lazy list item that shows the calendar for one staff month and sends day taps to the
 * view model. The day callback is kept in composition memory and rebuilt only when the view model
 * instance changes, so recompositions reuse the same callback object.
 */
package com.evtano.app.ui.screens.tools.payroll

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class CalendarItem(
    private val month: StaffMonth,
    private val vm: StaffDetailViewModel,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        sourceInformation(composer, "C133@7191L11,133@7179L24:StaffDetailScreen.kt#c2kwii")
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-221733413, changed, -1, "com.evtano.app.ui.screens.tools.payroll.StaffDetailScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (StaffDetailScreen.kt:133)")
            }
            composer.startReplaceGroup(5004770)
            sourceInformation(composer, "CC(remember):StaffDetailScreen.kt#9igjgp")
            // A new OpenDayAction is created when the view model instance differs from the last
            // composition or nothing is stored yet. Otherwise the stored value is cast back to a
            // day callback, which works because this slot only ever holds one.
            val vmChanged = composer.changedInstance(vm)
            val remembered = composer.rememberedValue()
            val onDay = if (vmChanged || remembered == Composer.Empty) {
                val created = OpenDayAction(vm)
                composer.updateRememberedValue(created)
                created
            } else {
                remembered as (DayCell) -> Unit
            }
            composer.endReplaceGroup()
            Calendar(month, onDay, composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
