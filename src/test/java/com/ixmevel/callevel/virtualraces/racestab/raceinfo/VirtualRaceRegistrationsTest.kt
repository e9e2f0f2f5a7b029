/*
 * Checks the registrations screen against a race registered beforehand: the test builds the screen
 * through Robolectric, waits for its race row and reads the event and race names. It then taps the
 * card and inspects the intent that the tap starts.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

import android.widget.TextView
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.virtualraces.racestab.registrations.VirtualRaceRegistrationsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The user's race registrations (the races tab's "my races"): a race registered through the
 * organiser's link is listed under its event and race names, and opens its info page.
 */
@RunWith(AndroidHostRunner::class)
class VirtualRaceRegistrationsTest : RegisteredRaceInfoTestBase() {

    @Test
    fun aRegisteredRaceIsListedAndOpensItsInfoPage() {
        // Registration comes first, because the screen built below must find the race in the
        // user's list.
        registerAndOpenInfo(openInfo = false)

        val screen = Robolectric.buildActivity(VirtualRaceRegistrationsActivity::class.java).setup().get()
        // The title view only exists once a race row has been laid out, so the name checks wait
        // for it.
        settleUntil { screen.findViewById<TextView>(R.id.race_name_title) != null }

        assertEquals("Autumn 5K", screen.findViewById<TextView>(R.id.event_information_text_view).text.toString())
        assertEquals("5K", screen.findViewById<TextView>(R.id.race_name_title).text.toString())
        screen.findViewById<android.view.View>(R.id.raceCardView).performClick()
        settle()
        // nextStartedActivity returns the intent that the card click started, and its extras must
        // carry the registered event and race IDs.
        val info = shadowOf(screen).nextStartedActivity
        assertEquals(VirtualRaceInfoActivity::class.java.name, info.component!!.className)
        assertEquals("event-1", info.getStringExtra("event_uuid"))
        assertEquals("race-1", info.getStringExtra("race_uuid"))
    }
}
