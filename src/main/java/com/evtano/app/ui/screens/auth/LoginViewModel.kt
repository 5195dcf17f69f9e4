/*
 * Drives a login screen with three modes: phone entry, one-time-code verification and
 * login/password. Setters clean the input into one immutable state exposed as a StateFlow and
 * clear stale errors. submit dispatches on the current mode, and run launches the request in
 * viewModelScope, toggling busy and turning exceptions into an error message or string resource.
 * Sending a code switches to PHONE_VERIFY and starts a countdown that blocks resend until it
 * reaches zero. After a successful verify or password login, reset cancels the countdown and
 * starts over from a fresh state.
 */
package com.evtano.app.ui.screens.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.R
import com.evtano.app.data.auth.AuthRepository
import com.evtano.app.data.remote.BillKoroApi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val auth: AuthRepository,
) : ViewModel() {

    private val ui = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = ui

    /**
     * Keeps only digits, '+' and spaces, capped at 15 characters, so "+880 17-12" becomes "+880
     * 1712".
     */
    fun phone(v: String) = ui.update {
        it.copy(
            phone = v.filter { c -> c.isDigit() || c == '+' || c == ' ' }.take(15),
            errorMessage = null,
            errorRes = null,
        )
    }
    fun agree(v: Boolean) = ui.update { it.copy(agree = v) }
    fun login(v: String) = ui.update { it.copy(login = v, errorMessage = null, errorRes = null) }
    fun password(v: String) = ui.update { it.copy(password = v, errorMessage = null, errorRes = null) }
    fun code(v: String) = ui.update {
        // Digits only, at most 6, matching the length check in submit.
        it.copy(code = v.filter(Char::isDigit).take(6), errorMessage = null, errorRes = null)
    }
    fun togglePassword() = ui.update { it.copy(showPassword = !it.showPassword) }
    fun remember(v: Boolean) = ui.update { it.copy(remember = v) }

    /**
     * Switching mode discards any code already typed.
     */
    fun usePassword() = ui.update {
        it.copy(mode = LoginMode.PASSWORD, code = "", errorMessage = null, errorRes = null)
    }
    fun usePhone() = ui.update {
        it.copy(mode = LoginMode.PHONE, code = "", errorMessage = null, errorRes = null)
    }
    fun clearError() = ui.update { it.copy(errorMessage = null, errorRes = null) }

    fun submit() {
        val s = ui.value
        // Ignores submits while a request is running, so requests are never doubled.
        if (s.busy) return
        when (s.mode) {
            LoginMode.PHONE -> {
                val digits = s.phoneDigits
                    ?: return ui.update { it.copy(errorRes = R.string.phlogin_invalid) }
                // Without agreement, submit silently does nothing and shows no error.
                if (!s.agree) return
                run { sendCode(digits) }
            }
            LoginMode.PHONE_VERIFY -> {
                if (s.code.length != 6) {
                    return ui.update { it.copy(errorRes = R.string.otp_code_required) }
                }
                // reset runs only if phoneVerify returns without throwing.
                run { auth.phoneVerify(s.phoneDigits.orEmpty(), s.code); reset() }
            }
            LoginMode.PASSWORD -> {
                if (s.login.isBlank() || s.password.isBlank()) {
                    return ui.update { it.copy(errorRes = R.string.login_required_fields) }
                }
                run { auth.login(s.login, s.password, s.remember); reset() }
            }
        }
    }

    fun resend() {
        val s = ui.value
        // Resend is allowed only when idle and the cooldown has reached zero.
        if (s.busy || s.resendIn > 0) return
        run { sendCode(s.phoneDigits.orEmpty()) }
    }

    private fun reset() {
        ticker?.cancel()
        // Replaces the whole state; run's follow-up update then clears busy, leaving a default
        // state.
        ui.value = LoginUiState(busy = true)
    }

    private suspend fun sendCode(digits: String) {
        val otp = auth.phoneSend(digits)
        ui.update {
            it.copy(
                mode = LoginMode.PHONE_VERIFY,
                code = "",
                sentPhone = otp.phone,
                sentEmail = otp.email,
                resendIn = otp.resendAfter,
            )
        }
        startTicker()
    }

    /**
     * Holds the countdown job so a new send or a reset can cancel it, keeping two counters from
     * decrementing together.
     */
    private var ticker: Job? = null

    // Counts the resend cooldown down once per second until it reaches zero.
    private fun startTicker() {
        ticker?.cancel()
        ticker = viewModelScope.launch {
            // A resendAfter of zero or less means no countdown at all.
            if (ui.value.resendIn <= 0) return@launch
            delay(1000)
            while (true) {
                // With resendIn 3, this reaches 2, 1 and 0 at one, two and three seconds, then
                // stops.
                ui.update { it.copy(resendIn = (it.resendIn - 1).coerceAtLeast(0)) }
                if (ui.value.resendIn <= 0) break
                delay(1000)
            }
        }
    }

    // Runs an auth request while marking the state busy, turning failures into error state.
    private fun run(block: suspend () -> Unit) {
        viewModelScope.launch {
            ui.update { it.copy(busy = true, errorMessage = null, errorRes = null) }
            try {
                block()
                ui.update { it.copy(busy = false) }
            } catch (e: BillKoroApi.ApiException) {
                ui.update { it.copy(busy = false, errorMessage = e.message) }
            } catch (e: BillKoroApi.NetworkException) {
                ui.update { it.copy(busy = false, errorRes = R.string.no_internet) }
            } catch (e: Exception) {
                // Falls back to the literal "Error" when the exception has no message.
                ui.update { it.copy(busy = false, errorMessage = e.message ?: "Error") }
            }
        }
    }
}
