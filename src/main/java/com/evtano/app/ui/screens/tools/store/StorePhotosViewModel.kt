/*
 * Manages the photo gallery of one store item: open loads the server's photo list, add uploads
 * picked images and delete removes one by photo id. All three write into a single state flow. add
 * and delete set a busy flag first and refuse to start while it is set, so only one change runs at
 * a time. Every server reply goes through apply, which replaces the main photo and the list from
 * the returned JSON.
 */
package com.evtano.app.ui.screens.tools.store

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.R
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.utils.AppNotice
import com.evtano.app.utils.Photos
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

@HiltViewModel
class StorePhotosViewModel @Inject constructor(
    private val tools: ToolsRepository,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    val state = MutableStateFlow(StorePhotosState())

    fun open(itemId: Int) {
        // Replacing the whole state drops the previous item's photos before the new ones arrive.
        state.value = StorePhotosState(itemId = itemId, loading = true)
        viewModelScope.launch {
            val json = serverCall { tools.get("store/items/$itemId/photos") }
            // If open was called for another item meanwhile, this reply is stale and is dropped.
            if (state.value.itemId == itemId) state.update { apply(it.copy(loading = false), json) }
        }
    }

    /**
     * A null reply leaves the state as it was except for flags already changed by the caller.
     */
    private fun apply(s: StorePhotosState, json: JSONObject?): StorePhotosState {
        if (json == null) return s
        val arr = json.optJSONArray("photos")
        val main = if (json.isNull("main")) "" else json.optString("main")
        // When the array is missing the range is empty, so the lambda never runs.
        val list = (0 until (arr?.length() ?: 0)).map { arr!!.getJSONObject(it) }.map {
            StorePhoto(it.optString("id"), it.optString("url"))
        }
        return s.copy(main = main, photos = list)
    }

    fun add(uris: List<Uri>) {
        val cur = state.value
        // At most 8 photos per item.
        val room = 8 - cur.photos.size
        // Ignores empty picks and picks made while another change is running.
        if (uris.isEmpty() || cur.busy) return
        if (room <= 0) { AppNotice.showError(context.getString(R.string.sp_max)); return }
        state.update { it.copy(busy = true) }
        viewModelScope.launch {
            // Save each pick to a temp file, upload them together, then delete them.
            val files = withContext(Dispatchers.IO) {
                // Only room picks are kept, e.g. 6 photos and 5 picks give room 2; picks that fail
                // to save are skipped.
                uris.take(room).mapNotNull { u ->
                    runCatching { Photos.file(context, Photos.save(context, u, "store")) }.getOrNull()
                }
            }
            val json = if (files.isEmpty()) null else {
                // Fields are named photos[0], photos[1] and so on in pick order.
                val fileMap = files.mapIndexed { i, f -> "photos[$i]" to f }.toMap()
                serverCall { tools.postFiles("store/items/${cur.itemId}/photos", emptyMap(), fileMap) }
            }
            withContext(Dispatchers.IO) { files.forEach { it.delete() } }
            // busy is cleared only if the same item is still open.
            state.update { if (it.itemId == cur.itemId) apply(it.copy(busy = false), json) else it }
            // Warns that some picks were dropped, as in the 5 against 2 example.
            if (uris.size > room) AppNotice.showError(context.getString(R.string.sp_max))
        }
    }

    fun delete(photoId: String) {
        val cur = state.value
        if (cur.busy) return
        state.update { it.copy(busy = true) }
        viewModelScope.launch {
            val json = serverCall { tools.post("store/photos/$photoId/delete") }
            state.update { if (it.itemId == cur.itemId) apply(it.copy(busy = false), json) else it }
        }
    }
}
