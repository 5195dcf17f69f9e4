/*
 * Holds ready-made composable lambdas for the staff detail screen: delete labels and a delete
 * icon, teal action labels, and fixed list spacers. Each one is a val of a Kotlin object, so it is
 * built once and then handed out as the same instance. Callers can pass it without allocating a
 * new lambda on every recomposition. The receiver type of each val limits where it can run: a
 * plain lambda works anywhere, a RowScope one only as row content, and a LazyItemScope one only as
 * a lazy list item.
 */
package com.evtano.app.ui.screens.tools.payroll

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.evtano.app.R
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.primaryTeal

/** Shared composable lambdas used by the staff detail screen. */
@Suppress("ClassName", "ObjectPropertyName", "FunctionName", "MemberVisibilityCanBePrivate")
internal object `ComposableSingletons$StaffDetailScreenKt` {
    /**
     * Plain delete label with default text styling; the string is resolved during composition, so
     * it follows the current locale.
     */
    internal val `lambda$1245434864`: @Composable () -> Unit = @Composable {
                Text(stringResource(R.string.delete))
            }

    internal val `lambda$-651159996`: @Composable () -> Unit = @Composable {
                Text(stringResource(R.string.delete))
            }

    /**
     * Delete icon sized at 20 dp and tinted with the theme's danger color; the delete string also
     * serves as its content description for accessibility services.
     */
    internal val `lambda$968333780`: @Composable () -> Unit = @Composable {
                Icon(imageVector = AppIcons.delete, contentDescription = stringResource(R.string.delete), modifier = Modifier.size(20.dp), tint = danger)
            }

            /**
             * Delete label in the danger color, which can only be invoked inside a RowScope.
             */
            internal val `lambda$-1427919957`: @Composable RowScope.() -> Unit = @Composable {
                Text(stringResource(R.string.delete), color = danger)
            }

            /**
             * Fixed 24 dp vertical gap, emitted as a lazy list item of its own.
             */
            internal val `lambda$-1678146468`: @Composable LazyItemScope.() -> Unit = @Composable {
                Spacer(modifier = Modifier.height(24.dp))
            }

            internal val `lambda$1137438966`: @Composable RowScope.() -> Unit = @Composable {
                Text(stringResource(R.string.pr_ded_add), color = primaryTeal, fontWeight = FontWeight.SemiBold)
            }

            internal val `lambda$430488105`: @Composable RowScope.() -> Unit = @Composable {
                Text(stringResource(R.string.delete), color = danger)
            }

            /**
             * Teal semibold label for the pr_pay_run string, styled the same as the other teal
             * action labels in this object.
             */
            internal val `lambda$-598503831`: @Composable RowScope.() -> Unit = @Composable {
                Text(
                    stringResource(R.string.pr_pay_run),
                    color = primaryTeal,
                    fontWeight = FontWeight.SemiBold
                )
            }

            internal val `lambda$91327659`: @Composable RowScope.() -> Unit = @Composable {
                Text(stringResource(R.string.delete), color = danger)
            }

            internal val `lambda$1234679642`: @Composable LazyItemScope.() -> Unit = @Composable {
                Spacer(modifier = Modifier.height(24.dp))
            }


}
