package com.ixmevel.callevel.virtualraces.racestab.raceinfo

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
 * A race's info page as the races tab opens it for a registered race, with the user registered
 * through the organiser's link and a GPS fix at hand. Each test class runs in a JVM of its own.
 */
abstract class RegisteredRaceInfoTestBase {
    protected lateinit var server: StandInServer
    protected val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // The app's logging, as its start sets it up; Crashlytics has no FirebaseApp here, so crash
        // logs go nowhere.
        ModuleFactory.initializeLoggingModule(app, java.util.function.Function<io.reactivex.Single<com.google.gson.JsonArray>, io.reactivex.Single<Any>> { events -> events.map { it as Any } }, object : com.ixmevel.callevel.logging.log.CrashLogger {
            override fun setString(key: String, value: String) = Unit
            override fun setUserIdentifier(identifier: String) = Unit
            override fun logException(t: Throwable) = Unit
            override fun log(message: String) = Unit
            override fun log(priority: Int, tag: String, message: String) = Unit
        })
        ModuleFactory.initializeCoreModule(app, com.ixmevel.callevel.logging.log.LogUtil.getCrashLogger())
        ModuleFactory.initializeUiModule(app)
        // The races module, as the app starts it: a server switch resets the race provider.
        ModuleFactory.initializeRacesModule(app)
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

    protected lateinit var locationManager: android.location.LocationManager

    /** The user registers through the organiser's link, and the phone has a GPS fix ready. */
    protected fun registerAndOpenInfo(openInfo: Boolean = true): VirtualRaceInfoActivity? {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        android.provider.Settings.Secure.putInt(app.contentResolver, android.provider.Settings.Secure.LOCATION_MODE, android.provider.Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        locationManager = app.getSystemService(android.content.Context.LOCATION_SERVICE) as android.location.LocationManager
        shadowOf(locationManager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
        com.ixmevel.callevel.trips.TripsAppStart.audioCuesOff(app)
        // The app's start makes its notification channels (the tracking channel the start checklist reads).
        com.ixmevel.callevel.ui.notifications.NotificationChannelManager.newInstance(app).createNotificationChannels()
        com.ixmevel.callevel.services.livetrip.LiveTripStatusManager.getInstance().setStatus(com.ixmevel.callevel.services.livetrip.Status.POST_TRACK)
        com.ixmevel.callevel.core.location.RKLocationManager.setLocationPermissionGranted(true)
        val preferences = com.ixmevel.callevel.preference.RKPreferenceManager.getInstance(app)
        preferences.setActivityType(ActivityType.RUN.getName())
        preferences.setMetricUnits(false)

        UserSettingsFactory.getInstance(app).setStringImmediate("PrefRkAuthToken", signUp())
        RKURLCreator.switchServer(server.port)
        val token = raceToken()
        server.addRaceRegistrationToken(token, mapOf(
            "eventUuid" to "event-1", "externalEventUuid" to "ext-1", "name" to "Autumn 5K", "logo" to "",
            "status" to "JOINED", "subEventName" to "5K", "primaryColor" to "ff0000",
            "races" to listOf(mapOf("raceUuid" to "race-1", "name" to "5K", "distanceMeters" to 5000))
        ))
        DeepLinkVirtualRaceRegistrationHandler.newInstance(app).getResult(false, "racetoken", mapOf("racetoken" to token))
        assertTrue(VirtualRaceFactory.registrationProcessor(app).registerRaceToken().blockingGet())
        if (!openInfo) return null

        val intent = VirtualRaceInfoActivity.newIntent(app, "Autumn 5K", "5K", "event-1", "race-1")
        val activity = Robolectric.buildActivity(VirtualRaceInfoActivity::class.java, intent).setup().get()
        settle()
        return activity
    }

    protected fun settle() = repeat(10) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }

}
