/*
 * Fetches the users tool payload from the server, parses it into staff, activities and logins, and
 * publishes that data together with the selected tab through one state flow.
 */
package com.evtano.app.ui.screens.tools.users

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.tools.ToolsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class UsersViewModel @Inject constructor(
    private val tools: ToolsRepository,
) : ViewModel() {
    val state = MutableStateFlow(UsersState())

    fun load(): Job = viewModelScope.launch {
        val j = serverCall { tools.get("users") }
        // A null result only clears loading, so any previously loaded users, activities and logins
        // stay in state.
        if (j == null) {
            state.update { it.copy(loading = false) }
            return@launch
        }
        val (staff, activities) = parseUsers(j)
        // is_owner falls back to true when the response lacks it.
        state.update {
            it.copy(
                loading = false,
                isOwner = j.optBoolean("is_owner", true),
                users = staff,
                activities = activities,
                logins = parseLogins(j),
            )
        }
    }

    /**
     * Changes only the tab index and leaves loaded data untouched.
     */
    fun tab(t: Int) = state.update { it.copy(tab = t) }
}
