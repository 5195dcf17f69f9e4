package com.evtano.app.utils.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.evtano.app.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Firebase Cloud Messaging wiring.
 *
 * Everything degrades quietly when Firebase can't start: [available] is false and the rest of
 * the app runs normally.
 */
object Push {

    /** Notification channel ids. */
    const val CH_ORDERS = "orders"
    const val CH_DAILY = "daily"
    const val CH_PLAN = "plan"
    const val CH_GENERAL = "general"

    /**
     * Route and order id from a tapped notification, waiting to be handled. Exposed as a flow so
     * the UI can react to it.
     */
    val pending = MutableStateFlow<Pair<String, String?>?>(null)

    /** Intent extra keys carrying a notification's deep link. */
    const val EXTRA_ROUTE = "route"
    const val EXTRA_ORDER = "order_id"

    /** True when Firebase is initialised. */
    fun available(context: Context): Boolean = try {
        // initializeApp returns null when no Firebase options can be found. Any throw also counts
        // as unavailable.
        FirebaseApp.getApps(context).isNotEmpty() || FirebaseApp.initializeApp(context) != null
    } catch (_: Throwable) {
        false
    }

    /**
     * Call on logout. Deletes the current FCM token without waiting for it; [token] waits on
     * [deleting] before it reads a new one.
     */
    fun dropToken(context: Context) {
        if (!available(context)) return
        // If the delete can't be started, deleting stays null and token() won't wait.
        deleting = runCatching { FirebaseMessaging.getInstance().deleteToken() }.getOrNull()
    }

    /**
     * It is volatile so token() on another thread sees the task set by dropToken.
     */
    @Volatile private var deleting: Task<Void>? = null

    /** The current FCM registration token, or null if Firebase is unavailable / it fails. */
    suspend fun token(context: Context): String? {
        if (!available(context)) return null
        // Any throw becomes null. The isActive check avoids resuming a cancelled continuation.
        return runCatching {
            suspendCancellableCoroutine<String?> { cont ->
                val get = {
                    FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                        if (cont.isActive) cont.resume(if (task.isSuccessful) task.result else null)
                    }
                }
                // Don't call getToken() while a deleteToken() is still in flight.
                val d = deleting
                // The fetch runs once the delete completes, whether it succeeded or failed. If the
                // delete is already done, the fetch runs at once.
                if (d != null && !d.isComplete) d.addOnCompleteListener { get() } else get()
            }
        }.getOrNull()
    }

    /** Create every channel the app posts to. Idempotent — safe to call each launch. */
    fun createChannels(context: Context) {
        // Re-creating an existing channel id doesn't reset the user's importance choice.
        val nm = context.getSystemService(NotificationManager::class.java) ?: return
        listOf(
            Triple(CH_ORDERS, R.string.push_ch_orders, NotificationManager.IMPORTANCE_HIGH),
            Triple(CH_DAILY, R.string.push_ch_daily, NotificationManager.IMPORTANCE_DEFAULT),
            Triple(CH_PLAN, R.string.push_ch_plan, NotificationManager.IMPORTANCE_DEFAULT),
            Triple(CH_GENERAL, R.string.push_ch_general, NotificationManager.IMPORTANCE_DEFAULT),
        ).forEach { (id, name, imp) ->
            nm.createNotificationChannel(NotificationChannel(id, context.getString(name), imp))
        }
    }

    /** Capture a tapped notification's deep link from an incoming Intent. */
    fun fromIntent(intent: Intent?) {
        // A missing or blank route stores nothing and keeps any earlier pending value.
        val route = intent?.getStringExtra(EXTRA_ROUTE)?.takeIf { it.isNotBlank() } ?: return
        pending.value = route to intent.getStringExtra(EXTRA_ORDER)
        // Removing the route stops the same Intent from being captured again. The leftover order
        // id is ignored without a route.
        intent.removeExtra(EXTRA_ROUTE)
    }
}
