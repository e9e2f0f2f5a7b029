package com.ixmevel.callevel.virtualraces.postactivity

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.core.model.BaseTripPoint
import com.ixmevel.callevel.trips.model.TripPoint
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import com.ixmevel.callevel.virtualraces.registration.DeepLinkVirtualRaceRegistrationHandler
import com.ixmevel.callevel.web.RKURLCreator
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.Scanner

/**
 * A virtual race: the user registers through the organiser's registration link (its race token),
 * runs, and the celebration screen shows the result the race service computed from the trip.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VirtualRaceCelebrationActivityTest {
    private lateinit var server: StandInServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        ModuleFactory.initializeUiModule(app)
        ModuleFactory.initializeTripsModule(app)
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        RKURLCreator.switchServer(0)
        server.stop()
    }

    private fun signUp(): String {
        val url = URL("http://127.0.0.1:${server.port}/service/deviceApi/createAccount?deviceID=test&deviceApp=app&apiVer=1")
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { it.write("email=racer@example.com&password=secret&fullname=Racer".toByteArray()) }
        val body = Scanner(connection.inputStream, "UTF-8").useDelimiter("\\A").next()
        return Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
    }

    /** The organiser's registration link carries a token whose claims name the registrations. */
    private fun raceToken(): String {
        fun part(json: String) = Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        val claims = """{"registrations":[{"firstName":"Ada","lastName":"Racer","id":"participant-1",""" +
            """"eventId":"event-1","subEventId":"sub-1"}]}"""
        return part("""{"alg":"HS256","typ":"JWT"}""") + "." + part(claims) + ".c2ln"
    }

    @Test
    fun aRaceRegisteredByItsLinkValidatesTheRunAndTheCelebrationShowsTheServersTime() {
        UserSettingsFactory.getInstance(app).setStringImmediate("PrefRkAuthToken", signUp())
        RKURLCreator.switchServer(server.port)
        val token = raceToken()
        server.addRaceRegistrationToken(token, mapOf(
            "eventUuid" to "event-1", "externalEventUuid" to "ext-1", "name" to "Autumn 5K", "logo" to "",
            "status" to "JOINED", "subEventName" to "5K", "primaryColor" to "#ff0000",
            "races" to listOf(mapOf("raceUuid" to "race-1", "name" to "5K", "distanceMeters" to 5000))
        ))

        DeepLinkVirtualRaceRegistrationHandler.newInstance(app).getResult(false, "racetoken", mapOf("racetoken" to token))
        val processor = VirtualRaceFactory.registrationProcessor(app)
        assertTrue(processor.hasPendingRegistration)
        assertTrue(processor.registerRaceToken().blockingGet())
        assertFalse(processor.hasPendingRegistration)

        val database = DatabaseManager.openDatabase(app)
        val run = database.createNewHistoricalTrip(ActivityType.RUN, null, null)
        run.distance = 5200.0
        run.startDate = System.currentTimeMillis() - 3_600_000
        run.virtualEventUUID = "event-1"
        run.virtualRaceUUID = "race-1"
        database.saveTrip(run)
        database.savePointList((0..3).map { i ->
            TripPoint(52.5 + i * 0.01, 13.4, 30.0, 5.0, BaseTripPoint.PointType.TripPoint, 0, run.tripId,
                run.startDate + i * 600_000L, run.uuid.toString()).apply { timeIntervalAtPointMs = i * 600_000L }
        })

        val intent = Intent(app, VirtualRaceCelebrationActivity::class.java)
            .putExtra("trip_uuid", run.uuid.toString())
            .putExtra("eventUuid", "event-1")
            .putExtra("race_uuid", "race-1")
        val activity = Robolectric.buildActivity(VirtualRaceCelebrationActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val time = activity.findViewById<TextView>(R.id.time_value)
        assertEquals(View.VISIBLE, time.visibility)
        assertTrue(time.text.toString(), time.text.toString().endsWith("30:00"))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.distance_value).visibility)
    }
}
