/*
 * Loads the "refer" tool payload once at creation through serverCall and maps it into the
 * ReferState flow, with missing stats becoming zero and missing steps an empty list; share sends
 * the loaded message through a system chooser.
 */
package com.evtano.app.ui.screens.tools.refer

import android.content.Context
import android.content.Intent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.evtano.app.data.books.serverCall
import com.evtano.app.data.tools.ToolsRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.json.JSONObject

@HiltViewModel
class ReferViewModel @Inject constructor(
    private val tools: ToolsRepository,
    @ApplicationContext private val context: Context,
) : ViewModel() {
    val state = MutableStateFlow(ReferState())
    init { viewModelScope.launch {
        // JSON nulls are read as empty strings
        fun str(o: JSONObject, k: String) = if (o.isNull(k)) "" else o.optString(k)
        // A null result clears only loading, so every other field keeps its default.
        val v = serverCall { tools.get("refer") } ?: run { state.update { it.copy(loading = false) }; return@launch }
        val s = v.optJSONObject("stats"); val steps = v.optJSONArray("steps")
        state.update { st -> st.copy(loading = false, on = v.optBoolean("on"),
            code = str(v, "code"), link = str(v, "link"), message = str(v, "message"),
            text = str(v, "text"), fine = str(v, "fine_print"),
            steps = if (steps == null) emptyList() else (0 until steps.length()).map { steps.optString(it) },
            joined = s?.optInt("joined") ?: 0, paid = s?.optInt("paid") ?: 0,
            days = s?.optInt("days") ?: 0, credit = s?.optInt("credit") ?: 0) }
    } }
    fun share() {
        // A blank message, as before loading ends, means nothing is shared.
        val msg = state.value.message; if (msg.isBlank()) return
        val i = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, msg)
        // The new-task flag is needed because an application context, not an Activity, starts the
        // chooser; runCatching discards any launch failure.
        runCatching { context.startActivity(Intent.createChooser(i, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }
}
