/*
 * Holds shared composable lambdas for the Payments screen. Three are lateinit slots, one with no
 * receiver, one with a RowScope receiver and one with a LazyItemScope receiver, plus one fixed
 * RowScope label.
 */
package com.evtano.app.ui.screens.money

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.evtano.app.R
import com.evtano.app.ui.theme.danger

/**
 * Shared composable lambdas used by the Payments screen.
 */
@Suppress("ktlint:standard:property-naming")
lateinit var `paymentsComposerLambda1`: @Composable () -> Unit

/**
 * Like the other lateinit slots here, it must be assigned before its first read, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
@Suppress("ktlint:standard:property-naming")
lateinit var `paymentsComposerLambda2`: @Composable () -> Unit

@Suppress("ktlint:standard:property-naming")
lateinit var `paymentsRowLambda`: @Composable RowScope.() -> Unit

@Suppress("ktlint:standard:property-naming")
val `deleteBillButtonLabel`: @Composable RowScope.() -> Unit =
    @Composable {
        // The RowScope receiver lets this label fill a Row-scoped content slot, such as a
        // button's.
        Text(
            stringResource(R.string.delete_bill),
            color = danger,
        )
    }

@Suppress("ktlint:standard:property-naming")
lateinit var `paymentsItemLambda`: @Composable LazyItemScope.() -> Unit
