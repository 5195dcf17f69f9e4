/*
 * Shows a reset-password button that calls vm.resetPassword. It is enabled only while the form's
 * newPassword has at least 6 characters, so "abc12" keeps it disabled.
 */
package com.evtano.app.ui.screens.tools.users

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

class UserFormResetButton(
    private val vm: UserFormViewModel,
    private val state: State<UserForm>,
) {
    @Composable
    operator fun invoke() {
        TextButton(
            onClick = { vm.resetPassword() },
            enabled = state.value.newPassword.length >= 6,
        ) { Text("Reset Password") }
    }
}
