/*
 * Plays a virtual race end to end against a local StandInServer. The server knows a registration
 * token and the event it maps to. The deep-link handler stores the token, and the registration
 * processor sends it and clears it once it has been answered. A four-point historical run tagged
 * with the event and race is then saved to the database. The celebration activity is opened for
 * that trip, event and race, and the test idles the main looper until the time field shows the
 * server's result ending in 30:00.
 */
package com.ixmevel.callevel.virtualraces.postactivity

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.core.model.BaseTripPoint
import com.ixmevel.callevel.trips.model.TripPoint
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import com.ixmevel.callevel.virtualraces.registration.DeepLinkVirtualRaceRegistrationHandler
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StandInServer

/**
 * A virtual race: a signed-in user registers through the organiser's registration link (its race token),
 * runs, and the celebration screen shows the result the race service computed from the trip.
 */
@RunWith(AndroidHostRunner::class)
class VirtualRaceCelebrationActivityTest {
    private lateinit var server: StandInServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // Port 0 lets the server take any free port; the URLs are then switched to that port.
        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
        // Signs the test account in against this server before any race call.
        AppSignIn.signIn(server, "racer@example.com", "Racer", "secret1")
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** The organiser's registration link carries a token whose claims name the registrations. */
    private fun raceToken(): String {
        // Base64url with no padding and no line breaks, the encoding used for each part of a JWT.
        fun part(json: String) = Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        // One registration, whose eventId matches the event given to the server below.
        val claims = """{"registrations":[{"firstName":"Ada","lastName":"Racer","id":"participant-1",""" +
            """"eventId":"event-1","subEventId":"sub-1"}]}"""
        // Header, claims and a fixed third part joined by dots, the three-part JWT form.
        return part("""{"alg":"HS256","typ":"JWT"}""") + "." + part(claims) + ".c2ln"
    }

    @Test
    fun aRaceRegisteredByItsLinkValidatesTheRunAndTheCelebrationShowsTheServersTime() {
        val token = raceToken()
        // The server answers this token with this event, which holds one 5000 m race.
        server.addRaceRegistrationToken(token, mapOf(
            "eventUuid" to "event-1", "externalEventUuid" to "ext-1", "name" to "Autumn 5K", "logo" to "",
            "status" to "JOINED", "subEventName" to "5K", "primaryColor" to "#ff0000",
            "races" to listOf(mapOf("raceUuid" to "race-1", "name" to "5K", "distanceMeters" to 5000))
        ))

        // Handles a link whose racetoken parameter holds the token; this leaves a pending
        // registration in the processor.
        DeepLinkVirtualRaceRegistrationHandler.newInstance(app).getResult(false, "racetoken", mapOf("racetoken" to token))
        val processor = VirtualRaceFactory.registrationProcessor(app)
        assertTrue(processor.hasPendingRegistration)
        // Sends the pending token; true is the server's acceptance.
        assertTrue(processor.registerRaceToken().blockingGet())
        // The processor drops the token once the answer is delivered (after it, on the call's thread).
        val cleared = System.currentTimeMillis() + 60_000
        // Polls for up to 60 seconds, since the token is cleared on another thread after the value
        // has been emitted.
        while (processor.hasPendingRegistration && System.currentTimeMillis() < cleared) Thread.sleep(10)
        assertFalse(processor.hasPendingRegistration)

        val database = DatabaseManager.openDatabase(app)
        // A 5200 m run that started one hour ago, tied to the event and race by their uuids.
        val run = database.createNewHistoricalTrip(ActivityType.RUN, null, null)
        run.distance = 5200.0
        run.startDate = System.currentTimeMillis() - 3_600_000
        run.virtualEventUUID = "event-1"
        run.virtualRaceUUID = "race-1"
        database.saveTrip(run)
        // Four points at 0, 10, 20 and 30 minutes, each 0.01 degrees of latitude apart. The last
        // is 1,800,000 ms, thirty minutes, after the start, matching the 30:00 awaited below.
        database.savePointList((0..3).map { i ->
            TripPoint(52.5 + i * 0.01, 13.4, 30.0, 5.0, BaseTripPoint.PointType.TripPoint, 0, run.tripId,
                run.startDate + i * 600_000L, run.uuid.toString()).apply { timeIntervalAtPointMs = i * 600_000L }
        })

        // The extras name the trip, event and race the screen loads.
        val intent = Intent(app, VirtualRaceCelebrationActivity::class.java)
            .putExtra("trip_uuid", run.uuid.toString())
            .putExtra("eventUuid", "event-1")
            .putExtra("race_uuid", "race-1")
        val activity = Robolectric.buildActivity(VirtualRaceCelebrationActivity::class.java, intent).setup().get()
        val time = activity.findViewById<TextView>(R.id.time_value)
        val deadline = System.currentTimeMillis() + 60_000
        // Waits up to 60 seconds, idling the main looper every 50 ms. endsWith accepts any leading
        // part of the formatted time.
        while (!time.text.toString().endsWith("30:00") && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(View.VISIBLE, time.visibility)
        // On failure the message is the text that was shown.
        assertTrue(time.text.toString(), time.text.toString().endsWith("30:00"))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.distance_value).visibility)
    }
}
