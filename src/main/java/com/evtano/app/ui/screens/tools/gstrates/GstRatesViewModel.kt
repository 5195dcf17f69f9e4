/*
 * Loads a bundled JSON table of rate rows when the ViewModel is created. It then filters and ranks
 * those rows against a text query and an optional rate filter, and publishes the results through a
 * single state flow. Each change to the query or rate cancels the running search and starts a new
 * one on a background dispatcher. A finished search discards its results if the query or rate in
 * the state has changed since it began.
 */
package com.evtano.app.ui.screens.tools.gstrates

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

@HiltViewModel
class GstRatesViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
) : ViewModel() {

    val state = MutableStateFlow(GstRatesState())

    private var rows: List<RateRow> = emptyList()
    private var job: Job? = null

    init {
        viewModelScope.launch {
            val raw = withContext(Dispatchers.IO) {
                context.assets.open("gst_rates_2026.json").bufferedReader().use { it.readText() }
            }
            val root = JSONObject(raw)
            val arr  = root.getJSONArray("rows")
            // Each row is a positional array: hsn, description, rate, schedule, an optional
            // serial, then an array of codes at index 5.
            rows = (0 until arr.length()).map { i ->
                val row = arr.getJSONArray(i)
                val codesArr = row.getJSONArray(5)
                RateRow(
                    hsn      = row.getString(0),
                    desc     = row.getString(1),
                    rate     = row.getDouble(2),
                    schedule = row.getString(3),
                    serial   = row.optString(4),
                    codes    = (0 until codesArr.length()).map { j -> codesArr.getString(j) },
                )
            }
            val meta = root.getJSONObject("meta")
            state.update { it.copy(loaded = true, source = meta.optString("source"), asOf = meta.optString("as_of")) }
            // Until this point rows is empty, so a query typed during loading only gets results
            // from this search.
            search()
        }
    }

    fun query(q: String) { state.update { it.copy(query = q) }; search() }
    /**
     * Selecting the active rate again clears the filter; with 18.0 selected, rate(18.0) sets it to
     * null.
     */
    fun rate(r: Double) { state.update { it.copy(rate = if (it.rate == r) null else r) }; search() }

    private fun search() {
        // Cancelling makes the ensureActive checks stop the previous search partway through.
        job?.cancel()
        job = viewModelScope.launch(Dispatchers.Default) {
            val s   = state.value
            val q   = s.query.trim().lowercase()
            // With no query and no rate filter, the hits are cleared rather than listing every
            // row.
            if (q.isEmpty() && s.rate == null) { state.update { it.copy(hits = emptyList(), more = false) }; return@launch }

            val qCode = q.replace(Regex("[\\s.]"), "")
            // Spaces and dots are stripped first, so "8471 30" becomes "847130" and counts as a
            // code query of 2 to 8 digits.
            val isCode = qCode.matches(Regex("\\d{2,8}"))
            val terms  = if (isCode) emptyList() else q.split(Regex("\\s+")).filter { it.isNotBlank() }

            val scored = rows.mapNotNull { row ->
                ensureActive()
                if (s.rate != null && s.rate != row.rate) return@mapNotNull null
                if (isCode) {
                    // Numeric query: match codes by prefix in either direction, longer overlap scores higher
                    val hit = row.codes.filter { qCode.startsWith(it) || it.startsWith(qCode) }
                    // For example, the query "8471" against the code "847130" overlaps by 4 digits
                    // and scores 5.0; rows with no matching code are dropped.
                    val score = hit.maxOfOrNull { minOf(it.length, qCode.length) + 1.0 } ?: return@mapNotNull null
                    score to row
                } else if (terms.isNotEmpty()) {
                    val d = row.desc.lowercase()
                    // Every term must appear somewhere in the description.
                    if (!terms.all { d.contains(it) }) return@mapNotNull null
                    var score = 0.0
                    // A term found at a word start scores 2, and one found only mid-word scores 1.
                    for (t in terms) score += if (Regex("\\b${Regex.escape(t)}").containsMatchIn(d)) 2.0 else 1.0
                    // These small penalties break ties in favour of an earlier first term and a
                    // shorter description.
                    score -= (d.indexOf(terms[0])).toDouble() / 2000.0
                    score -= d.length.toDouble() / 5000.0
                    score to row
                } else row.let { 1.0 to it }
            }.sortedByDescending { it.first }

            val top = scored.take(60).map { it.second }
            ensureActive()
            // This keeps an older search from overwriting newer state; more flags that over 60
            // rows matched.
            state.update { if (it.query != s.query || it.rate != s.rate) it else it.copy(hits = top, more = scored.size > 60) }
        }
    }
}
