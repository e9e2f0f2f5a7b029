package com.ixmevel.callevel.pushnotifications

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.trips.tripSummary.PersonalTripSummaryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * A push message delivered to the FCM listener service posts the notification its type calls
 * for: a comment opens the trip's summary (over the main screen); a message of a type the app
 * doesn't know gets a plain notification that opens the app; a shoe limit message posts nothing.
 */
@RunWith(AndroidHostRunner::class)
class RKFcmListenerServiceTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /** The main screen, named only: no test starts it (its tamper check ends the process). */
    private val MAIN_SCREEN = "com.ixmevel.callevel.CalleVelActivity"

    @Before
    fun setUp() {
        // The host's part: the user allowed the app's notifications.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun deliver(payload: String) {
        val service = Robolectric.buildService(RKFcmListenerService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").addData("payload", payload).build())
    }

    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Test
    fun aCommentOpensTheTripsSummary() {
        deliver("{\"t\":10,\"m\":\"Bea commented on your run\",\"g\":\"0b7e2c1a-1111-4222-8333-444455556666\"}")

        assertEquals(1, notifications.size)
        val notification = notifications[0]
        assertEquals("Bea commented on your run", notification.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())
        val intents = shadowOf(notification.contentIntent).savedIntents
        assertEquals(PersonalTripSummaryActivity::class.java.name, intents.last().component!!.className)
        assertEquals("0b7e2c1a-1111-4222-8333-444455556666", intents.last().getStringExtra("tripUUID"))
        assertEquals(MAIN_SCREEN, intents.first().component!!.className)
    }

    @Test
    fun anUnknownTypeGetsAPlainNotificationOpeningTheApp() {
        deliver("{\"t\":9,\"m\":\"Hello\"}")

        assertEquals(1, notifications.size)
        val intent = shadowOf(notifications[0].contentIntent).savedIntent
        assertEquals(MAIN_SCREEN, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("callevel.intent.extra.launchFromNotification", false))
        assertEquals(9, intent.getIntExtra("callevel.intent.extra.notificationType", -1))
    }

    @Test
    fun aShoeLimitMessagePostsNothing() {
        deliver("{\"t\":29,\"m\":\"Your shoes are worn\"}")

        assertEquals(0, notifications.size)
    }
}
