/*
 * Loads tax rates, tax components and tax groups from the settings endpoint into one state flow,
 * and posts additions and deletions of rates and groups. Construction triggers load. Every change
 * goes through act, which marks the state busy around the server call and, on a non-null result,
 * shows a saved notice and reloads the whole payload.
 */
package com.evtano.app.ui.screens.tools.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.R
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.utils.AppNotice
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/** Tax rates, tax components and tax groups from the settings payload. */
@HiltViewModel
class TaxListsViewModel @Inject constructor(
    private val tools: ToolsRepository,
) : ViewModel() {

    /**
     * load replaces all three lists together, while act toggles only busy.
     */
    val state = MutableStateFlow(TaxListsState())

    init {
        load()
    }

    /**
     * Serves both rates and components. A missing rate becomes NaN through optDouble, and the last
     * field is true unless own is present and true.
     */
    private fun rateOf(o: JSONObject) = TaxRateRow(
        o.optString("id"), o.optString("name"), o.optDouble("rate"), o.optString("type"), !o.optBoolean("own"),
    )

    /**
     * A null array gives an empty list, so an absent key just empties that section.
     */
    private fun JSONArray?.list(): List<JSONObject> =
        this?.let { a -> (0 until a.length()).map { a.getJSONObject(it) } } ?: emptyList()

    fun load(): Job = viewModelScope.launch {
        // A null result leaves the previous lists in place.
        val d = serverCall { tools.get("settings") } ?: return@launch
        val rates = d.optJSONArray("tax_rates").list().map { rateOf(it) }
        val comps = d.optJSONArray("tax_components").list().map { rateOf(it) }
        val groups = d.optJSONArray("tax_groups").list().map {
            TaxGroupRow(
                it.optString("id"),
                it.optString("name"),
                it.optDouble("total_rate"),
                // From the settings payload (groups carry their components).
                it.optJSONArray("components").list().map { c -> c.optString("name") },
            )
        }
        state.update { it.copy(rates = rates, groups = groups, components = comps) }
    }

    private fun act(block: suspend () -> Unit): Job = viewModelScope.launch {
        state.update { it.copy(busy = true) }
        val ok = serverCall { block() }
        // busy is cleared before the reload starts.
        state.update { it.copy(busy = false) }
        if (ok != null) {
            AppNotice.show(R.string.ws_saved)
            load()
        }
    }

    fun addRate(name: String, rate: String, type: String) = act {
        tools.post(
            "tax-rates",
            JSONObject().put("name", name.trim()).put("rate", rate).put("type", type),
        )
    }

    fun deleteRate(id: String) = act { tools.post("tax-rates/$id/delete") }

    /**
     * Ids must parse as integers: "12" is sent as 12, while "abc" throws NumberFormatException
     * inside the act block.
     */
    fun addGroup(name: String, parts: List<String>) = act {
        tools.post(
            "tax-groups",
            JSONObject().put("name", name.trim())
                .put("component_ids", JSONArray(parts.map { it.toInt() })),
        )
    }

    fun deleteGroup(id: String) = act { tools.post("tax-groups/$id/delete") }
}
