/*
 * Signs a user in against a local StandInServer and saves five runs through the trips persister.
 * It then opens the comparison activity for one run, passing two others. Loading is asynchronous,
 * so the test polls the activity's view model until its list state becomes a Rank. It then checks
 * the ranked order, the opened run's place, the missing Go access and the visible upgrade panel.
 */
package com.ixmevel.callevel.runrank

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StandInServer

/**
 * Run rank, opened for a saved run the way the trip summary's rank opens it: the runs of a like
 * distance saved on the device (not the logged-by-hand ones, not the far longer ones) ranked by
 * pace, with the opened run's place among them; without Go the upgrade panel shows.
 */
@RunWith(AndroidHostRunner::class)
class ActivityComparisonActivityTest {
    private lateinit var server: StandInServer
    private lateinit var app: Application

    @Before
    fun setUp() {
        // Port 0 lets the server take a free port, which switchServer then points the app's URLs
        // at.
        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
        AppSignIn.signIn(server, "rank.runner@example.com", "Rank Runner", "secret1")
        app = ApplicationProvider.getApplicationContext()
        RKPreferenceManager.getInstance(app).setMetricUnits(true)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Saves a run of the given distance and time; manual marks it as logged by hand, and the
     * returned trip's uuid is what the assertions compare.
     */
    private fun saveRun(meters: Double, seconds: Double, manual: Boolean = false): HistoricalTrip {
        val persister = TripsModule.getTripsPersister()
        val trip = persister.createNewHistoricalTrip(ActivityType.RUN, null, null, null)
        trip.setDistance(meters)
        trip.setElapsedTimeInSeconds(seconds)
        trip.setManual(manual)
        persister.saveTrip(trip)
        return trip
    }

    @Test
    fun theRunIsRankedByPaceAmongRunsOfALikeDistance() {
        // Paces: fast 1440 s / 5.1 km ≈ 282 s/km, opened 300 s/km, slow 1620 s / 4.9 km ≈ 331
        // s/km, giving the expected order fast, opened, slow.
        val fast = saveRun(5100.0, 1440.0)
        val opened = saveRun(5000.0, 1500.0)
        val slow = saveRun(4900.0, 1620.0)
        // Neither of these two runs is in the expected list: the 20 km run is far longer, and the
        // manual run would rank first at 240 s/km if counted.
        saveRun(20000.0, 6000.0)
        saveRun(5000.0, 1200.0, manual = true)

        val controller = Robolectric.buildActivity(ActivityComparisonActivity::class.java,
            ActivityComparisonActivity.callingIntent(app, opened, listOf(fast, slow))).setup()
        val activity = controller.get()
        val viewModel = ViewModelProvider(activity)[ActivityComparisonViewModel::class.java]
        // The loop sleeps and idles the main looper until the Rank state arrives or 60 s pass; on
        // timeout the cast below fails with a ClassCastException.
        val deadline = System.currentTimeMillis() + 60_000
        while (viewModel.listUiState.value !is RunRankListUiState.Rank && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        val rank = viewModel.listUiState.value as RunRankListUiState.Rank
        assertEquals(listOf(fast.uuid, opened.uuid, slow.uuid), rank.tripsToShow.map(Trip::getUuid))
        // Index 1 is the opened run's place in tripsToShow, between the fast and the slow run.
        assertEquals(1, rank.selectionModeIndex)
        assertTrue(!rank.hasGoAccess)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.paywallContainer).visibility)
    }
}
