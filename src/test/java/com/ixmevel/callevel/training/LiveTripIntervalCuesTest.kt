/*
 * Runs the live trip service under Robolectric with a two-interval custom workout and checks which
 * sound files reach the media player. A media info provider records every data source given to a
 * ShadowMediaPlayer, and names() maps those sources back to raw resource names. Setup grants fine
 * location, enables GPS, picks running in metric units, and disables the time, distance and pace
 * cues, so the workout's cues are the only ones configured. The test starts the service, waits for
 * tracking, and feeds GPS fixes while advancing the clock. It then checks each cue against the
 * distance covered.
 */
package com.ixmevel.callevel.training

import android.Manifest
import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.services.livetrip.CalleVelService
import com.ixmevel.callevel.services.livetrip.LiveTripServiceBinder
import com.ixmevel.callevel.services.livetrip.Status
import com.ixmevel.callevel.services.livetrip.TripPropertyHolder
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.training.IntervalFactory
import com.ixmevel.callevel.trips.training.model.IntervalPace
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.util.DataSource
import java.time.Duration
import java.util.Collections

/**
 * A custom interval workout on a live run: the saved workout (100 m fast, then 100 m slow) is the
 * next run's workout; the run starts with the first interval's cue ("fast"), and the second
 * interval's cue ("slow") plays once the run passes 100 m, not before.
 */
@RunWith(AndroidHostRunner::class)
class LiveTripIntervalCuesTest {

    /**
     * This list is synchronized because the trip's own threads append to it while the test thread
     * reads it.
     */
    private val played: MutableList<DataSource> = Collections.synchronizedList(ArrayList())
    private lateinit var app: Application
    private lateinit var locationManager: LocationManager

    @Before
    fun setUp() {
        ShadowMediaPlayer.setMediaInfoProvider { dataSource ->
            played.add(dataSource)
            // Gives every sound a 200 ms duration and no preparation delay.
            ShadowMediaPlayer.MediaInfo(200, 0)
        }
        app = ApplicationProvider.getApplicationContext()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val preferences = RKPreferenceManager.getInstance(app)
        preferences.activityType = ActivityType.RUN.getName()
        // With metric units, the 0.1 km intervals below are 100 m each.
        preferences.setMetricUnits(true)
        // The interval cues alone: no statistic cues on time or distance.
        preferences.setAudioCueEnabled(true)
        preferences.sharedPreferences.edit()
            .putBoolean(app.getString(R.string.audioCueTimeEnabledKey), false)
            .putBoolean(app.getString(R.string.audioCueDistanceEnabledKey), false)
            .putBoolean(app.getString(R.string.audioCueAveragePaceEnabledKey), false)
            .putString(app.getString(R.string.distanceTriggerTypeKey), "0")
            .putString(app.getString(R.string.timeTriggerTypeKey), "0")
            .commit()
    }

    @Test
    fun theSecondIntervalsCuePlaysAtTheFirstIntervalsEnd() {
        // Saved as the workout editor saves a custom workout, and chosen for the next run.
        val database = DatabaseManager.openDatabase(app)
        val workout = database.createNewWorkout(true)
        workout.addInterval(IntervalFactory.create(0.1, Distance.DistanceUnits.KILOMETERS, IntervalPace.FAST))
        workout.addInterval(IntervalFactory.create(0.1, Distance.DistanceUnits.KILOMETERS, IntervalPace.SLOW))
        database.saveWorkout(workout)
        // Storing the workout id in preferences is what ties the saved workout to the next run.
        RKPreferenceManager.getInstance(app).setWorkoutId(workout.id)

        // The properties are built from the current preferences, so they carry the run type and
        // workout id set above.
        val properties = TripPropertyHolder.Builder(RKPreferenceManager.getInstance(app)).build()
        val start = Intent(app, CalleVelService::class.java).putExtra("trip_property_holder", properties)
        // Start with no flags and start id 1.
        val service = Robolectric.buildService(CalleVelService::class.java, start).create().startCommand(0, 1)
        val trip = (service.get().onBind(start) as LiveTripServiceBinder).getActivityStateManagementApi()
        val deadline = System.currentTimeMillis() + 60_000
        // Polls for up to 60 seconds. If tracking never begins, the assertion after the loop
        // reports it.
        while (System.currentTimeMillis() < deadline) {
            settle()
            if (trip.status == Status.TRACKING) break
        }
        assertEquals(Status.TRACKING, trip.status)

        // Due north, 40 m every 10 s: 80 m after the third fix, 120 m after the fourth.
        for (i in 0 until 3) feed(i * 40.0, if (i == 0) 0 else 10)
        // By 80 m the first interval's cue has played, and the check below asserts that the second
        // one has not.
        waitFor { names().contains("fast") }
        assertFalse("cues before 100 m: ${names()}", names().contains("slow"))

        // The fourth fix, at 120 m, passes the 100 m end of the first interval.
        feed(120.0, 10)
        waitFor { names().contains("slow") }
        val cues = names()
        // Compares the first "fast" with the last "slow", so the cues must end in that order.
        assertTrue("cues played: $cues", cues.indexOf("fast") < cues.lastIndexOf("slow"))
        // Each interval's cue starts with the interval alert.
        assertEquals("cues played: $cues", 2, cues.count { it == "alert" })
        service.destroy()
    }

    /**
     * Returns quietly when the deadline passes; the assertion after each call reports the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            if (done()) return
            settle()
            Thread.sleep(50)
        }
    }

    /** The names of the bundled cue files the media player was given, in order. */
    private fun names(): List<String> {
        val byDataSource = HashMap<DataSource, String>()
        // Builds the android.resource URI of every raw resource and keys its name by the matching
        // DataSource. A source with no match shows as "?".
        for (field in R.raw::class.java.fields) {
            val uri = Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(app.packageName).appendPath("raw").appendPath(field.name).build()
            byDataSource[DataSource.toDataSource(app, uri)] = field.name
        }
        // Locks the list while copying it, because appends can come from the trip's threads.
        synchronized(played) {
            return played.map { byDataSource[it] ?: "?" }
        }
    }

    private fun feed(metersNorth: Double, secondsLater: Int) {
        // The clock moves first, so the fix's time and elapsed realtime are that many seconds
        // after the previous fix.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(secondsLater.toLong()))
        shadowOf(locationManager).simulateLocation(fix(metersNorth))
        settle()
    }

    /** The trip's background work (its io scheduler, the workout's own thread) runs for real. */
    private fun settle() {
        // Three rounds of idling with 20 ms pauses give the background threads time to post work,
        // which the next idle then runs.
        for (i in 0 until 3) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun fix(metersNorth: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        // One degree of latitude is about 111195 m, so 40 m north adds 40 / 111195, roughly
        // 0.00036 degrees.
        latitude = 52.0 + metersNorth / 111_195.0
        longitude = 13.0
        accuracy = 5f
        // 4 m/s matches the 40 m covered every 10 s.
        speed = 4f
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }
}
