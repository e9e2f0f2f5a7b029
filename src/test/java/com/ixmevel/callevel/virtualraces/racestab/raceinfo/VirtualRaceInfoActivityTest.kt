package com.ixmevel.callevel.virtualraces.racestab.raceinfo

import android.view.View
import android.widget.TextView
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.pro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** A registered race's info page lists the participant with the race's distance and a track-now button. */
@RunWith(AndroidHostRunner::class)
class VirtualRaceInfoActivityTest : RegisteredRaceInfoTestBase() {
    @Test
    fun theInfoPageListsTheParticipantWithTheRacesDistance() {
        val activity = registerAndOpenInfo()!!

        assertEquals("5K", activity.findViewById<TextView>(R.id.event_name).text.toString())
        val participant = activity.findViewById<View>(R.id.participantCell)
        // 5,000 m in the user's miles.
        val distance = participant.findViewById<TextView>(R.id.labelSubtitle).text.toString()
        assertTrue(distance, distance.contains("3.11"))
        assertEquals(View.VISIBLE, participant.findViewById<View>(R.id.button).visibility)
    }
}
