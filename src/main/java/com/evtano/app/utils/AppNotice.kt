package com.evtano.app.utils

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * One place that decides what the owner sees after every action.
 *
 * A banner ([error]) is shown only when something went wrong. Quiet success
 * raises a short flash instead (see [AppLoading]).
 */
object AppNotice {

    /** Application context, used to resolve string resource ids. */
    @Volatile var appContext: Context? = null

    /**
     * SupervisorJob keeps the scope usable after one child fails, so later flashes and clears
     * still run.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
    val error = MutableStateFlow<String?>(null)
    private var errorJob: Job? = null

    /** Words meaning failure always win over success words (English, Bengali, Hindi). */
    private val FAILURE = listOf(
        "not ", "fail",
        "\u09b9\u09df\u09a8\u09bf", "\u0997\u09c7\u09b2 \u09a8\u09be", "\u09a8\u09c7\u0987",
        "\u0928\u0939\u0940\u0902", "\u0935\u093f\u092b\u0932",
    )
    private val SUCCESS = listOf(
        "saved", "copied", "sent", "done", "printed", "restored", "adjusted",
        "\u09b8\u09c7\u09ad \u09b9\u09df\u09c7\u099b\u09c7",
        "\u0995\u09aa\u09bf \u09b9\u09df\u09c7\u099b\u09c7",
        "\u09aa\u09be\u09a0\u09be\u09a8\u09cb \u09b9\u09df\u09c7\u099b\u09c7",
        "\u09b9\u09df\u09c7 \u0997\u09c7\u099b\u09c7",
        "\u0985\u09cd\u09af\u09be\u09a1\u099c\u09be\u09b8\u09cd\u099f \u09b9\u09df\u09c7\u099b\u09c7",
        "\u09aa\u09be\u0993\u09df\u09be \u0997\u09c7\u099b\u09c7",
        "\u0938\u0947\u0935 \u0939\u094b",
        "\u0915\u0949\u092a\u0940 \u0939\u094b",
        "\u092d\u0947\u091c \u0926\u093f",
        "\u0939\u094b \u0917\u092f\u093e",
        "\u0939\u094b \u0917\u0908",
        "\u092e\u093f\u0932\u093e",
    )

    /**
     * Decides the channel from the message itself: a message that contains a
     * success word and no failure word flashes; anything else (including an
     * unrecognized status text) goes to the error path so it is never lost.
     */
    fun show(message: Any?) {
        // An Int is read as a string resource id. It is dropped without notice while appContext is
        // null, and any other type is dropped too.
        val text = when (message) {
            is Int -> appContext?.getString(message) ?: return
            is String -> message
            else -> return
        }
        // Lowercased so "Saved" matches "saved"; scripts without case are unchanged.
        val t = text.lowercase()
        // Failure words override success words, so "Not saved" becomes "not saved", matches
        // "saved" but also "not ", and goes to the error banner. Text with neither kind of word
        // also goes there.
        if (SUCCESS.any { t.contains(it) } && FAILURE.none { t.contains(it) }) flash()
        else showError(text)
    }

    /** Plain success ping (tap acknowledgement with no visible state change). */
    fun flash(ms: Long = 900) {
        scope.launch {
            AppLoading.set(LOADING_KEY, true)
            delay(ms)
            AppLoading.set(LOADING_KEY, false)
        }
    }

    private const val LOADING_KEY = "flash"

    /** Shows [text] as an error, cleared again after 2.8 s. */
    fun showError(text: String) {
        // Cancel the pending clear so an older timer cannot wipe this newer message before its
        // full 2.8 s.
        errorJob?.cancel()
        error.value = text
        errorJob = scope.launch {
            delay(2_800)
            error.value = null
        }
    }
}
