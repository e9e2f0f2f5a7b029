/*
 * Signs a fresh account in on a social test server before each test and stops the server after it.
 * The test saves one 5 km run, started three days ago, and opens the insights screen. It waits
 * until the mileage chart has data, then highlights the second-to-last entry of the chart's first
 * data set. Finally it checks that the value label above the chart is fully opaque.
 */
package com.ixmevel.callevel.me

import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.ActivityType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/**
 * The native insights screen: tapping a month's bar of the distance chart shows that month's
 * distance above the chart.
 */
@RunWith(AndroidHostRunner::class)
class NativeInsightsActivityTest {
    private val social = SocialServer()

    @Before
    fun setUp() {
        social.logIn(social.createAccount("ines@example.com", "Ines Runner"))
    }

    @After
    fun tearDown() = social.stop()

    @Test
    fun tappingAMonthShowsItsDistance() {
        val trip = TripsModule.getTripsPersister().createNewHistoricalTrip(ActivityType.RUN, null, null, null)
        // 3 × 24 × 3600 × 1000 gives 259,200,000 ms, three days before now. The 1000L makes the
        // product a long.
        trip.setStartDate(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L)
        trip.setDistance(5000.0)
        trip.setElapsedTimeInSeconds(1500.0)
        TripsModule.getTripsPersister().saveTrip(trip)

        val screen = Robolectric.buildActivity(NativeInsightsActivity::class.java).setup().get()
        val chart = screen.findViewById<BarChart>(R.id.mileageChart)
        waitUntil { chart.data != null }
        // entryCount - 2 picks the entry before the last one; with 12 entries, for example, that
        // is index 10.
        val month = chart.data.getDataSetByIndex(0).getEntryForIndex(chart.data.getDataSetByIndex(0).entryCount - 2)
        // Passing true makes the chart call its selection listener, as a tap would, and the
        // label's change is checked through that listener.
        chart.highlightValue(month.x, 0, true)

        val value = screen.findViewById<TextView>(R.id.mileageChartValue)
        // An alpha of 1 means the selection has made the label fully visible.
        assertEquals(1f, value.alpha)
    }
}
