/*
 * Holds the returns screen state: the chosen kind feeds a repository list flow, which is combined
 * with local UI flags into one StateFlow for the screen. Which document is open and whether delete
 * is being confirmed live only in the local state, and delete acts on the document open when it is
 * called.
 */
package com.evtano.app.ui.screens.returns

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.repository.ReturnDoc
import com.evtano.app.data.repository.ReturnKind
import com.evtano.app.data.repository.ReturnRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Lists the return documents of one kind and deletes the open one after confirmation. */
@HiltViewModel
class ReturnsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repo: ReturnRepository,
) : ViewModel() {

    /**
     * Any saved value other than "PURCHASE", including a missing one, starts the screen on SALE.
     */
    private val kind = MutableStateFlow(
        if (savedStateHandle.get<String>("kind") == "PURCHASE") ReturnKind.PURCHASE
        else ReturnKind.SALE
    )
    private val ui = MutableStateFlow(ReturnsUiState())

    /**
     * flatMapLatest drops the previous kind's list on each change; the open document is looked up
     * by id in every new list, so it shows fresh data and turns null once the list lacks it.
     */
    val uiState: StateFlow<ReturnsUiState> = combine(kind, kind.flatMapLatest { repo.list(it) }, ui) { k, list, u ->
        u.copy(kind = k, rows = list, open = u.open?.let { o -> list.find { r -> r.id == o.id } })
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), ReturnsUiState())

    fun setKind(k: ReturnKind) { kind.value = k; ui.update { it.copy(open = null) } }
    fun open(doc: ReturnDoc?) = ui.update { it.copy(open = doc, confirmDelete = false) }
    fun askDelete(on: Boolean) = ui.update { it.copy(confirmDelete = on) }
    fun delete() {
        // With no open document there is nothing to delete, so the call returns without changes.
        val target = ui.value.open ?: return
        ui.update { it.copy(confirmDelete = false, busy = true) }
        viewModelScope.launch {
            // A null result means the server call failed; the document stays open then.
            val ok = serverCall { repo.delete(target.kind, target.id) } != null
            // This reads the current open value, not target, so after a failure whatever the user
            // opened meanwhile stays open, while a success closes it.
            ui.update { it.copy(open = if (ok) null else it.open, busy = false) }
        }
    }
}
