/*
 * Draws a flow-row group of chips, one per PayType entry, for choosing the pay type on the pay
 * sheet. Each chip shows its resolved label and is highlighted when it equals form.type. Tapping a
 * chip hands that entry to the view model's payType. This class only reads the form state and
 * leaves the change to the view model.
 */
package com.evtano.app.ui.screens.tools.payroll

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource

import com.evtano.app.ui.components.FilterChipPill
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.tealLight

private class PayTypeChips(
    private val form: PayForm,
    private val model: StaffDetailViewModel
) : Function3<FlowRowScope, Composer, Int, Unit> {
    override fun invoke(p1: FlowRowScope, p2: Composer, p3: Int) {
        sourceInformation(p2, "C*109@6559L23,109@6667L17,109@6544L141:StaffSheets.kt#c2kwii")
        // The flag check is the same as in PayMethodChips. Work happens unless the inputs are
        // flagged unchanged and the composer is skipping.
        if ((p3 and 0x11).xor(0x10) != 0 || !p2.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-567992644, p3, -1, "com.evtano.app.ui.screens.tools.payroll.PaySheet.<anonymous>.<anonymous>.<anonymous> (StaffSheets.kt:109)")
            }
            // Iterating PayType.entries keeps the chip order equal to the enum declaration order.
            val enumOptions = PayType.entries
            val iterator = enumOptions.iterator()
            while (iterator.hasNext()) {
                val option = iterator.next()
                val label = option.label
                val labelText = stringResource(label, p2, 0)
                val isSelected = form.type == option

                // Only the entry equal to form.type gets tealLight. For example, with the second
                // entry selected, the first and third get chipNeutralBg.
                val tintColor = if (form.type == option) tealLight else chipNeutralBg
                // Click handler is cached and rebuilt only when the view model or the option changes
                p2.startReplaceGroup(-1633490746)
                sourceInformation(p2, "CC(remember):StaffSheets.kt#9igjgp")
                val changed = p2.changedInstance(model)
                val payTypeOption = option.ordinal
                // Comparing the Int ordinal by value ties the cached handler to this option's
                // identity across recompositions.
                val changed2 = p2.changed(payTypeOption)
                val shouldRemember = changed or changed2
                var remembered = p2.rememberedValue()
                // A stale or never-stored slot forces a fresh lambda, so the handler always
                // targets the current model and option.
                if (shouldRemember || remembered == Composer.Empty) {
                    val lambda = { model.payType(option) }
                    p2.updateRememberedValue(lambda)
                    remembered = lambda
                }

                p2.endReplaceGroup()
                // The cast is needed because rememberedValue returns Any?.
                FilterChipPill(
                    labelText,
                    isSelected,
                    primaryTeal,
                    tintColor,
                    remembered as Function0<Unit>,
                    null,
                    p2,
                    0,
                    32
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            p2.skipToGroupEnd()
        }
    }
}
