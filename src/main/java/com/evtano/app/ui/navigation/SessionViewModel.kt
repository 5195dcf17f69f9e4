package com.evtano.app.ui.navigation

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.auth.AuthRepository
import com.evtano.app.data.auth.Session
import com.evtano.app.data.books.BooksState
import com.evtano.app.data.books.BooksSync
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.utils.AppForeground
import com.evtano.app.utils.WebPrefs
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map

@HiltViewModel
class SessionViewModel @Inject constructor(
    private val auth: AuthRepository,
    internal val books: BooksSync,
    @ApplicationContext private val context: Context,
    private val tools: ToolsRepository,
) : ViewModel() {

    val session: StateFlow<Session?> = auth.session
    val booksState: StateFlow<BooksState> = books.state
    private var ticker: Job? = null

    private val prefs: SharedPreferences = context.getSharedPreferences("billkoro_books", Context.MODE_PRIVATE)

    init {
        viewModelScope.launch { auth.refresh() }
        // A plan turned on for the signed-in account (a payment settled): read its books now, not
        // at the next tick, so a new account reaches create shop instead of an empty shell.
        viewModelScope.launch {
            auth.session.map { it?.account?.plan?.mobileAccess == true }.distinctUntilChanged().drop(1)
                .collect { if (it) books.refresh() }
        }
        viewModelScope.launch {
            // Only a change of user ID restarts the ticker. Session updates for the same account
            // pass through without effect.
            auth.session
                .map { it?.account?.userId }
                .distinctUntilChanged()
                .collect { uid ->
                    ticker?.cancel()
                    // The ticker was already cancelled above, so sign-out stops polling.
                    // Forgetting the stored user makes the next sign-in clear books again.
                    if (uid == null) {
                        books.clear(); prefs.edit().remove("user").apply(); return@collect
                    }
                    // A different account just signed in — blank our cached books so
                    // the previous user's data isn't shown until this user's refresh lands.
                    if (prefs.getLong("user", -1L) != uid) {
                        books.clear(); prefs.edit().putLong("user", uid).apply()
                    }
                    // The ticker runs inside viewModelScope and is replaced on each user change.
                    ticker = launch {
                        var cycle = 0
                        // Only refresh while the app is in the foreground.
                        while (isActive) {
                            // While backgrounded, the loop rechecks every 5 seconds without
                            // refreshing or advancing cycle.
                            if (!AppForeground.visible) { delay(5_000); continue }
                            books.refresh()
                            // cycle counts only foreground passes, so passes 0, 5, 10 refresh web
                            // prefs. That is once on the first foreground pass, then every fifth
                            // 60-second loop.
                            if (cycle++ % 5 == 0) WebPrefs.refresh(context, tools) // ~5 min
                            delay(60_000)
                        }
                    }
                }
        }
    }

    /** Refreshes books on demand. */
    fun refreshNow() { viewModelScope.launch { books.refresh() } }
}
