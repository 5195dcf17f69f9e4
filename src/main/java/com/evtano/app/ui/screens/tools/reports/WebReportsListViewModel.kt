/*
 * Loads the list of web reports once, when the view model is created, and publishes it through a
 * single state flow. The init block asks the tools repository for the reports endpoint, turns each
 * JSON entry into a WebReportItem and then clears the loading flag.
 */
package com.evtano.app.ui.screens.tools.reports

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

/** The web reports we can show in the app — keys + names straight from the server. */
@HiltViewModel
class WebReportsListViewModel @Inject constructor(
    private val tools: ToolsRepository
) : ViewModel() {

    val state = MutableStateFlow(WebReportsListState())

    init {
        viewModelScope.launch {
            val reports = mutableListOf<WebReportItem>()
            // A null result from serverCall skips parsing, so the state still leaves loading but
            // with an empty list.
            serverCall { tools.get("reports") }?.let { o ->
                val a = o.optJSONArray("reports") ?: JSONArray()
                for (i in 0 until a.length()) {
                    val r = a.getJSONObject(i)
                    // A blank about, or one holding the literal text "null", is stored as a Kotlin
                    // null.
                    reports += WebReportItem(
                        key = r.optString("key"),
                        name = r.optString("name"),
                        about = r.optString("about").takeIf { it.isNotBlank() && it != "null" }
                    )
                }
            }
            state.update { it.copy(loading = false, items = reports) }
        }
    }
}
