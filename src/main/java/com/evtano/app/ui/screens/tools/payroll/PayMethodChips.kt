/*
 * Renders one selectable chip per PayMethod inside a flow row, as chip content for a pay sheet.
 * For each method it resolves the label string and compares the entry with form.method to pick the
 * selected state and the tint. Tapping a chip calls the view model's payMethod with that entry.
 * The form is only read here and is never written.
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

private class PayMethodChips(
    private val form: PayForm,
    private val model: StaffDetailViewModel
) : Function3<FlowRowScope, Composer, Int, Unit> {
    override fun invoke(p1: FlowRowScope, p2: Composer, p3: Int) {
        sourceInformation(p2, "C*124@8003L23,124@8115L19,124@7988L147:StaffSheets.kt#c2kwii")
        // The body runs unless the change flags mark every input as unchanged and the composer
        // allows skipping. In that case the else branch skips the whole group.
        if ((p3 and 0x11).xor(0x10) != 0 || !p2.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-804777330, p3, -1, "com.evtano.app.ui.screens.tools.payroll.PaySheet.<anonymous>.<anonymous>.<anonymous> (StaffSheets.kt:124)")
            }
            // Chips appear in PayMethod declaration order, and an enum with no entries renders
            // nothing.
            val methodsList = PayMethod.entries
            val iterator = methodsList.iterator()
            while (iterator.hasNext()) {
                val method = iterator.next()
                val labelId = method.label
                val text = stringResource(labelId, p2, 0)
                val isSelected = form.method == method

                // The selected flag and the tint come from the same comparison, so at most one
                // chip is highlighted. If form.method matches no entry, every chip gets
                // chipNeutralBg.
                val unselectedColor = if (form.method == method) tealLight else chipNeutralBg
                // Click handler is cached and rebuilt only when the view model or the method changes
                p2.startReplaceGroup(-1633490746)
                sourceInformation(p2, "CC(remember):StaffSheets.kt#9igjgp")
                val modelChanged = p2.changedInstance(model)
                val methodOrdinal = method.ordinal
                // The ordinal is an Int, so changed() compares it by value. Together with the
                // model instance check, it decides whether the cached lambda is stale.
                val methodChanged = p2.changed(methodOrdinal)
                val combinedChanged = modelChanged or methodChanged
                var callback = p2.rememberedValue()
                // Composer.Empty marks a slot that was never filled, as on first composition. So
                // the lambda is built then even when neither input reports a change.
                if (combinedChanged || callback == Composer.Empty) {
                    val lambda = { model.payMethod(method) }
                    p2.updateRememberedValue(lambda)
                    callback = lambda
                }

                p2.endReplaceGroup()
                // The remembered slot is typed Any?, so the cast restores the click handler's
                // function type before passing it on.
                FilterChipPill(
                    text,
                    isSelected,
                    primaryTeal,
                    unselectedColor,
                    callback as Function0<Unit>,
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
            // Skipping keeps the chips emitted by the previous composition without reading the
            // form again.
            p2.skipToGroupEnd()
        }
    }
}
