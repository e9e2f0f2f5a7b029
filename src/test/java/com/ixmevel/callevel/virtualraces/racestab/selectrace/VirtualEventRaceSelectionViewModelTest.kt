/*
 * Builds one registered event whose six races sit at different times around now. It then checks
 * which races the selection view model puts in the running and upcoming lists, in what order, and
 * which event fields each item carries.
 */
package com.ixmevel.callevel.virtualraces.racestab.selectrace

import android.app.Application
import com.ixmevel.callevel.virtualraces.model.EventRegistrationStatus
import com.ixmevel.callevel.virtualraces.model.IndividualRegisteredEvent
import com.ixmevel.callevel.virtualraces.model.IndividualVirtualRace
import com.ixmevel.callevel.virtualraces.model.RaceModeAudioStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Picking a race of a registered event: the races running now, soonest ending first, and the
 * races still to come; races that are over are on neither list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VirtualEventRaceSelectionViewModelTest {
    /**
     * One hour in milliseconds; every race time is a whole number of hours from now, so the
     * milliseconds that pass while the test runs cannot move a race across a boundary.
     */
    private val hour = 3_600_000L

    private fun race(id: String, start: Long?, end: Long?) =
        IndividualVirtualRace(id, "ev-1", "Race $id", start, end, 5000L, null, RaceModeAudioStatus.Unsupported)

    @Test
    fun racesAreSplitIntoRunningAndComingAndSortedByTheirEnd() {
        val now = System.currentTimeMillis()
        val event = IndividualRegisteredEvent(
            uuid = "ev-1", externalEventUuid = "ext-1", name = "Summer series", logo = "logo.png",
            status = EventRegistrationStatus.JOINED, subEventName = "5K", primaryColor = "#123456",
            completionDate = null,
            races = listOf(
                race("later", now - hour, now + 2 * hour),
                race("open", null, null),
                race("sooner", null, now + hour),
                race("over", now - 3 * hour, now - hour),
                race("nextWeek", now + 24 * hour, now + 48 * hour),
                race("tonight", now + 3 * hour, null)
            )
        )
        val viewModel = VirtualEventRaceSelectionViewModel()

        val running = viewModel.extractActiveRaces(event)
        // sooner ends in one hour and later in two; open, with no start and no end, comes last;
        // over ended an hour ago and is on neither list.
        assertEquals(listOf("sooner", "later", "open"), running.map { it.uuid })
        assertEquals("5K", running[0].subEventName)
        assertEquals("logo.png", running[0].eventArt)

        val coming = viewModel.extractUpcomingRaces(event)
        // A race with no end comes after the ones that end.
        assertEquals(listOf("nextWeek", "tonight"), coming.map { it.uuid })
        // validityStartDate is the start of the race tonight, three hours from now.
        assertEquals(now + 3 * hour, coming[1].validityStartDate)
    }
}
