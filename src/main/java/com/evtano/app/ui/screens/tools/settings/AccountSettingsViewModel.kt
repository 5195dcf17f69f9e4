/*
 * Keeps an editable copy of the signed-in account's profile, seeded once from the current session,
 * and sends name and email changes to the server on save. The setters only trim and cap input;
 * save validates first, then sets the busy flag and shows a notice when the server call succeeds.
 */
package com.evtano.app.ui.screens.tools.settings

import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.R
import com.evtano.app.data.auth.AuthRepository
import com.evtano.app.data.books.serverCall
import com.evtano.app.utils.AppNotice
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Edits the shop-owner Name + Email. Phone and role are read-only. */
@HiltViewModel
class AccountSettingsViewModel @Inject constructor(
    private val auth: AuthRepository
) : ViewModel() {

    val state = MutableStateFlow(
        auth.session.value?.let {
            // Emails ending in ".placeholder" or containing "@phone." start out empty; with no
            // session every field is blank.
            AccountForm(
                name = it.account?.name.orEmpty(),
                email = it.account?.email.orEmpty()
                    .takeIf { e -> !e.endsWith(".placeholder") && !e.contains("@phone.") }
                    .orEmpty(),
                phone = it.account?.phone.orEmpty(),
                role = it.account?.role.orEmpty()
            )
        } ?: AccountForm()
    )

    fun name(v: String) = state.update { it.copy(name = v.take(100)) }
    fun email(v: String) = state.update { it.copy(email = v.trim().take(150)) }

    fun save() {
        val s = state.value
        // A failing check only sets error, which stays set until a save passes validation.
        if (s.name.isBlank() || !Patterns.EMAIL_ADDRESS.matcher(s.email).matches()) {
            state.update { it.copy(error = true) }; return
        }
        state.update { it.copy(busy = true, error = false) }
        viewModelScope.launch {
            // Sends the snapshot s taken before launch, so edits made while busy are not included.
            val ok = serverCall { auth.updateProfile(name = s.name, email = s.email) } != null
            state.update { it.copy(busy = false) }
            if (ok) AppNotice.show(R.string.ws_saved)
        }
    }
}
