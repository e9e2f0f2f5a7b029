/*
 * Starts CalleVelService with a TripPropertyHolder carrying an ActiveGuidedWorkout whose content
 * is one local audio file. It then polls until the trip is tracking and Robolectric's media player
 * has been handed that file. The shadow player's info provider records every data source the app
 * opens. Location permission, high-accuracy mode and an enabled GPS provider are set first so the
 * service can reach TRACKING. The service is destroyed at the end.
 */
package com.ixmevel.callevel.guidedworkouts

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.guidedWorkouts.repository.ActiveGuidedWorkout
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.services.livetrip.CalleVelService
import com.ixmevel.callevel.services.livetrip.LiveTripServiceBinder
import com.ixmevel.callevel.services.livetrip.Status
import com.ixmevel.callevel.services.livetrip.TripPropertyHolder
import com.ixmevel.callevel.trips.GuidedWorkoutPlayableContent
import com.ixmevel.callevel.trips.model.ActivityType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.Collections

/**
 * A guided workout with one audio file on a live run (the live trip service started with the workout,
 * as the plan's start hands it over): the run plays the workout's downloaded file at its start.
 */
@RunWith(AndroidHostRunner::class)
class GuidedWorkoutAudioLiveTripTest {

    @Test
    fun theWorkoutsAudioFilePlaysWhenTheRunStarts() {
        // Synchronized because the provider adds to it while the polling loop reads it.
        val played: MutableList<DataSource> = Collections.synchronizedList(ArrayList())
        ShadowMediaPlayer.setMediaInfoProvider { dataSource ->
            played.add(dataSource)
            // Every source is reported as 600000 ms long with no preparation delay, so any path
            // the app sets can be prepared.
            ShadowMediaPlayer.MediaInfo(600_000, 0)
        }
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // A 16-byte file under filesDir/guided. Its parent directories are made first so
        // writeBytes does not fail.
        val audio = File(app.filesDir, "guided/workout-1.mp3").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(16)) }

        val workout = ActiveGuidedWorkout("First 5K", "first-5k", GuidedWorkoutPlayableContent.SingleFile(audio.path), 1600L,
            false, "workout-1", ActivityType.RUN, "plan-1", false, "Week 1: Run and walk")
        val properties = TripPropertyHolder.Builder(RKPreferenceManager.getInstance(app)).withActiveGuidedWorkout(workout).build()
        // The holder goes in the "trip_property_holder" extra, and the same intent is later passed
        // to onBind.
        val start = Intent(app, CalleVelService::class.java).putExtra("trip_property_holder", properties)
        // create, then startCommand with flags 0 and start id 1, runs the service's start path.
        val service = Robolectric.buildService(CalleVelService::class.java, start).create().startCommand(0, 1)
        val trip = (service.get().onBind(start) as LiveTripServiceBinder).getActivityStateManagementApi()
        val deadline = System.currentTimeMillis() + 60_000
        // For up to 60 seconds, the main looper is idled every 20 ms until the status is TRACKING
        // and the file's path has also been opened.
        while (System.currentTimeMillis() < deadline && !(trip.status == Status.TRACKING && played.contains(DataSource.toDataSource(audio.path)))) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(Status.TRACKING, trip.status)
        assertTrue("played: $played", played.contains(DataSource.toDataSource(audio.path)))
        service.destroy()
    }
}
