/*
 * Creates PushService through Robolectric and feeds it a RemoteMessage built from a Bundle. It
 * then checks the notification posted to the shadow NotificationManager, and what its tap intent
 * hands to Push.
 */
package com.evtano.app.utils.push

import android.app.NotificationManager
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.evtano.app.EvtaNoApp
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushServiceTest {

    /** S12: Hilt's component injects the service; a message becomes a notification whose tap carries its deep link. */
    @Test
    fun messageBecomesNotificationWithItsDeepLink() {
        val service = Robolectric.buildService(PushService::class.java).create().get()
        val app = ApplicationProvider.getApplicationContext<EvtaNoApp>()
        // the component built once for the app hands the same singleton repository to the service
        val again = Robolectric.buildService(PushService::class.java).create().get()
        // assertSame compares identity, so two separately created services must hold the very same
        // auth instance.
        assertSame(service.auth, again.auth)

        val data = Bundle().apply {
            putString("google.message_id", "m1")
            putString(Push.EXTRA_ROUTE, "orders")
            putString(Push.EXTRA_ORDER, "42")
            putString("title", "New order")
            putString("body", "2 items")
        }
        // The route and order extras plus title and body travel in the message data, and the
        // notification's channel and tap intent are derived from them.
        service.onMessageReceived(RemoteMessage(data))

        val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
        val n = nm.allNotifications.single()
        assertEquals(Push.CH_ORDERS, n.channelId)
        assertEquals("New order", n.extras.getString("android.title"))
        // savedIntent recovers the Intent wrapped in the notification's PendingIntent. fromIntent
        // then reads its route and order into Push.pending.
        val tap = shadowOf(n.contentIntent).savedIntent
        Push.fromIntent(tap)
        assertEquals("orders" to "42", Push.pending.value)
        // The orders channel must exist on the real NotificationManager as well, not only be named
        // on the notification.
        assertNotNull(app.getSystemService(NotificationManager::class.java)!!.getNotificationChannel(Push.CH_ORDERS))
    }
}
