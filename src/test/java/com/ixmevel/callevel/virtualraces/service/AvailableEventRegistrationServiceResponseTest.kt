/*
 * Feeds the open-registration answer to Gson as raw JSON built by the event helper, then checks
 * the fields each event gets. These are its kind from the two race flags, location and province
 * joined with commas, and dates turned into milliseconds. Of the four distances, 5km and 10km are
 * kept and 50km and the empty entry are expected to end up as the single other tag. A second test
 * drops a required field from one event and expects only the other event to remain.
 */
package com.ixmevel.callevel.virtualraces.service

import android.app.Application
import com.google.gson.Gson
import com.ixmevel.callevel.virtualraces.model.EventType
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.logging.log.LogUtil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The races open for registration as the race service answers them (the Discover races lists),
 * read by Gson through the response's @JsonAdapter as the web client does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AvailableEventRegistrationServiceResponseTest {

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

    /**
     * extra is pasted right after the distance list, so it must begin with its own comma.
     */
    private fun event(uuid: String, virtual: Boolean, inPerson: Boolean, extra: String = "") = """
        {"externalEventUuid": "$uuid", "name": "Race $uuid", "primaryColor": "#112233",
         "registrationUrl": "https://r/$uuid", "url": "https://d/$uuid", "featureInApp": true,
         "dateStart": 1700000000, "dateEnd": null, "lat": 43.65, "lng": -79.38,
         "hasVirtualRaces": $virtual, "hasInPersonRaces": $inPerson,
         "subEventDistances": ["5km", "50km", "", "10km"] $extra}
    """

    @Test
    fun openRacesAreReadWithTheirKindPlaceAndDistances() {
        val json = """{"resultCode": 0, "availableEvents": [
            ${event("a", virtual = true, inPerson = true, extra = ", \"provinceName\": \"Ontario\", \"provinceAbbreviation\": \"ON\"")},
            ${event("b", virtual = false, inPerson = true)},
            ${event("c", virtual = false, inPerson = false)}]}"""

        val response = Gson().fromJson(json, AvailableEventRegistrationServiceResponse::class.java)

        assertEquals(0, response.resultCode)
        // Destructuring takes the first three events in the order they were sent.
        val (a, b, c) = response.availableEventRegistrations
        assertEquals(EventType.IN_PERSON_AND_VIRTUAL, a.eventType)
        assertEquals(EventType.IN_PERSON, b.eventType)
        // Neither flag set: a virtual race.
        assertEquals(EventType.VIRTUAL, c.eventType)
        assertEquals("43.65,-79.38", a.location)
        assertEquals("Ontario,ON", a.province)
        assertEquals(null, b.province)
        // Known distances in order, then one "other" for the rest.
        assertEquals("5km,10km,other", a.tags)
        // dateStart is in seconds, and 1700000000 times 1000 gives 1700000000000 ms.
        assertEquals(1700000000000L, a.eventStartDate)
        assertEquals(null, a.eventEndDate)
    }

    @Test
    fun anEventWithoutItsRequiredFieldsIsSkipped() {
        // The replace must match the helper's text exactly, spacing included; if it stops
        // matching, a keeps featureInApp and the test fails because both events come back.
        val json = """{"resultCode": 0, "availableEvents": [
            ${event("a", virtual = true, inPerson = false).replace("\"featureInApp\": true,", "")},
            ${event("b", virtual = true, inPerson = false)}]}"""

        val response = Gson().fromJson(json, AvailableEventRegistrationServiceResponse::class.java)

        // a lost featureInApp and is skipped, while the rest of the answer is still read.
        assertEquals(listOf("b"), response.availableEventRegistrations.map { it.uuid })
    }
}
