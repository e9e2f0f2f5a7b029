/*
 * Parses the registered events answer from two JSON fixtures, an individual event and a relay team
 * event. It checks how each one is built: the subtype chosen, epoch seconds turned into
 * milliseconds, the audio cue status and locales, and the relay's team and leg. Further tests
 * cover an error object, a race without its ID and an event without its races list.
 */
package com.ixmevel.callevel.virtualraces.service

import android.app.Application
import com.google.gson.Gson
import com.ixmevel.callevel.virtualraces.model.EventType
import com.ixmevel.callevel.virtualraces.model.IndividualRegisteredEvent
import com.ixmevel.callevel.virtualraces.model.RaceModeAudioStatus
import com.ixmevel.callevel.virtualraces.model.RelayRegisteredEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegmentStatus
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.logging.log.LogUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Locale

/**
 * The user's registered races as the race service answers them: Gson reads the answer through the
 * response's own @JsonAdapter, as the web client does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RegisteredEventServiceResponseTest {

    /** Logging goes to Crashlytics, which has no FirebaseApp here: the log goes nowhere. */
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

    private fun parse(json: String) = Gson().fromJson(json, RegisteredEventServiceResponse::class.java)

    /**
     * status is lowercase here and uppercase in the relay fixture, and both events parse.
     */
    private val individual = """
        {"eventUuid": "ev-1", "externalEventUuid": "ext-1", "name": "Spring 10K", "logo": "l.png",
         "status": "joined", "subEventName": "10K", "primaryColor": "#ff0000", "eventType": "IN_PERSON",
         "completedDateEpoch": 1600000000,
         "races": [{"raceUuid": "race-1", "name": "10K", "startDate": 1700000000, "endDate": null,
                    "distanceMeters": 10000, "audioCuesAvailable": true,
                    "audioCueLastUpdatedEpoch": 1650000000, "audioCueLocales": ["en", "de-DE"]}]}
    """

    /**
     * The relay carries segmentUuid and teamName at the event level, and its race has a segments
     * list instead of dates or audio fields.
     */
    private val relay = """
        {"eventUuid": "ev-2", "externalEventUuid": "ext-2", "name": "Ekiden", "logo": "e.png",
         "status": "JOINED", "subEventName": "Team A", "primaryColor": "#00ff00",
         "segmentUuid": "seg-2", "teamName": "Bees",
         "races": [{"raceUuid": "race-2", "name": "Relay", "distanceMeters": 42195,
                    "segments": [{"segmentUuid": "seg-2", "type": "leg", "status": "COMPLETED",
                                  "position": 2, "distanceMeters": 5000, "isTeamCaptain": true}]}]}
    """

    @Test
    fun individualAndRelayEventsAreBuiltWithDatesInMilliseconds() {
        val response = parse("""{"resultCode": 0, "events": [$individual, $relay]}""")

        assertEquals(0, response.resultCode)
        assertEquals(2, response.events.size)

        val solo = response.events[0] as IndividualRegisteredEvent
        assertEquals(EventType.IN_PERSON, solo.eventType)
        // completedDateEpoch 1600000000 seconds becomes 1600000000000 milliseconds.
        assertEquals(1600000000000L, solo.completionDate)
        val race = solo.races.single()
        assertEquals(1700000000000L, race.startDate)
        assertEquals(null, race.endDate)
        val audio = race.raceModeAudioStatus as RaceModeAudioStatus.Supported
        assertEquals(1650000000000L, audio.lastUpdated)
        // The tag de-DE is split into language de and country DE, while en has a language only.
        assertEquals(listOf(Locale("en"), Locale("de", "DE")), audio.supportedLocales)

        val team = response.events[1] as RelayRegisteredEvent
        assertEquals("Bees", team.teamName)
        assertEquals("seg-2", team.segmentUUID)
        // No eventType in the answer: a virtual event.
        assertEquals(EventType.VIRTUAL, team.eventType)
        val leg = team.race.segments.single()
        assertEquals(VirtualRaceSegmentStatus.COMPLETED, leg.status)
        // The leg has no raceUuid of its own in the fixture, so race-2 comes from the race that
        // holds it.
        assertEquals("race-2", leg.raceUUID)
    }

    @Test
    fun anErrorAnswerGivesItsCodeAndNoEvents() {
        val response = parse("""{"resultCode": 0, "error": {"code": 7}, "events": [$individual]}""")

        // The error object's code 7 replaces resultCode 0, and the events list is empty although
        // the answer contained an event.
        assertEquals(7, response.resultCode)
        assertTrue(response.events.isEmpty())
    }

    @Test
    fun aRaceWithoutItsIdIsDroppedAndItsEventKept() {
        // The replace text must match the fixture exactly, spacing and trailing comma included, or
        // nothing is removed.
        val broken = individual.replace("\"raceUuid\": \"race-1\",", "")
        val response = parse("""{"resultCode": 0, "events": [$broken]}""")

        val solo = response.events.single() as IndividualRegisteredEvent
        assertEquals("ev-1", solo.uuid)
        assertTrue(solo.races.isEmpty())
    }

    @Test
    fun anEventWithoutRacesIsDroppedAndTheOthersKept() {
        // Renaming the races key leaves the relay event with no races list, so that event is
        // dropped and the individual one is kept.
        val noRaces = relay.replace("\"races\":", "\"legs\":")
        val response = parse("""{"resultCode": 0, "events": [$individual, $noRaces]}""")

        assertEquals("ev-1", response.events.single().uuid)
    }
}
