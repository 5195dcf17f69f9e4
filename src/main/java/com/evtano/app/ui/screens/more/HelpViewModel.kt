/*
 * Keeps the help screen's support contacts and an AI chat conversation as two observable state
 * flows. loadContacts replaces contacts from one server read. send moves the draft into the turn
 * list, sets busy, posts it with recent history and appends any reply. Busy blocks another send
 * until that request ends.
 */
package com.evtano.app.ui.screens.more

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.tools.ToolsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

@HiltViewModel
class HelpViewModel @Inject constructor(private val tools: ToolsRepository) : ViewModel() {

    val contacts = MutableStateFlow(SupportContacts())

    val chat = MutableStateFlow(AiChatState())

    /** Loads the support contacts from the server; missing fields become blank. */
    fun loadContacts() = viewModelScope.launch {
        // A null result from serverCall leaves the previous contacts unchanged.
        val r = serverCall { tools.get("support") } ?: return@launch
        contacts.value = SupportContacts(
            whatsapp = r.optString("whatsapp"),
            phone = r.optString("phone"),
            email = r.optString("email"),
        )
    }

    /**
     * For example, a pasted 2000-character text keeps only its first 1500 characters.
     */
    fun input(v: String) { chat.update { it.copy(input = v.take(1500)) } }

    /** Sends the trimmed input with the last 16 turns as history; appends the reply. */
    fun send() {
        val s = chat.value
        val text = s.input.trim()
        if (text.isEmpty() || s.busy) return
        // History is taken before the new turn is added, so it holds at most 16 earlier turns and
        // never the message being sent.
        val history = JSONArray(
            s.turns.takeLast(16).map {
                JSONObject().put("role", if (it.user) "user" else "assistant").put("content", it.text)
            },
        )
        chat.update { it.copy(turns = it.turns + ChatTurn(true, text), input = "", busy = true) }
        viewModelScope.launch {
            val r = serverCall {
                tools.post("ai-chat", JSONObject().put("message", text).put("history", history))
            }
            // A failed call or a blank reply only clears busy, leaving the user's turn without an
            // answer.
            val reply = r?.optString("reply")?.ifBlank { null }
            chat.update {
                it.copy(
                    busy = false,
                    turns = if (reply != null) it.turns + ChatTurn(false, reply) else it.turns,
                )
            }
        }
    }
}
