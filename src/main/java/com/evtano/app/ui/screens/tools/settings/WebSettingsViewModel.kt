/*
 * Backs one settings screen: on creation it fetches the whole settings object, keeps only the
 * section named by the current page, and holds it in one state flow. The set and prefix methods
 * only edit that state and mark it dirty. Save then posts the page's own row keys back and, on
 * success, clears the dirty flags and refreshes cached web preferences. A separate preview path
 * renders a PDF thumbnail for a theme from the first numeric sale in the feed, cancelling any
 * earlier render.
 */
package com.evtano.app.ui.screens.tools.settings

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.books.BooksWriter
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.repository.FeedKind
import com.evtano.app.data.repository.FeedRepository
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.invoice.InvoicePaper
import com.evtano.app.utils.AppNotice
import com.evtano.app.utils.WebPrefs
import com.evtano.app.utils.export.DocSettings
import com.evtano.app.utils.export.WebPdf
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import org.json.JSONObject

/**
 * Loads and saves one page of the web settings, picked by the `page`
 * navigation argument.
 */
@HiltViewModel
class WebSettingsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val tools: ToolsRepository,
    private val writer: BooksWriter,
    private val feed: FeedRepository,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    val page: SettingsPage = SettingsPage.of(savedStateHandle["page"] ?: "")

    private val _state = MutableStateFlow(SettingsState())
    val state: MutableStateFlow<SettingsState> get() = _state

    init {
        viewModelScope.launch {
            val response = serverCall { tools.get("settings") }
            // A null response only clears the loading flag, so values, prefixes and credits keep
            // their initial state.
            if (response == null) {
                _state.update { it.copy(loading = false) }
                return@launch
            }
            // A missing section becomes an empty object, so the maps below come out empty.
            val section = response.optJSONObject(page.json) ?: JSONObject()
            val prefixes = section.optJSONObject("prefixes")
            _state.update {
                // JSON nulls become Kotlin null. The nested prefixes object is split into its own
                // string map and kept out of values, so {"a":1,"prefixes":{"sale":"S-"}} gives
                // values {a=1} and prefixes {sale="S-"}. Credits stay null unless the key exists.
                it.copy(
                    loading = false,
                    values = section.keys().asSequence()
                        .filter { k -> k != "prefixes" }
                        .associateWith { k -> if (section.isNull(k)) null else section.get(k) },
                    prefixes = prefixes?.keys()?.asSequence()
                        ?.associateWith { k -> prefixes.optString(k) } ?: emptyMap(),
                    credits = if (section.has("credits")) section.optInt("credits") else null,
                )
            }
        }
    }

    /** Renders the PDF tab's thumbnail for the given theme. */
    fun preview(theme: String) {
        // A blank theme leaves the current thumbnail and any running render untouched.
        if (theme.isBlank()) return
        // Cancelling first stops a slower, older render from overwriting the newer thumbnail.
        previewJob?.cancel()
        previewJob = viewModelScope.launch {
            _state.update { it.copy(previewBusy = true) }
            // First sale whose id is all digits.
            val id = feed.all.first()
                .firstOrNull { it.kind == FeedKind.SALE && it.id.all { c -> c.isDigit() } }?.id
            // Without a usable sale the thumbnail is cleared and previewNoBill tells the screen
            // why.
            if (id == null) {
                _state.update { it.copy(preview = null, previewBusy = false, previewNoBill = true) }
                return@launch
            }
            val page = try {
                withContext(Dispatchers.IO) { WebPdf.firstPage(WebPdf.fetch(context, writer, id, 0, theme)) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Any other failure shows no thumbnail but keeps previewNoBill false.
                null
            }
            _state.update { it.copy(previewBusy = false, preview = page, previewNoBill = false) }
        }
    }

    /** The previous thumbnail's job, cancelled on every new preview. */
    private var previewJob: Job? = null

    /**
     * Null is stored too, but save skips null keys.
     */
    fun set(key: String, value: Any?) = _state.update {
        it.copy(values = it.values + (key to value), dirty = true)
    }

    fun prefix(type: String, value: String) = _state.update {
        // Uppercases, keeps letters, digits, '-' and '/', then cuts to 10 chars: "ab-12 x/y"
        // becomes "AB-12X/Y".
        val clean = value.uppercase().filter { c -> c.isLetterOrDigit() || c == '-' || c == '/' }.take(10)
        it.copy(prefixes = it.prefixes + (type to clean), prefixesDirty = true, dirty = true)
    }

    fun save() = viewModelScope.launch {
        // Read once, so the post and the paper-size step use the values as they were when save was
        // called.
        val state = _state.value
        // Only the fields this page owns go up.
        val keys = sectionsOf(page).flatMap { s -> s.rows.map { it.key } }
        val post = JSONObject()
        // Booleans go up as 1 or 0 and everything else as its string, so true becomes 1 and 5
        // becomes "5".
        keys.forEach { k ->
            when (val v = state.values[k]) {
                is Boolean -> post.put(k, if (v) 1 else 0)
                null -> {}
                else -> post.put(k, v.toString())
            }
        }
        // Prefixes are sent only from the general page and only after prefix was called.
        if (page == SettingsPage.GENERAL && state.prefixesDirty) post.put("prefixes", JSONObject(state.prefixes))
        _state.update { it.copy(busy = true) }
        val response = serverCall { tools.post("settings/${page.tab}", post) }
        val ok = response != null
        // On failure the dirty flags stay set, so the screen can still offer another save.
        _state.update { it.copy(busy = false, dirty = if (ok) false else it.dirty, prefixesDirty = if (ok) false else it.prefixesDirty) }
        if (!ok) return@launch
        AppNotice.show(com.evtano.app.R.string.ws_saved)
        // Reload the cached web preferences after a successful save.
        WebPrefs.refresh(context, tools)
        if (page == SettingsPage.INVOICE) {
            // Keep the local paper size in step with the saved one.
            state.values["print_paper_size"].toString().uppercase()
                .let { runCatching { InvoicePaper.valueOf(it) }.getOrNull() }
                ?.let { DocSettings.save(context, DocSettings.template(context), it) }
            // Drop PDFs cached under the old settings.
            WebPdf.clear(context)
        }
    }
}
