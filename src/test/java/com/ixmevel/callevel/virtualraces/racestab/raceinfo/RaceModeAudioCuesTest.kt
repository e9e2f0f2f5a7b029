package com.ixmevel.callevel.virtualraces.racestab.raceinfo

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.services.livetrip.CalleVelService
import com.ixmevel.callevel.services.livetrip.LiveTripServiceBinder
import com.ixmevel.callevel.services.livetrip.Status
import com.ixmevel.callevel.services.livetrip.TripPropertyHolder
import com.ixmevel.callevel.virtualraces.racemode.RaceModeAudioCueFetcherService
import com.ixmevel.callevel.virtualraces.racemode.RaceModeAudioCueFetcherServiceBinder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.util.DataSource
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.util.Collections
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Race mode on a registered 5 km race: the race's audio cues, as its organiser published them, are
 * fetched by the cue fetcher service (the phone's download service hands over the cue archive), and
 * on the race's live trip the cue set at 100 m plays once the run passes 100 m, not before; the
 * cue set 1 km before the end (at 4 km) does not play on a short run.
 */
@RunWith(AndroidHostRunner::class)
class RaceModeAudioCuesTest : RegisteredRaceInfoTestBase() {

    private val played: MutableList<String> = Collections.synchronizedList(ArrayList())

    private fun cueArchive(): ByteArray {
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { zip ->
            for (name in listOf("first_100_m.mp3", "last_km.mp3")) {
                zip.putNextEntry(ZipEntry(name))
                zip.write(name.toByteArray())
                zip.closeEntry()
            }
        }
        return bytes.toByteArray()
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun theRacesCuesAreFetchedAndPlayAtTheDistancesTheRaceSets() {
        // What the media player was given to play (DataSource keeps it in a private field).
        val source = DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }
        ShadowMediaPlayer.setMediaInfoProvider { dataSource ->
            played.add(source.get(dataSource) as String)
            ShadowMediaPlayer.MediaInfo(200, 0)
        }
        registerAndOpenInfo(openInfo = false)
        server.addRaceAudioCue("race-1", mapOf(
            "file" to mapOf("zipUrl" to "https://cues.example/race-1.zip"),
            "meta" to listOf(
                mapOf("type" to "distance", "configuration" to mapOf("distance" to 100), "file" to mapOf("path" to "first_100_m.mp3")),
                mapOf("type" to "distance", "configuration" to mapOf("distance" to 1, "unit" to "km", "trigger" to "before_end"), "file" to mapOf("path" to "last_km.mp3"))
            )
        ))

        // The race mode picker asks the bound fetcher service for the race's cues.
        val fetcher = Robolectric.buildService(RaceModeAudioCueFetcherService::class.java).create().get()
        val cues = (fetcher.onBind(Intent(app, RaceModeAudioCueFetcherService::class.java)) as RaceModeAudioCueFetcherServiceBinder).stateHolder
        val fetch = cues.requestFetchCues("race-1", null, Locale.US, null).test()
        assertTrue(cues.activelyFetchingRaceCues("race-1", null))

        // The download service fetches the archive at the published address into the asked file.
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        waitFor { downloads.requestCount == 1 }
        val request = (0L..10L).firstNotNullOf { downloads.getRequest(it) }
        val shadowRequest = Shadow.extract<ShadowDownloadManager.ShadowRequest>(request)
        assertEquals("https://cues.example/race-1.zip", shadowRequest.uri.toString())
        File(shadowRequest.destination.path!!).apply { parentFile?.mkdirs() }.writeBytes(cueArchive())
        shadowRequest.status = DownloadManager.STATUS_SUCCESSFUL
        // The request leaves the fetch list just after the fetch completes (doAfterTerminate).
        waitFor { fetch.isTerminated && !cues.activelyFetchingRaceCues("race-1", null) }
        fetch.assertComplete()
        assertFalse(cues.activelyFetchingRaceCues("race-1", null))

        // The race's live trip with race mode, the cues on (statistic cues off); its timers run on
        // the real io scheduler and answer on the main looper.
        val preferences = RKPreferenceManager.getInstance(app)
        preferences.setAudioCueEnabled(true)
        preferences.sharedPreferences.edit()
            .putString(app.getString(R.string.distanceTriggerTypeKey), "0")
            .putString(app.getString(R.string.timeTriggerTypeKey), "0")
            .commit()
        val properties = TripPropertyHolder.Builder(preferences).withVirtualRace("event-1", "race-1", true).build()
        val start = Intent(app, CalleVelService::class.java).putExtra("trip_property_holder", properties)
        val service = Robolectric.buildService(CalleVelService::class.java, start).create().startCommand(0, 1)
        val trip = (service.get().onBind(start) as LiveTripServiceBinder).getActivityStateManagementApi()
        waitFor { trip.status == Status.TRACKING }
        assertEquals(Status.TRACKING, trip.status)

        // Due north, 40 m every 10 s: 80 m after the third fix, 120 m after the fourth.
        for (i in 0 until 3) feed(i * 40.0, if (i == 0) 0 else 10)
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse("cues before 100 m: $played", played.any { it.contains("first_100_m.mp3") })
        feed(120.0, 10)
        waitFor { played.any { it.contains("first_100_m.mp3") } }
        assertTrue("cues played: $played", played.any { it.contains("first_100_m.mp3") })
        assertFalse("cues played: $played", played.any { it.contains("last_km.mp3") })
        service.destroy()
    }

    private fun feed(metersNorth: Double, secondsLater: Int) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(secondsLater.toLong()))
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.0 + metersNorth / 111_195.0
            longitude = 13.0
            accuracy = 5f
            speed = 4f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
