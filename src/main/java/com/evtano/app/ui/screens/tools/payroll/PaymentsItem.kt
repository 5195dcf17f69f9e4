/*
 * Supplies a lazy list item that lists a staff month's payments and routes each row's delete
 * request to the view model. The delete callback is stored in composition memory and replaced only
 * when a different view model instance arrives, so Payments gets a stable callback across
 * recompositions.
 */
package com.evtano.app.ui.screens.tools.payroll

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class PaymentsItem(
    private val month: StaffMonth,
    private val vm: StaffDetailViewModel,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        sourceInformation(composer, "C135@7322L27,135@7299L51:StaffDetailScreen.kt#c2kwii")
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1160407773, changed, -1, "com.evtano.app.ui.screens.tools.payroll.StaffDetailScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (StaffDetailScreen.kt:135)")
            }
            composer.startReplaceGroup(5004770)
            sourceInformation(composer, "CC(remember):StaffDetailScreen.kt#9igjgp")
            val vmChanged = composer.changedInstance(vm)
            val remembered = composer.rememberedValue()
            // The stored lambda captures vm, so a changed instance forces a fresh one. Reusing the
            // old lambda would send requests to the previous view model.
            val onDelete = if (vmChanged || remembered == Composer.Empty) {
                val created: (StaffPayment) -> Unit = { vm.askDeletePayment(it) }
                composer.updateRememberedValue(created)
                created
            } else {
                // This unchecked cast depends on this remembered slot only ever storing a payment
                // callback.
                remembered as (StaffPayment) -> Unit
            }
            composer.endReplaceGroup()
            Payments(
                month,
                onDelete = onDelete,
                composer,
                0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
