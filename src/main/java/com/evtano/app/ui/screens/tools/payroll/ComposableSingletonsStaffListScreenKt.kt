/*
 * Keeps three prebuilt composable lambdas for the staff list screen: an empty-state item for a
 * lazy list and two teal semibold row labels. As vals of a Kotlin object, each is created once and
 * reused as the same instance across recompositions.
 */
package com.evtano.app.ui.screens.tools.payroll

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.evtano.app.R
import com.evtano.app.ui.components.EmptyState
import com.evtano.app.ui.theme.primaryTeal

/** Shared composable lambdas used by the staff list screen. */
@Suppress("ClassName", "ObjectPropertyName", "FunctionName", "MemberVisibilityCanBePrivate")
internal object `ComposableSingletons$StaffListScreenKt` {
    /**
     * Renders the empty-list message as a single lazy item; its title and hint both come from
     * string resources during composition.
     */
    internal val `lambda$2008127088`: @Composable LazyItemScope.() -> Unit = @Composable {
                EmptyState(
                    title = stringResource(R.string.pr_empty_title),
                    message  = stringResource(R.string.pr_empty_hint),
                )
            }

            internal val `lambda$-1205919366`: @Composable RowScope.() -> Unit = @Composable {
                Text(stringResource(R.string.retry), color = primaryTeal, fontWeight = FontWeight.SemiBold)
            }

            internal val `lambda$72382756`: @Composable RowScope.() -> Unit = @Composable {
                Text(stringResource(R.string.pr_today), color = primaryTeal, fontWeight = FontWeight.SemiBold)
            }


}
