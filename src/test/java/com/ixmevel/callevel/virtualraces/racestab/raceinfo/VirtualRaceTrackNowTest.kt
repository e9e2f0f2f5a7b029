/*
 * Drives a registered race's info page from a location fix to a started live trip. A GPS fix is
 * fed through the shadow location manager, and the page's call to action opens a confirmation
 * dialog, which the test finds by its tag. Confirming the dialog must start the live trip activity
 * with the event and race IDs and finish the page.
 */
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

/** Tracking a registered race now, confirmed, starts the live trip for that race and closes its page. */
@RunWith(AndroidHostRunner::class)
class VirtualRaceTrackNowTest : RegisteredRaceInfoTestBase() {
    @Test
    fun trackingTheRaceNowStartsTheLiveTripForThatRace() {
        val activity = registerAndOpenInfo()!!
        val fix = android.location.Location(android.location.LocationManager.GPS_PROVIDER).apply {
            latitude = 52.0; longitude = 13.0; accuracy = 5f; time = System.currentTimeMillis()
            // Both the wall-clock time and the elapsed-realtime stamp are set to now, so the fix
            // carries a current timestamp on either clock.
            elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
        }
        // The page listens for fixes once it is in the foreground.
        settleUntil { shadowOf(locationManager).getLocationRequests(android.location.LocationManager.GPS_PROVIDER).isNotEmpty() }
        // simulateLocation only reaches listeners that were registered before the call, which is
        // why the wait comes first; settle then lets the page handle the fix before the tap.
        shadowOf(locationManager).simulateLocation(fix)
        settle()

        activity.findViewById<View>(R.id.track_race_now_cta).performClick()
        settleUntil { activity.supportFragmentManager.findFragmentByTag("start_now_confirmation") != null }
        val confirmation = activity.supportFragmentManager.findFragmentByTag("start_now_confirmation") as androidx.fragment.app.DialogFragment
        // The dialog's confirm button reuses the track_race_now_cta ID, so it is looked up in the
        // dialog's own view, not in the activity's.
        confirmation.requireView().findViewById<View>(R.id.track_race_now_cta).performClick()
        // peekNextStartedActivity leaves the intent in place, so nextStartedActivity below can
        // still take it.
        settleUntil { shadowOf(activity).peekNextStartedActivity() != null }

        val liveTrip = shadowOf(activity).nextStartedActivity
        assertEquals(com.ixmevel.callevel.trips.LiveTripActivity::class.java.name, liveTrip.component!!.className)
        assertEquals("event-1", liveTrip.getStringExtra("virtualEventUUID"))
        assertEquals("race-1", liveTrip.getStringExtra("virtualRaceUUID"))
        assertTrue(activity.isFinishing)
    }
}
