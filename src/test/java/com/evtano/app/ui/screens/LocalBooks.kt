package com.evtano.app.ui.screens

import android.content.Context
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.evtano.app.data.auth.AuthRepository
import com.evtano.app.data.books.BooksSync
import com.evtano.app.data.books.BooksWriter
import com.evtano.app.data.remote.BillKoroApi
import com.evtano.app.di.DatabaseModule
import javax.inject.Provider
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.robolectric.Shadows.shadowOf

/** A fresh local database and a writer joined as the app joins them; no session, so these tests only read. */
internal class LocalBooks {
    val ctx: Context = ApplicationProvider.getApplicationContext()
    val db = DatabaseModule.provideDatabase(ctx)
    private val api = BillKoroApi(ctx)
    private val auth = Provider<AuthRepository> { error("not signed in") }
    val writer = BooksWriter(api, auth, BooksSync(db, api, auth, ctx))
}

/** Collects [flow] on the view model's scope and steps the main looper until [ok] holds. */
internal fun <T> ViewModel.until(flow: StateFlow<T>, ok: (T) -> Boolean): T {
    val job = viewModelScope.launch { flow.collect {} }
    try {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ok(flow.value)) return flow.value
            Thread.sleep(10)
        }
        throw AssertionError("never reached: ${flow.value}")
    } finally {
        job.cancel()
    }
}
