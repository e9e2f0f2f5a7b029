package com.ixmevel.callevel.pebble

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.LocationManager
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
 * Pebble during a live trip, without a watch (no Pebble phone app): the trip runs as before and
 * nothing is sent to a watch (the watch's own case is LiveTripPebbleTest's).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TripsTestApplication::class)
class LiveTripWithoutPebbleTest {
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
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
    }

    @Test
    fun withoutAWatchTheTripRunsAndNothingIsSentToIt() {
        // No Pebble phone app: its state provider is not there.
        val properties = TripPropertyHolder.Builder(RKPreferenceManager.getInstance(app)).build()
        val start = Intent(app, CalleVelService::class.java).putExtra("trip_property_holder", properties)
        val service = Robolectric.buildService(CalleVelService::class.java, start).create().startCommand(0, 1)
        val trip = (service.get().onBind(start) as LiveTripServiceBinder).getActivityStateManagementApi()
        settle()
        assertEquals(Status.TRACKING, trip.status)
        // A stray sports-state message changes nothing: no listener was registered.
        watchSends(1)
        assertEquals(Status.TRACKING, trip.status)
        service.destroy()
        assertTrue(shadowOf(app).broadcastIntents.none { it.action?.startsWith("com.getpebble.action.app.") == true && it.action != "com.getpebble.action.app.RECEIVE" })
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

    private fun settle() {
        repeat(3) {
            io.triggerActions()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
