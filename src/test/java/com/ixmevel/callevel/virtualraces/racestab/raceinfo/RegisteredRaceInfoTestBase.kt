package com.ixmevel.callevel.virtualraces.racestab.raceinfo

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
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
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StandInServer

/**
 * A race's info page as the races tab opens it for a registered race, for a user signed in through
 * the app's log-in, registered through the organiser's link, with a GPS fix at hand. Each test class
 * runs in a JVM of its own, from the app's own start.
 */
abstract class RegisteredRaceInfoTestBase {
    protected lateinit var server: StandInServer
    protected val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
        AppSignIn.signIn(server, "racer@example.com", "Racer", "secret1")
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** The organiser's registration link carries a token whose claims name the registrations. */
    private fun raceToken(): String {
        fun part(json: String) = Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        val claims = """{"registrations":[{"firstName":"Ada","lastName":"Racer","id":"participant-1",""" +
            """"eventId":"event-1","subEventId":"sub-1"}]}"""
        return part("""{"alg":"HS256","typ":"JWT"}""") + "." + part(claims) + ".c2ln"
    }

    protected lateinit var locationManager: android.location.LocationManager

    /**
     * The user registers through the organiser's link; the host's part: location granted and on.
     * With [raceMode] the organiser offers the race's audio cues in English.
     */
    protected fun registerAndOpenInfo(openInfo: Boolean = true, raceMode: Boolean = false): VirtualRaceInfoActivity? {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        android.provider.Settings.Secure.putInt(app.contentResolver, android.provider.Settings.Secure.LOCATION_MODE, android.provider.Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        locationManager = app.getSystemService(android.content.Context.LOCATION_SERVICE) as android.location.LocationManager
        shadowOf(locationManager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
        // The main screen (behind the tamper check, not started here) marks the granted permission as it resumes.
        com.ixmevel.callevel.core.location.RKLocationManager.setLocationPermissionGranted(true)
        val preferences = com.ixmevel.callevel.preference.RKPreferenceManager.getInstance(app)
        preferences.setActivityType(ActivityType.RUN.getName())
        preferences.setMetricUnits(false)

        val token = raceToken()
        server.addRaceRegistrationToken(token, mapOf(
            "eventUuid" to "event-1", "externalEventUuid" to "ext-1", "name" to "Autumn 5K", "logo" to "",
            "status" to "JOINED", "subEventName" to "5K", "primaryColor" to "ff0000",
            "races" to listOf(mapOf("raceUuid" to "race-1", "name" to "5K", "distanceMeters" to 5000) +
                if (raceMode) mapOf("audioCuesAvailable" to true, "audioCueLocales" to listOf("en-US")) else emptyMap())
        ))
        DeepLinkVirtualRaceRegistrationHandler.newInstance(app).getResult(false, "racetoken", mapOf("racetoken" to token))
        assertTrue(VirtualRaceFactory.registrationProcessor(app).registerRaceToken().blockingGet())
        if (!openInfo) return null

        val intent = VirtualRaceInfoActivity.newIntent(app, "Autumn 5K", "5K", "event-1", "race-1")
        val activity = Robolectric.buildActivity(VirtualRaceInfoActivity::class.java, intent).setup().get()
        settleUntil { activity.findViewById<View>(R.id.participantCell) != null }
        return activity
    }

    protected fun settle() = repeat(10) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }

    /** Runs the main looper until [done] holds (the screens load on the app's io threads), at most a minute. */
    protected fun settleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

}
