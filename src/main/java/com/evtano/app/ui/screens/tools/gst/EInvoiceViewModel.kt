/*
 * Backs an e-invoice screen: it fetches one month's invoices for one tab through the tools
 * repository, turns the JSON into EiRow values and per-tab counts, and publishes everything in one
 * state flow. Changing the month or tab updates the state first and then calls load, which reads
 * those new values. Selection, dialog and confirmation live in the same state. The export, save
 * and confirm actions set busy around their server call, and save and confirm reload afterwards.
 */
package com.evtano.app.ui.screens.tools.gst

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.utils.AppNotice
import com.evtano.app.utils.export.ReportExport
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

@HiltViewModel
class EInvoiceViewModel @Inject constructor(
    private val tools: ToolsRepository,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    val state = MutableStateFlow(EiState())

    private var loadJob: Job? = null

    /**
     * Fetches the initial month and tab as soon as the view model is created.
     */
    init { load() }

    /**
     * isNull is true for a missing key and for a JSON null, so both give "" instead of the literal
     * text "null".
     */
    private fun JSONObject.sOrEmpty(k: String): String =
        if (isNull(k)) "" else optString(k, "")

    /** Loads the rows and per-tab counts for the current month and tab. */
    fun load(): Job {
        // Cancels an earlier load that may still be running, so its slower response cannot
        // overwrite rows for a newer month or tab.
        loadJob?.cancel()
        return viewModelScope.launch {
            val s = state.value
            state.update { it.copy(loading = true) }
            // On failure only the loading flag is cleared, so the previous rows and counts stay on
            // screen.
            val j = serverCall {
                tools.get("einvoice?month=${s.month}&tab=${TABS[s.tab]}")
            } ?: run {
                state.update { it.copy(loading = false) }
                return@launch
            }
            // If counts are missing, every tab shows 0.
            val counts = j.optJSONObject("counts")
            val arr = j.optJSONArray("rows")
            state.update {
                it.copy(
                    loading = false,
                    counts = TABS.associateWith { t -> counts?.optInt(t, 0) ?: 0 },
                    rows = (0 until (arr?.length() ?: 0)).map { i ->
                        val r = arr!!.getJSONObject(i)
                        // A row with any problems counts as not ready, and pickAllReady leaves it
                        // out.
                        val p = r.optJSONArray("problems")
                        // A blank or non-ISO date becomes null, and a missing total becomes 0.0.
                        EiRow(
                            r.sOrEmpty("id"), r.sOrEmpty("type"),
                            r.sOrEmpty("number"),
                            r.sOrEmpty("date").takeIf { d -> d.isNotBlank() }?.let { raw ->
                                runCatching { LocalDate.parse(raw) }.getOrNull()
                            },
                            r.sOrEmpty("party"), r.sOrEmpty("gstin"),
                            r.optDouble("total", 0.0), r.sOrEmpty("irn"), r.sOrEmpty("ack_no"),
                            r.sOrEmpty("ack_date"), r.sOrEmpty("cancel_reason"),
                            (0 until (p?.length() ?: 0)).map { p!!.optString(it) },
                        )
                    },
                    sellerOk = j.optBoolean("seller_ok", true),
                    picked = emptySet(),
                )
            }
        }.also { loadJob = it }
    }

    /**
     * A delta of -1 steps back one month, and +1 steps forward one.
     */
    fun month(delta: Long) {
        state.update { it.copy(month = it.month.plusMonths(delta)) }
        load()
    }

    fun tab(i: Int) {
        state.update { it.copy(tab = i) }
        load()
    }

    /**
     * Toggles the id in or out of the selection.
     */
    fun pick(id: String) = state.update {
        it.copy(picked = if (id in it.picked) it.picked - id else it.picked + id)
    }

    /** Selects every ready row, or clears the selection when it already
     *  holds exactly those rows. */
    fun pickAllReady() = state.update {
        // With ready rows a and b and problem row c, picked {a,b} clears to empty, while {a} or
        // {a,c} becomes {a,b}.
        val ready = it.rows.filter { r -> r.problems.isEmpty() }.map { r -> r.id }.toSet()
        it.copy(picked = if (it.picked == ready) emptySet() else ready)
    }

    fun dialog(d: IrnDialog?) = state.update { it.copy(dialog = d) }
    fun confirm(c: Pair<String, String>?) = state.update { it.copy(confirm = c) }

    /** Fetches the e-invoice JSON for [ids], saves it to a file and opens the
     *  share sheet. */
    fun json(ids: Collection<String>) = viewModelScope.launch {
        // With no ids selected, no request is sent.
        if (ids.isEmpty()) return@launch
        state.update { it.copy(busy = true) }
        val file = serverCall {
            val j = tools.post("einvoice/json", JSONObject().put("ids", ids.joinToString(",")))
            tools.saveFile(j)
        }
        state.update { it.copy(busy = false) }
        // A failure to open the share sheet is swallowed.
        file?.let { runCatching { ReportExport.share(context, it) } }
    }

    /** Saves the dialog: a row's IRN, ack number and ack date, or a pasted
     *  response sent to the upload endpoint. */
    fun saveDialog() = viewModelScope.launch {
        val d = state.value.dialog ?: return@launch
        state.update { it.copy(busy = true) }
        // A non-null rowId saves IRN fields, trimmed. Otherwise the pasted response is uploaded
        // unchanged.
        val res = if (d.rowId != null) {
            serverCall {
                tools.post("einvoice/${d.rowId}/irn", JSONObject()
                    .put("irn", d.irn.trim())
                    .put("ack_no", d.ackNo.trim())
                    .put("ack_date", d.ackDate.trim()), true)
            }
        } else {
            serverCall { tools.post("einvoice/upload", JSONObject().put("response", d.response), true) }
        }
        // The dialog stays open after a failed call, so the user's input is kept.
        state.update { it.copy(busy = false, dialog = if (res != null) null else it.dialog) }
        // Show the server's message, if it sent one.
        res?.optString("message")?.takeIf { it.isNotBlank() && it != "null" }?.let {
            AppNotice.show(it)
        }
        if (res != null) load()
    }

    /** Runs the confirmed action on its invoice, then reloads. */
    fun runConfirm() = viewModelScope.launch {
        val c = state.value.confirm ?: return@launch
        val (action, id) = c
        // Clears the confirmation before the request, so it closes whether or not the call
        // succeeds.
        confirm(null)
        state.update { it.copy(busy = true) }
        serverCall { tools.post("einvoice/$id/$action", JSONObject(), true) }
        state.update { it.copy(busy = false) }
        // Reloads even when the call failed, so the list reflects the server's current state.
        load()
    }
}
