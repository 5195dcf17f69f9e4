/*
 * Backs a staff-user form that either creates a user or edits the one named by the "id" route
 * argument, with all screen data held in a single UserForm state flow. An existing user is loaded
 * once at construction, together with the full permission list and each role's default
 * permissions. The UI changes the form through the update methods, which keep permissions tied to
 * the role defaults unless custom permissions are on. save, remove and resetPassword post through
 * serverCall, where a null result means failure.
 */
package com.evtano.app.ui.screens.tools.users

import android.util.Patterns
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.utils.AppNotice
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

@HiltViewModel
class UserFormViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val tools: ToolsRepository,
) : ViewModel() {
    val id: String = savedStateHandle["id"] ?: ""

    // A missing id or the "new" route argument opens an empty create form.
    val isNew: Boolean = id == "new" || id.isBlank()

    /**
     * Loading starts true only for an existing user, because a create form has nothing to fetch.
     */
    val state = MutableStateFlow(UserForm(loading = !isNew))

    init { if (!isNew) load() }

    private fun load() = viewModelScope.launch {
        val r = serverCall { tools.get("users/$id") }
        // On a failed request the fields keep their empty defaults and only the loading flag is
        // cleared.
        if (r == null) {
            state.update { it.copy(loading = false) }
            return@launch
        }
        // A missing "user" object falls back to an empty one, so every field reads as its default
        // value.
        val user = r.optJSONObject("user") ?: JSONObject()
        val defaults = r.optJSONObject("defaults")
        state.update { form ->
            form.copy(
                loading = false,
                name = user.s("name"),
                phone = user.s("phone"),
                email = user.s("email"),
                role = StaffRole.of(user.s("role")),
                active = user.optBoolean("active", true),
                custom = user.optBoolean("custom"),
                perms = user.optJSONArray("permissions").strs().toSet(),
                all = r.optJSONArray("all").strs(),
                // role key -> that role's default permissions
                defaults = defaults?.keys()?.asSequence()
                    ?.associateWith { defaults.optJSONArray(it).strs() } ?: emptyMap(),
            )
        }
    }

    fun edit(block: (UserForm) -> UserForm) { state.update(block) }

    fun role(r: StaffRole) = state.update {
        val defaults = it.defaults[r.key]
        // Outside custom mode, picking a role whose defaults are [a, b] replaces perms with {a,
        // b}. In custom mode, or for a role with no defaults entry, the current set is kept.
        it.copy(role = r, perms = if (it.custom || defaults == null) it.perms else defaults.toSet())
    }

    fun toggle(p: String) = state.update {
        it.copy(perms = if (p in it.perms) it.perms - p else it.perms + p)
    }

    fun custom(on: Boolean) = state.update {
        val defaults = it.defaults[it.role.key]
        // Turning custom off drops any toggled permissions and restores the current role's
        // defaults. Turning it on keeps the current set as the starting point.
        it.copy(custom = on, perms = if (on || defaults == null) it.perms else defaults.toSet())
    }

    fun save() {
        val s = state.value
        val emailOk = Patterns.EMAIL_ADDRESS.matcher(s.email.trim()).matches()
        // Only the create form is validated. For example, a four-character password sets
        // showErrors and nothing is sent.
        if (isNew && (s.name.isBlank() || !emailOk || s.password.length < 6)) {
            state.update { it.copy(showErrors = true) }
            return
        }
        state.update { it.copy(busy = true) }
        viewModelScope.launch {
            // An update sends no name, phone, email or password. Its permissions list is empty
            // whenever custom mode is off, whatever perms holds.
            val body = if (isNew) JSONObject()
                .put("name", s.name.trim()).put("email", s.email.trim())
                .put("phone", s.phone.trim()).put("password", s.password)
                .put("role", s.role.key)
            else JSONObject()
                .put("role", s.role.key)
                .put("is_active", if (s.active) 1 else 0)
                .put("use_custom_perms", if (s.custom) 1 else 0)
                .put("permissions", JSONArray(if (s.custom) s.perms.toList() else emptyList<String>()))
            val ok = serverCall { tools.post(if (isNew) "users" else "users/$id", body) } != null
            state.update { it.copy(busy = false, done = ok) }
        }
    }

    fun remove() = viewModelScope.launch {
        state.update { it.copy(busy = true, confirmRemove = false) }
        val ok = serverCall { tools.post("users/$id/delete") } != null
        state.update { it.copy(busy = false, done = ok) }
    }

    fun resetPassword() = viewModelScope.launch {
        val p = state.value.newPassword
        // A password shorter than six characters is ignored silently, with no busy state or error
        // shown.
        if (p.length < 6) return@launch
        state.update { it.copy(busy = true) }
        val ok = serverCall { tools.post("users/$id/password", JSONObject().put("password", p)) } != null
        // A failed reset keeps the dialog open with the typed password so it can be retried.
        state.update { it.copy(busy = false, resetOpen = !ok, newPassword = if (ok) "" else it.newPassword) }
        if (ok) AppNotice.show(com.evtano.app.R.string.mu_password_done)
    }
}
