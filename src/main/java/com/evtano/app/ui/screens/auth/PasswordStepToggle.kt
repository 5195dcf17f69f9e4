/*
 * Wraps the view model's password-visibility toggle as a plain no-argument callback.
 */
package com.evtano.app.ui.screens.auth

internal class PasswordStepToggle(private val viewModel: LoginViewModel) : () -> Unit {
    override fun invoke() = viewModel.togglePassword()
}
