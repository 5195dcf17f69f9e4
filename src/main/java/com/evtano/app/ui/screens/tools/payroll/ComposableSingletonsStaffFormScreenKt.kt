/*
 * Supplies one prebuilt RowScope lambda for the staff form screen: a semibold retry label in the
 * theme's teal. Because it is a val of a Kotlin object, it is created once and reused as the same
 * instance.
 */
package com.evtano.app.ui.screens.tools.payroll

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.evtano.app.R
import com.evtano.app.ui.theme.primaryTeal

/** Shared composable lambdas used by the staff form screen. */
@Suppress("ClassName", "ObjectPropertyName", "FunctionName", "MemberVisibilityCanBePrivate")
internal object `ComposableSingletons$StaffFormScreenKt` {
    internal val `lambda$-105506225`: @Composable RowScope.() -> Unit = @Composable {
                Text(stringResource(R.string.retry), color = primaryTeal, fontWeight = FontWeight.SemiBold)
            }


}
