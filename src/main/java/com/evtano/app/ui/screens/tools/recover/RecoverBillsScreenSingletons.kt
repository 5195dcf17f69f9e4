/*
 * Holds three composable lambdas for the recover-bills screen, each created once as an object
 * property with a fixed key. Two take a row scope and draw text: a bold, success-colored restore
 * label and a plain cancel label. The third takes no scope and draws the restore icon tinted with
 * success. Each body first checks the change flags and skips its group when nothing changed and
 * the composer allows it. Otherwise it emits its single element between optional trace markers.
 * Because the instances live in the object, every caller reuses the same lambda rather than
 * allocating one per composition.
 */
package com.evtano.app.ui.screens.tools.recover

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.evtano.app.R
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.success

/**
 * The unchecked casts below narrow each composable lambda instance to the plain function type that
 * callers invoke.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$RecoverBillsScreenKt` {
    /**
     * Restore label, shown in bold with the success color to match the icon.
     */
    internal val `lambda$_210210618`: Function3<RowScope, Composer, Int, Unit> = androidx.compose.runtime.internal.composableLambdaInstance(
        key = -210210618,
        tracked = false
    ) { _: RowScope, p1: Composer, p2: Int ->
        sourceInformation(p1, "C175@8996L35,175@8991L88:RecoverBillsScreen.kt#s1pcfb")
        val maskedParam = p2
        // The row scope is never used, so an unchanged-flag pattern with a skipping composer
        // leaves the previous text in place.
        if (p2 and 0x11 == 0x10 && p1.skipping) {
            p1.skipToGroupEnd()
            return@composableLambdaInstance
        }
        if (isTraceInProgress()) traceEventStart(-210210618, maskedParam, -1, "com.evtano.app.ui.screens.tools.recover.ComposableSingletons\$RecoverBillsScreenKt.lambda\$-210210618.<anonymous> (RecoverBillsScreen.kt:175)")
        Text(
            text = stringResource(R.string.rb_restore, p1, 0),
            color = success,
            fontWeight = FontWeight.Bold
        )
        if (isTraceInProgress()) traceEventEnd()
    } as Function3<RowScope, Composer, Int, Unit>

    /**
     * Cancel label, drawn with the default text style.
     */
    internal val `lambda$_1083876220`: Function3<RowScope, Composer, Int, Unit> = androidx.compose.runtime.internal.composableLambdaInstance(
        key = -1083876220,
        tracked = false
    ) { _: RowScope, p1: Composer, p2: Int ->
        sourceInformation(p1, "C176@9161L31,176@9156L37:RecoverBillsScreen.kt#s1pcfb")
        val maskedParam = p2
        if (p2 and 0x11 == 0x10 && p1.skipping) {
            p1.skipToGroupEnd()
            return@composableLambdaInstance
        }
        if (isTraceInProgress()) traceEventStart(-1083876220, maskedParam, -1, "com.evtano.app.ui.screens.tools.recover.ComposableSingletons\$RecoverBillsScreenKt.lambda\$-1083876220.<anonymous> (RecoverBillsScreen.kt:176)")
        Text(
            text = stringResource(R.string.cancel, p1, 0)
        )
        if (isTraceInProgress()) traceEventEnd()
    } as Function3<RowScope, Composer, Int, Unit>

    /**
     * Restore icon lambda with no scope parameter.
     */
    internal val `lambda$234698624`: Function2<Composer, Int, Unit> = androidx.compose.runtime.internal.composableLambdaInstance(
        key = 234698624,
        tracked = false
    ) { p0: Composer, p1: Int ->
        sourceInformation(p0, "C167@8392L65:RecoverBillsScreen.kt#s1pcfb")
        val maskedParam = p1
        // With no scope parameter, the unchanged pattern is the two-bit mask check, 3 giving 2,
        // rather than the 0x11 mask used above.
        if (p1 and 3 == 2 && p0.skipping) {
            p0.skipToGroupEnd()
            return@composableLambdaInstance
        }
        if (isTraceInProgress()) traceEventStart(234698624, maskedParam, -1, "com.evtano.app.ui.screens.tools.recover.ComposableSingletons\$RecoverBillsScreenKt.lambda\$234698624.<anonymous> (RecoverBillsScreen.kt:167)")
        // A null contentDescription gives accessibility services no spoken label for the icon
        // itself.
        Icon(
            imageVector = AppIcons.restore,
            contentDescription = null,
            tint = success
        )
        // The trace end is emitted only while a trace is in progress, matching the conditional
        // start above.
        if (isTraceInProgress()) traceEventEnd()
    } as Function2<Composer, Int, Unit>
}
