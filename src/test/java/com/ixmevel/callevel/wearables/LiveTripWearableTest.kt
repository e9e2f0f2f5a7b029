/*
 * Drives a live trip in CalleVelService against StandInWatch, a wearable registered with
 * RKWearableManager that records each start, pause, resume, stop and discard it is sent. setUp
 * routes RxJava's io scheduler to a TestScheduler, grants the location permission and enables GPS
 * before TripsAppStart runs, sets the live status to POST_TRACK and adds the watch. tearDown
 * removes the watch and resets RxJava's plugins. Each test starts the service with a
 * TripPropertyHolder and binds to reach its activity state API. After every step it calls settle,
 * which runs the queued io work and the main looper in turn.
 */
package com.ixmevel.callevel.wearables

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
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
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.wear.NavigationEvent
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Collections

/**
 * The live trip's wearable link (services/livetrip/LiveTripWearableManager): a live trip tells the
 * connected wearables that it started, paused, resumed and stopped, and the watch's buttons, which
 * reach the app as navigation events, pause, resume and stop the trip.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TripsTestApplication::class)
class LiveTripWearableTest {
    /**
     * Work queued on this scheduler runs only when settle calls triggerActions.
     */
    private val io = TestScheduler()
    private lateinit var app: Application
    private val watch = StandInWatch()

    @Before
    fun setUp() {
        // Set before TripsAppStart so that every later call to Schedulers.io() returns the
        // TestScheduler.
        RxJavaPlugins.setIoSchedulerHandler { io }
        app = ApplicationProvider.getApplicationContext()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        TripsAppStart.start(app)
        TripsAppStart.audioCuesOff(app)
        // The live status starts as POST_TRACK; starting the service below moves it to TRACKING.
        LiveTripStatusManager.getInstance().setStatus(Status.POST_TRACK)
        RKLocationManager.setLocationPermissionGranted(true)
        RKPreferenceManager.getInstance(app).setActivityType(ActivityType.RUN.getName())
        // RKWearableManager is a shared instance, so tearDown removes the watch again.
        RKWearableManager.getInstance(app).addConnectedDevice(watch)
    }

    @After
    fun tearDown() {
        RKWearableManager.getInstance(app).removeConnectedDevice(watch)
        // Restores RxJava's default schedulers for the tests after this one.
        RxJavaPlugins.reset()
    }

    @Test
    fun watchHearsTheTripAndItsButtonsPauseResumeAndStopIt() {
        // The holder is built from the preferences set in setUp, the activity type RUN among them.
        val start = Intent(app, CalleVelService::class.java)
            .putExtra("trip_property_holder", TripPropertyHolder.Builder(RKPreferenceManager.getInstance(app)).build())
        val service = Robolectric.buildService(CalleVelService::class.java, start).create().startCommand(0, 1)
        // onBind returns a LiveTripServiceBinder here; its activity state API gives the status and
        // the active trip.
        val trip = (service.get().onBind(start) as LiveTripServiceBinder).getActivityStateManagementApi()
        settle()
        assertEquals(Status.TRACKING, trip.status)
        // The start goes out at once and again when the wear client connects.
        assertEquals("start", watch.messages().first())
        // The watch was handed the trip that is active, matched by UUID.
        assertEquals(trip.getActiveTrip().uuid, watch.startedTrip?.uuid)

        watchPresses(NavigationEvent.PAUSE_TRIP)
        assertEquals(Status.PAUSED, trip.status)
        watchPresses(NavigationEvent.RESUME_TRIP)
        assertEquals(Status.TRACKING, trip.status)
        // A stop from another source than the watch suspends the trip and leaves it to be saved.
        RKWearableManager.getInstance(app).onNavigationEvent(NavigationEvent.STOP_TRIP, "rflktSource")
        settle()
        assertEquals(Status.SUSPENDED, trip.status)
        // Filtering out start, which may come more than once, leaves pause, resume and stop in the
        // order the watch got them.
        assertEquals(listOf("pause", "resume", "stop"), watch.messages().filter { it != "start" })
        service.destroy()
    }

    @Test
    fun anEventOfAnotherNameChangesNothing() {
        val start = Intent(app, CalleVelService::class.java)
            .putExtra("trip_property_holder", TripPropertyHolder.Builder(RKPreferenceManager.getInstance(app)).build())
        val service = Robolectric.buildService(CalleVelService::class.java, start).create().startCommand(0, 1)
        val trip = (service.get().onBind(start) as LiveTripServiceBinder).getActivityStateManagementApi()
        settle()
        // The broadcast as the wear service sends it, with a name that is no navigation event.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(app).sendBroadcast(
            Intent("callevel.intent.action.navigationEvent")
                .putExtra("callevel.intent.extra.navigationEvent", "SKIP_TRIP")
                .putExtra("callevel.intent.extra.actionSource", "wearSource"))
        settle()
        // SKIP_TRIP leaves the trip tracking, and the watch got nothing but start messages,
        // however many.
        assertEquals(Status.TRACKING, trip.status)
        assertEquals(setOf("start"), watch.messages().toSet())
        service.destroy()
    }

    private fun watchPresses(event: NavigationEvent) {
        // Sends the event with the source wearSource, the same source the broadcast in the second
        // test carries.
        RKWearableManager.getInstance(app).onNavigationEvent(event, "wearSource")
        settle()
    }

    private fun settle() {
        // Three rounds of io actions, then the main looper, so work that each side queues for the
        // other also runs, up to three hand-offs.
        repeat(3) {
            io.triggerActions()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** A connected watch that keeps what the phone sends it (the once-a-second trip updates aside). */
    class StandInWatch : RKWearableInterface {
        /**
         * A synchronized list; messages copies it while holding its lock, because iterating it for
         * the copy needs that lock.
         */
        private val received = Collections.synchronizedList(mutableListOf<String>())
        /**
         * The trip from the latest sendTripStart, null until one arrives.
         */
        var startedTrip: Trip? = null
        override fun setup() {}
        override fun getName() = "stand-in watch"
        override fun sendTripStart(trip: Trip) { startedTrip = trip; received.add("start") }
        override fun sendTripPause() { received.add("pause") }
        override fun sendTripResume() { received.add("resume") }
        override fun sendTripStop() { received.add("stop") }
        override fun sendTripDiscard() { received.add("discard") }
        fun messages(): List<String> = synchronized(received) { received.toList() }
    }
}
