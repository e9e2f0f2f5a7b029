package com.ixmevel.callevel.classes.comparison

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.model.Split
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StandInServer

/**
 * The running class comparison, as the class leaderboard opens it for another runner of the class:
 * when the other runner's splits cannot be fetched, the screen stops loading and says so.
 */
@RunWith(AndroidHostRunner::class)
class ComparisonActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = StandInServer.start(0)

    @After
    fun stop() {
        RKURLCreator.switchServer(0)
    }

    @Test
    fun aComparisonThatCannotBeFetchedStopsLoadingAndSaysSo() {
        RKURLCreator.switchServer(server.port)
        // The phone loses its connection before the screen asks for the other runner's splits.
        server.stop()
        val intent = Intent(app, ComparisonActivity::class.java)
            .putExtra("classId", "class-7")
            .putExtra("meUnitTotalDistance", "5.00")
            .putExtra("meUnitMeterDistance", 5000.0)
            .putExtra("meSeconds", 1800L)
            .putParcelableArrayListExtra("meSplits", arrayListOf<Split>())
            .putExtra("themTripUuid", "trip-of-anna")
            .putExtra("themFirstName", "Anna")
            .putExtra("themUnitTotalDistance", "6.00")
        val screen = Robolectric.buildActivity(ComparisonActivity::class.java, intent).setup().get()

        val spinner = screen.findViewById<View>(R.id.comparisonLoadingSpinner)
        val deadline = System.currentTimeMillis() + 30_000
        while (spinner.visibility != View.GONE && System.currentTimeMillis() < deadline) {
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(View.GONE, spinner.visibility)
        val message = screen.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(screen.getString(R.string.rk_error_generic), message.text.toString())
    }
}
