package com.ixmevel.callevel.virtualraces.racestab.selectsegment

import android.app.Application
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegmentStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A relay's segment list: one header per team (teams in name order), then that team's legs by position. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VirtualRaceSegmentAdapterTest {
    private fun segment(team: String, position: Int) = VirtualRaceSegmentAdapter.SegmentItem(
        "segment-$team-$position", "event", team, VirtualRaceSegmentStatus.OPEN, position, 5000L
    )

    @Test
    fun segmentsAreGroupedUnderTheirTeamHeaders() {
        val adapter = VirtualRaceSegmentAdapter(
            listOf(segment("Bees", 2), segment("Ants", 1), segment("Bees", 1)),
            metric = true
        )

        // 0 = team header, 1 = segment row: Ants, Ants leg 1, Bees, Bees leg 1, Bees leg 2.
        assertEquals(listOf(0, 1, 0, 1, 1), (0 until adapter.itemCount).map { adapter.getItemViewType(it) })
        // A position past the end is treated as a segment row type of its own.
        assertEquals(-1, adapter.getItemViewType(5))
    }
}
