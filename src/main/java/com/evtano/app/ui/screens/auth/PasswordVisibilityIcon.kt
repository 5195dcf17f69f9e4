/*
 * Draws the password field's eye icon as a composable lambda, reading showPassword from the state
 * captured at construction, so a new instance is needed to reflect changes.
 */
package com.evtano.app.ui.screens.auth

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.evtano.app.ui.theme.loginHint

internal class PasswordVisibilityIcon(private val state: LoginUiState) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Shows VisibilityOff while the password is shown and Visibility while hidden, with a null
        // content description.
        Icon(
            if (state.showPassword) Icons.Outlined.VisibilityOff else Icons.Outlined.Visibility,
            null,
            tint = loginHint,
        )
    }
}
