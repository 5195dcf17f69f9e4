package com.evtano.app.ui.components

import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.auth.AuthRepository
import com.evtano.app.data.books.serverCall
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Flags incomplete profiles and edits and saves the name and email. */
@HiltViewModel
class ProfileBarViewModel @Inject constructor(
    private val auth: AuthRepository,
) : ViewModel() {

    /** True when the signed-in account's profile is not completed yet. */
    val incomplete: StateFlow<Boolean> =
        auth.session
            .map { it != null && !it.account.profileCompleted }
            .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private val _form = MutableStateFlow<ProfileForm?>(null)
    val form: StateFlow<ProfileForm?> = _form

    /** Opens the form, pre-filling only values worth keeping — never a phone number saved as a name. */
    fun open() {
        val account = auth.session.value?.account ?: return
        val phoneDigits = account.phone.filter { it.isDigit() }.takeLast(10)
        // The name is kept only if it is not blank and its digits differ from the phone's last 10
        // digits. For example, phone "+1 555 123 4567" gives "5551234567", so a name of
        // "555-123-4567" is dropped.
        val prefillName = account.name?.takeIf { it.isNotBlank() && it.filter { c -> c.isDigit() } != phoneDigits }.orEmpty()
        // An address ending in this domain is not pre-filled, so the user has to type a real one.
        val prefillEmail = account.email.takeUnless { it.endsWith("@users.storefront.example") }.orEmpty()
        _form.value = ProfileForm(name = prefillName, email = prefillEmail, phone = phoneDigits)
    }

    fun close() {
        _form.value = null
    }

    fun name(v: String) {
        _form.update { it?.copy(name = v.take(120)) }
    }

    fun email(v: String) {
        // Email is trimmed and capped at 200 characters on every keystroke.
        _form.update { it?.copy(email = v.trim().take(200)) }
    }

    /** Validates and saves the details; closes the form once the server accepts them. */
    fun save() {
        val current = _form.value ?: return
        // While a request is in flight, further taps are ignored.
        if (current.busy) return
        val nameOk = current.name.isNotBlank()
        val emailOk = Patterns.EMAIL_ADDRESS.matcher(current.email).matches()
        if (!nameOk || !emailOk) {
            _form.update { it?.copy(showErrors = true) }
            return
        }
        viewModelScope.launch {
            // If the form is closed meanwhile, it stays closed.
            _form.update { it?.copy(busy = true) }
            // Sends the values captured at validation, not edits made during the request.
            val result = serverCall { auth.updateProfile(current.name, current.email) }
            if (result != null) {
                // Saved: close the form.
                _form.value = null
            } else {
                // On a null result the form stays open with its input so the user can retry.
                _form.update { it?.copy(busy = false) }
            }
        }
    }
}
