/*
 * Runs the class list against a StandInServer that publishes one class, then enrolls in it. Before
 * each test the server starts with port 0 and its real port is read back from server.port.
 * RKURLCreator is pointed at that port and the class is added; after each test the server stops.
 * The test waits for the loading spinner to go, reads the first pager page by its tag, taps enroll
 * and confirms the latest alert dialog. It then checks the started LiveTripActivity intent and
 * that the list screen finishes.
 */
package com.ixmevel.callevel.classes

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.classes.classList.ClassListActivity
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.LiveTripActivity
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StandInServer

/**
 * The running classes (nothing in the built app opens them; the screen is started by its manifest
 * entry): the list shows the class the stand-in server publishes, and enrolling in it, once
 * confirmed, starts a GPS run carrying the class's id and its duration in seconds.
 */
@RunWith(AndroidHostRunner::class)
class ClassListActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = StandInServer.start(0)
        // Has to run after start so that the app's requests go to the port the server reports.
        RKURLCreator.switchServer(server.port)
        // The duration here is in milliseconds: 1_800_000 ms is the 1800 seconds the test expects
        // in the run's extras.
        server.addRunningClass(mapOf(
            "classId" to "class-7", "title" to "Tempo Tuesday", "shortDescription" to "30 minutes of tempo",
            "description" to "Run hard, walk easy", "duration" to 1_800_000, "level" to "beginner",
            "instructorName" to "Coach Anna", "instructorBio" to "Marathoner",
            "instructorPic" to "http://127.0.0.1:1/anna.png",
            "cues" to listOf(mapOf("offset" to 60_000, "uri" to "http://127.0.0.1:1/cue1.mp3"))
        ))
    }

    @After
    fun stop() {
        server.stop()
    }

    /**
     * Polls for up to 60 s, idling the main looper before each check so posted UI work runs. If
     * time runs out it throws an AssertionError that names what it waited for.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    @Test
    fun theServersClassShowsAndEnrollingStartsItsRun() {
        val screen = Robolectric.buildActivity(ClassListActivity::class.java, Intent(app, ClassListActivity::class.java)).setup().get()
        // Loading is over once the spinner is GONE, and the pager is read only after that.
        waitFor("the class list") { screen.findViewById<View>(R.id.classListLoadingSpinner).visibility == View.GONE }
        // Pager pages are found by tag, and "view0" is the first class's page.
        val page = screen.findViewById<View>(R.id.classListViewPager).findViewWithTag<View>("view0")
        assertEquals("Tempo Tuesday", page.findViewById<TextView>(R.id.runningClassTitle).text.toString())
        assertEquals("Coach Anna", page.findViewById<TextView>(R.id.runningClassInstructorName).text.toString())

        page.findViewById<View>(R.id.runningClassEnrollButton).performClick()
        // Idles so the confirmation dialog is showing before it is taken as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idles again so the work behind the positive button has run before the started intents
        // are read.
        shadowOf(Looper.getMainLooper()).idle()

        val run = shadowOf(screen).nextStartedActivity
        assertEquals(LiveTripActivity::class.java.name, run.component?.className)
        assertEquals("class-7", run.getStringExtra("runningClassId"))
        // 1_800_000 ms / 1000 = 1800 s. The 0 default is what a missing extra would give, and it
        // would fail the check.
        assertEquals(1800L, run.getLongExtra("runningClassDuration", 0))
        // Enrolling also finishes the list screen.
        assertTrue(screen.isFinishing)
    }
}
