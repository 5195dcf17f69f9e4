/*
 * Supplies the lazy list item that holds the month stepper bar. It formats the current month as
 * the label, builds back and forward callbacks that shift the month by one, and enables the
 * forward step only for months before the current one. Each callback is kept in its own remembered
 * group keyed on the view model instance, so both are recreated only when the view model changes.
 */
package com.evtano.app.ui.screens.tools.payroll

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evtano.app.ui.theme.Dimens
import java.time.YearMonth

internal class StepperItem(
    private val state: StaffDetailState,
    private val vm: StaffDetailViewModel,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        sourceInformation(composer, "C126@6790L21,126@6822L20,125@6710L327:StaffDetailScreen.kt#c2kwii")
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1588932642, changed, -1, "com.evtano.app.ui.screens.tools.payroll.StaffDetailScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (StaffDetailScreen.kt:125)")
            }
            // The label is formatted from the state's month on every composition and is not
            // remembered.
            val label = state.month.format(MONTH_FMT)

            // The two remembered groups are read in this fixed order on every composition.
            // Reordering them, or skipping one conditionally, would pair stored callbacks with the
            // wrong slot.
            composer.startReplaceGroup(5004770)
            sourceInformation(composer, "CC(remember):StaffDetailScreen.kt#9igjgp")
            val prevChanged = composer.changedInstance(vm)
            val rememberedPrev = composer.rememberedValue()
            val onPrev = if (prevChanged || rememberedPrev == Composer.Empty) {
                // Back passes -1 and forward passes 1 to shiftMonth, a step of one month each way.
                val created: () -> Unit = { vm.shiftMonth(-1L) }
                composer.updateRememberedValue(created)
                created
            } else {
                rememberedPrev as () -> Unit
            }
            composer.endReplaceGroup()

            composer.startReplaceGroup(5004770)
            sourceInformation(composer, "CC(remember):StaffDetailScreen.kt#9igjgp")
            val nextChanged = composer.changedInstance(vm)
            val rememberedNext = composer.rememberedValue()
            val onNext = if (nextChanged || rememberedNext == Composer.Empty) {
                val created: () -> Unit = { vm.shiftMonth(1L) }
                composer.updateRememberedValue(created)
                created
            } else {
                rememberedNext as () -> Unit
            }
            composer.endReplaceGroup()

            // nextEnabled compares the shown month against YearMonth.now(). Viewing the month
            // before the current one enables forward, while viewing the current month disables it,
            // so the bar never offers a step past the current month.
            StepperBar(
                label = label,
                onPrev = onPrev,
                onNext = onNext,
                nextEnabled = state.month.isBefore(YearMonth.now()),
                modifier = Modifier.padding(horizontal = Dimens.pagePadding).padding(top = 12.dp),
                null,
                null,
                composer,
                0,
                96
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
