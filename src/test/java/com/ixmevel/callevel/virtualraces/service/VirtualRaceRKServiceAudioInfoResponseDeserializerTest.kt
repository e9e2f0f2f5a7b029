/*
 * Runs the audio cue deserializer directly on parsed JSON trees for race-1 and checks the result.
 * A race entry becomes the race's trigger list, and a segment entry is kept beside it. An answer
 * with an error object, or one with no race entry, yields no audio info and a result code.
 */
package com.ixmevel.callevel.virtualraces.service

import android.app.Application
import com.google.gson.JsonParser
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.audiocue.trigger.model.RemoteDistanceConfig
import com.ixmevel.callevel.trips.audiocue.trigger.model.RemoteIntroConfig
import com.ixmevel.callevel.trips.audiocue.trigger.model.RemoteOutroConfig
import com.ixmevel.callevel.trips.audiocue.trigger.model.RemoteTimeConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A race's audio cues as getVirtualRaceAudioCue answers them, read by the deserializer the race
 * service gives the raw answer to.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VirtualRaceRKServiceAudioInfoResponseDeserializerTest {

    @Before
    fun quietCrashLog() {
        LogUtil.initializeWithThirdPartyLogger(object : CrashLogger {
            override fun setString(key: String, value: String) = Unit
            override fun setUserIdentifier(identifier: String) = Unit
            override fun logException(t: Throwable) = Unit
            override fun log(message: String) = Unit
            override fun log(priority: Int, tag: String, message: String) = Unit
        })
    }

    /**
     * The type and context arguments are null, so the deserializer must work from the JSON tree
     * alone; race-1 is the race the answer is read for.
     */
    private fun read(json: String) =
        VirtualRaceRKServiceAudioInfoResponseDeserializer("race-1").deserialize(JsonParser.parseString(json), null, null)

    /**
     * The entry has no ID field, so the race ID in the result comes from the deserializer's
     * constructor argument.
     */
    private val raceEntry = """
        {"file": {"zipUrl": "https://cues/race.zip"}, "meta": [
          {"type": "time", "configuration": {"trigger": "activity_start"}, "file": {"path": "intro.mp3"}},
          {"type": "time", "configuration": {"time": 600}, "file": {"path": "ten_minutes.mp3"}},
          {"type": "distance", "configuration": {"distance": 1, "unit": "KM", "trigger": "before_end"}, "file": {"path": "last_km.mp3"}},
          {"type": "distance", "configuration": {"distance": 500}, "file": {"path": "half_k.mp3"}},
          {"type": "time", "configuration": {"trigger": "activity_end"}, "file": {"path": "outro.mp3"}},
          {"type": "heart_rate", "configuration": {}, "file": {"path": "ignored.mp3"}}]}
    """

    @Test
    fun raceEntryBecomesTriggersOfTheAskedRace() {
        val response = read("""{"resultCode": 0, "data": [$raceEntry]}""")

        assertEquals(0, response.resultCode)
        val race = response.audioInfo!!.remoteAudioInfo
        assertEquals("race-1", race.activityUUID)
        assertEquals("https://cues/race.zip", race.activityZipUrl)
        assertNull(response.audioInfo!!.segmentAudioInfo)
        // The unsupported heart-rate cue is dropped; the others keep their order.
        assertEquals(listOf("intro.mp3", "ten_minutes.mp3", "last_km.mp3", "half_k.mp3", "outro.mp3"), race.triggers.map { it.filePath })
        // A time entry with trigger activity_start becomes an intro, and one with a time value
        // becomes a timed cue at that value.
        assertEquals(RemoteIntroConfig("intro.mp3"), race.triggers[0])
        assertEquals(RemoteTimeConfig(600, "ten_minutes.mp3"), race.triggers[1])
        val lastKm = race.triggers[2] as RemoteDistanceConfig
        // The value 1 with unit KM is read as 1000 m, and the before_end trigger sets fromEnd.
        assertEquals(1000.0, lastKm.distance.getDistanceMagnitude(Distance.DistanceUnits.METERS), 1e-6)
        assertTrue(lastKm.fromEnd)
        val halfK = race.triggers[3] as RemoteDistanceConfig
        // With no unit, the value 500 is read as 500 m, and with no trigger fromEnd stays false.
        assertEquals(500.0, halfK.distance.getDistanceMagnitude(Distance.DistanceUnits.METERS), 1e-6)
        assertFalse(halfK.fromEnd)
        assertEquals(RemoteOutroConfig("outro.mp3"), race.triggers[4])
    }

    @Test
    fun segmentEntryIsKeptBesideTheRace() {
        val segment = """{"segmentUuid": "seg-9", "file": {"zipUrl": "https://cues/seg.zip"},
            "meta": [{"type": "time", "configuration": {"time": 60}, "file": {"path": "minute.mp3"}}]}"""

        // The segment entry is listed first, yet the race's info still comes from the race entry,
        // so an entry's place in data does not decide its role.
        val info = read("""{"resultCode": 0, "data": [$segment, $raceEntry]}""").audioInfo!!

        assertEquals("seg-9", info.segmentAudioInfo!!.activityUUID)
        assertEquals(listOf(RemoteTimeConfig(60, "minute.mp3")), info.segmentAudioInfo!!.triggers)
        assertEquals("race-1", info.remoteAudioInfo.activityUUID)
    }

    @Test
    fun errorCodeComesBackWithoutAudio() {
        val response = read("""{"error": {"code": -20}}""")

        assertNull(response.audioInfo)
        // The code inside the error object becomes the result code.
        assertEquals(-20, response.resultCode)
    }

    @Test
    fun onlySegmentEntriesGiveUnknownError() {
        val segment = """{"segmentUuid": "seg-9", "file": {"zipUrl": "z"},
            "meta": [{"type": "time", "configuration": {"time": 60}, "file": {"path": "m.mp3"}}]}"""

        // There is no entry for the race here, so the race's audio info cannot be built.
        val response = read("""{"resultCode": 0, "data": [$segment]}""")

        assertNull(response.audioInfo)
        assertEquals(-10000, response.resultCode)
        assertTrue(response.message!!.startsWith("Error deserializing json"))
    }
}
