package com.ixmevel.callevel.pebble

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.getpebble.android.kit.Constants
import com.getpebble.android.kit.util.PebbleDictionary
import com.ixmevel.callevel.core.location.RKLocationManager
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.services.livetrip.CalleVelService
import com.ixmevel.callevel.services.livetrip.LiveTripServiceBinder
import com.ixmevel.callevel.services.livetrip.LiveTripStatusManager
import com.ixmevel.callevel.services.livetrip.Status
import com.ixmevel.callevel.services.livetrip.TripPropertyHolder
import com.ixmevel.callevel.trips.TripsAppStart
import com.ixmevel.callevel.trips.TripsTestApplication
import com.ixmevel.callevel.trips.model.ActivityType
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Pebble during a live trip: with a watch connected (the Pebble phone app's state provider, here a
 * stand-in), starting a live trip opens the sports app on the watch with the user's units, and the
 * watch's pause and resume buttons pause and resume the trip; ending the service closes the app.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TripsTestApplication::class)
class LiveTripPebbleTest {
    private val io = TestScheduler()
    private lateinit var app: Application

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { io }
        app = ApplicationProvider.getApplicationContext()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        TripsAppStart.start(app)
        TripsAppStart.audioCuesOff(app)
        LiveTripStatusManager.getInstance().setStatus(Status.POST_TRACK)
        RKLocationManager.setLocationPermissionGranted(true)
        val preferences = RKPreferenceManager.getInstance(app)
        preferences.setActivityType(ActivityType.RUN.getName())
        preferences.setMetricUnits(true)
        Robolectric.setupContentProvider(StandInPebbleApp::class.java, "com.getpebble.android.provider.basalt")
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
    }

    @Test
    fun watchFollowsTheTripAndItsButtonsPauseAndResumeIt() {
        val properties = TripPropertyHolder.Builder(RKPreferenceManager.getInstance(app)).build()
        val start = Intent(app, CalleVelService::class.java).putExtra("trip_property_holder", properties)
        val service = Robolectric.buildService(CalleVelService::class.java, start).create().startCommand(0, 1)
        val trip = (service.get().onBind(start) as LiveTripServiceBinder).getActivityStateManagementApi()
        settle()
        assertEquals(Status.TRACKING, trip.status)

        val started = sent("com.getpebble.action.app.START")
        assertEquals(1, started.size)
        assertEquals(Constants.SPORTS_UUID, started[0].getSerializableExtra("uuid"))
        // The first message sets up the sports app: metric units (key 3) and pace, not speed (key 5).
        val setup = sent("com.getpebble.action.app.SEND").first()
        assertEquals(1L, value(setup, 3))
        assertEquals(1L, value(setup, 5))

        watchSends(1)
        assertEquals(Status.PAUSED, trip.status)
        watchSends(1)
        assertEquals(Status.PAUSED, trip.status)
        watchSends(2)
        assertEquals(Status.TRACKING, trip.status)

        service.destroy()
        assertEquals(1, sent("com.getpebble.action.app.STOP").size)
    }

    private fun watchSends(sportsState: Int) {
        val data = PebbleDictionary()
        data.addUint8(4, sportsState.toByte())
        app.sendBroadcast(Intent("com.getpebble.action.app.RECEIVE")
            .putExtra("uuid", Constants.SPORTS_UUID)
            .putExtra("transaction_id", 7)
            .putExtra("msg_data", data.toJsonString()))
        settle()
    }

    private fun sent(action: String): List<Intent> = shadowOf(app).broadcastIntents.filter { it.action == action }

    private fun value(message: Intent, key: Int): Long {
        val tuples = JSONArray(message.getStringExtra("msg_data"))
        for (i in 0 until tuples.length()) {
            val tuple = tuples.getJSONObject(i)
            if (tuple.getInt("key") == key) return tuple.getLong("value")
        }
        throw AssertionError("no key $key in ${message.getStringExtra("msg_data")}")
    }

    private fun settle() {
        repeat(3) {
            io.triggerActions()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The Pebble phone app's state provider: one watch, connected, taking app messages. */
    class StandInPebbleApp : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf("connected", "supports_app_messages")).apply { addRow(arrayOf<Any>(1, 1)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }
}
