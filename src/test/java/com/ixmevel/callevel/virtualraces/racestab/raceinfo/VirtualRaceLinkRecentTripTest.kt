/*
 * Saves two runs in the local database, 5,200 m two hours ago and 3,000 m one hour ago, then
 * registers for the 5,000 m race and opens its info page. The link button's captured intent builds
 * the link screen, whose list should offer only the 5,200 m run. The test binds that row by hand,
 * selects it, taps link and confirms in the dialog. It then waits until the saved trip carries the
 * race ids and checks that the trip lander screen starts next.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.linktrip.VirtualRaceLinkRecentTripActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Linking a recent run to a registered race from its info page: only the runs at least as long as
 * the race are offered, and the confirmed one is saved as the race's run.
 */
@RunWith(AndroidHostRunner::class)
class VirtualRaceLinkRecentTripTest : RegisteredRaceInfoTestBase() {

    @Test
    fun onlyARunAsLongAsTheRaceIsOfferedAndTheConfirmedOneIsLinked() {
        val database = DatabaseManager.openDatabase(app)
        fun run(meters: Double, hoursAgo: Long) = database.createNewHistoricalTrip(ActivityType.RUN, null, null).apply {
            distance = meters
            // The start time is in milliseconds, so two hours ago is now minus 2 × 3,600,000.
            startDate = System.currentTimeMillis() - hoursAgo * 3_600_000
            setElapsedTimeInSeconds(1800.0)
            // A tracked run with its GPS points.
            setPointStatus(com.ixmevel.callevel.core.model.PointStatus.HAS_POINTS)
            database.saveTrip(this)
        }
        val long = run(5200.0, 2)
        run(3000.0, 1)

        val info = registerAndOpenInfo()!!
        info.findViewById<View>(R.id.link_recent_activity_cta).performClick()
        settle()
        val linkIntent = shadowOf(info).nextStartedActivity
        val screen = Robolectric.buildActivity(VirtualRaceLinkRecentTripActivity::class.java, linkIntent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.trip_recycler_view)
        // The link screen loads its runs asynchronously; this waits until the list has at least
        // one row.
        settleUntil { (list.adapter?.itemCount ?: 0) > 0 }

        val adapter = list.adapter!!
        // Only the 5,200 m run reaches the race's 5,000 m; the 3,000 m run is left out.
        assertEquals(1, adapter.itemCount)
        // A holder is created and bound directly instead of relying on the list's own layout, to
        // reach the row's clickable cell.
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(0))
        @Suppress("UNCHECKED_CAST")
        (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, 0)
        holder.itemView.findViewById<View>(R.id.recent_trip_cell).performClick()
        settle()
        screen.findViewById<View>(R.id.link_race_button).performClick()
        settle()
        val confirmation = screen.supportFragmentManager.findFragmentByTag("confirmTripDialog") as androidx.fragment.app.DialogFragment
        confirmation.requireDialog().findViewById<View>(R.id.confirmation_button).performClick()
        // Linking saves asynchronously; the poll ends once the stored trip has a race UUID.
        settleUntil { database.getTripByUuid(long.uuid).virtualRaceUUID != null }

        val linked = database.getTripByUuid(long.uuid)
        assertEquals("event-1", linked.virtualEventUUID)
        assertEquals("race-1", linked.virtualRaceUUID)
        assertEquals(com.ixmevel.callevel.trips.lander.LiveTripLanderActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
