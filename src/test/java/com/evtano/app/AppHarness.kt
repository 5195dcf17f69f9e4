package com.evtano.app

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.WindowManagerGlobal
import androidx.compose.ui.test.IdlingResource
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import com.evtano.app.data.remote.BillKoroApi
import com.evtano.app.utils.AppLoading
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf
import stubs.books.BooksServer
import java.io.File
import java.time.Duration

/**
 * Test harness: the books stand-in on a free port with the app pointed at it, and screenshots
 * drawn from every window's root view (Compose's captureToImage waits for a frame Robolectric
 * never draws).
 */
object AppHarness {
    private val started: BooksServer by lazy { BooksServer.start(port = 0, quiet = true) }
    /** The stand-in, with the app pointed at it again on each use (a view-model test's BooksRig points it at its own). */
    val server: BooksServer get() = started.also {
        System.setProperty("evtano.api.base", it.baseUrl.trimEnd('/'))
        System.setProperty("evtano.pincode.base", it.baseUrl.trimEnd('/'))
    }

    fun newPhone() = "98" + (10_000_000 + (System.nanoTime() / 1000) % 89_999_999).toString()

    /**
     * A new phone signed in as the app keeps a session (language chosen, billkoro_auth), its plan
     * turned on in the stand-in's memory (as only tests may), one shop in Maharashtra, and the
     * notification pre-ask already answered. Runs
     * before MainActivity starts; returns the session token.
     */
    fun signIn(phone: String = newPhone()): String = runBlocking {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        fresh()
        val api = server.let { BillKoroApi(ctx) }
        api.post("auth/phone/send", mapOf("phone" to phone))
        val token = api.post("auth/phone/verify", mapOf("phone" to phone, "code" to server.lastCode(phone)!!)).getString("token")
        server.account(phone)!!.plan.mobileAccess = true
        api.postJson("books/business", JSONObject().put("name", "Ravi Stores").put("owner_name", "Ravi")
            .put("state_code", "27").put("phone", phone), token)
        ctx.getSharedPreferences("billkoro_prefs", Context.MODE_PRIVATE).edit().putBoolean("language_chosen", true)
            .putBoolean("push_asked", true).commit()
        ctx.getSharedPreferences("billkoro_auth", Context.MODE_PRIVATE).edit().putString("token", token)
            .putString("account", api.get("me", token).toString()).commit()
        token
    }

    /**
     * Per-JVM state that outlives a test: FileProvider's cache of the first test's data folder, a
     * banner the last test left up, and busy keys whose clearing never ran (a success flash ends on
     * the main looper after a delay, and the looper is reset between tests).
     */
    fun fresh() {
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .get(null) as MutableMap<*, *>).clear()
        com.evtano.app.utils.AppNotice.error.value = null
        AppLoading.keysFlow.value.forEach { AppLoading.set(it, false) }
    }

    /** The token of the last [signIn], for tests that put books in through the stand-in's API. */
    lateinit var token: String

    /**
     * [rule] (which starts MainActivity) with a signed-in shop set up before it, and [seed] run then.
     * The rule acts only when the app's busy overlay is gone, as a user can.
     */
    fun signedIn(rule: TestRule, seed: (token: String) -> Unit = {}): RuleChain = RuleChain.outerRule { base, _ ->
        object : Statement() { override fun evaluate() {
            token = signIn(); seed(token)
            (rule as? AndroidComposeTestRule<*, *>)?.registerIdlingResource(overlayGone)
            base.evaluate()
        } }
    }.around(rule)

    /**
     * Idle once no screen is busy. The main looper's clock is run on while one is: it stands still
     * under Robolectric, and a success flash (AppNotice.flash) ends on it after 0.9 s.
     */
    private val overlayGone = object : IdlingResource {
        override val isIdleNow: Boolean get() {
            if (AppLoading.keysFlow.value.isNotEmpty()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            return AppLoading.keysFlow.value.isEmpty()
        }
    }

    fun AndroidComposeTestRule<*, *>.waitForText(text: String, ms: Long = 30_000) =
        waitUntil(ms) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    fun screenshot(name: String): File {
        val views = WindowManagerGlobal.getInstance().windowViews.filter { it.isShown && it.width > 0 && it.height > 0 }
        val w = views.maxOf { it.loc()[0] + it.width }
        val h = views.maxOf { it.loc()[1] + it.height }
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        for (v in views) {
            val (x, y) = v.loc().let { it[0] to it[1] }
            canvas.save(); canvas.translate(x.toFloat(), y.toFloat()); v.draw(canvas); canvas.restore()
        }
        val f = File("target/screenshots/$name.png")
        f.parentFile.mkdirs()
        f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return f
    }

    private fun View.loc() = IntArray(2).also { getLocationOnScreen(it) }
}
