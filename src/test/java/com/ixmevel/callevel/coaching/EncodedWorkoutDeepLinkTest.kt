package com.ixmevel.callevel.coaching

import android.app.Application
import android.net.Uri
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.deepLink.RKDeepLinkManager
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult
import com.ixmevel.callevel.training.ViewWorkoutActivity
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import stubserver.StandInServer
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

/**
 * A shared workout link (view=encodedWorkout, its workout gzip JSON in Base64 under "w"), through the
 * app's deep link manager: the workout is decoded and stored under its uuid, and the link opens the
 * workout's screen with that uuid as its id.
 */
@RunWith(AndroidHostRunner::class)
class EncodedWorkoutDeepLinkTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var server: StandInServer

    @Before
    fun signIn() {
        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
        AppSignIn.signIn(server, "linked.workout@example.com", "Linked Workout", "secret1")
    }

    @After
    fun stop() {
        server.stop()
    }

    @Test
    fun theLinksWorkoutIsStoredAndItsScreenOpens() {
        val manager = RKDeepLinkManager.currentInstance(app)
        val bytes = ByteArrayOutputStream()
        GZIPOutputStream(bytes).use {
            it.write("""{"n":"Track 400s","o":"","r":4,"i":"400,m,fast;2,min,slow","u":"77"}""".toByteArray())
        }
        val payload = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)

        val result = manager.handleDeepLink("callevel://app?view=encodedWorkout&w=" + Uri.encode(payload))

        val wrapper = (result as DeepLinkResult.IntentRedirect).intentWrapper as NavIntentWrapper
        assertSame(ViewWorkoutActivity::class.java, wrapper.activityClass)
        assertEquals(77L, wrapper.bundle!!.getLong("workoutId"))
        val saved = TripsModule.getWorkoutsPersistor().getWorkoutByUniqueUuid("77").blockingGet()
        assertEquals("Track 400s", saved.getName(app))
        assertEquals(2, saved.intervalList.size)
        assertEquals(4, saved.repetition.repetitions)
    }
}
