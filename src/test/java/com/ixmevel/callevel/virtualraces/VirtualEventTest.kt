/*
 * Builds an IndividualVirtualEvent with two races whose end dates are both in the past, and checks
 * isExpired. One race has a null start date, so the check passes only if expiry does not depend on
 * every race having a start date.
 */
package com.ixmevel.callevel.virtualraces

import com.ixmevel.callevel.virtualraces.model.IndividualVirtualRace
import com.ixmevel.callevel.virtualraces.model.RaceModeAudioStatus
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Whether a virtual event the user joined is over: its last race has ended.
 */
class VirtualEventTest {

    /**
     * The uuid is passed in both the first and the third position; the distance and audio status
     * are fixed for every race.
     */
    private fun race(uuid: String, startDate: Long?, endDate: Long?) = IndividualVirtualRace(
        uuid, "event-1", uuid, startDate, endDate, 5000L, null, RaceModeAudioStatus.Unsupported
    )

    @Test
    fun anEventWhoseRacesHaveAllEndedIsExpiredEvenIfOneRaceHasNoStartDate() {
        // The races end one and two seconds before now, and the race with a start began three
        // seconds before now.
        val now = System.currentTimeMillis()
        val event = IndividualVirtualEvent(
            uuid = "event-1",
            externalEventUuid = "ext-1",
            name = "Spring 5K",
            logo = "logo.png",
            status = VirtualEventRegistrationStatus.JOINED,
            subEventName = "5K",
            races = listOf(race("race-1", null, now - 1000L), race("race-2", now - 3000L, now - 2000L)),
            primaryColor = "#1E90FF",
            completionDate = null
        )

        assertTrue(event.isExpired)
    }
}
