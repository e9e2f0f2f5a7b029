/*
 * Walks the shoe tracker's add-shoe flow from the start screen, then logs a run by hand. Each test
 * makes a SocialServer with a signed-in account whose units are kilometres. ShoeTrackerActivity
 * goes through the activity-type step and the setup step, where the test answers the brand search
 * with a result of its own, and Continue finishes with the new shoe's id. waitFor() polls until
 * each screen or state shows, and the shoe repository then confirms the shoe, its place as running
 * shoe and the distance the run adds.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.setup

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.ManualActivity
import com.ixmevel.callevel.ManualBaseActivityFragment
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.shoes.ShoeTrackerConstants
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerActivity
import com.ixmevel.callevel.shoetracker.ShoeTrackerModule
import com.ixmevel.callevel.shoetracker.presentation.onboarding.search.ShoeSearchActivity
import com.ixmevel.callevel.shoetracker.presentation.onboarding.search.ShoeSearchResult
import com.ixmevel.callevel.shoetracker.presentation.onboarding.type.ShoeActivityTypeFragment
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.friends.SocialServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Adding a shoe in the shoe tracker as the start screen opens it (no shoes yet): the activity-type
 * step (running), then the setup step, whose brand comes back from the shoe search; Continue saves
 * the shoe as the running shoe and hands its id back. A run logged afterwards counts towards it.
 */
@RunWith(AndroidHostRunner::class)
class ShoeSetupFragmentTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    private val social = SocialServer()

    @Before
    fun setUp() {
        // The user reads distances in kilometres (set on another device).
        val me = social.createAccount("shoes@example.com", "Shoe Runner")
        social.setSettings(me, "{\"units\":\"km\"}")
        social.logIn(me)
    }

    @After
    fun tearDown() = social.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Checks the condition before each pass, so an already-true condition returns at once.
     * Otherwise each pass idles the main looper and sleeps 50 ms, and the test fails with the
     * given label after 60 seconds.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            idle()
            Thread.sleep(50)
        }
    }

    /**
     * The current step is the primary navigation fragment of the nav host's child manager; it is
     * null while no step is shown, which keeps the is-checks in waitFor false.
     */
    private fun screen(activity: ShoeTrackerActivity): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.shoe_tracker_nav_host) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    @Test
    fun aShoeAddedOnTheSetupStepIsTheRunningShoeAndARunCountsTowardsIt() {
        val activity = Robolectric.buildActivity(ShoeTrackerActivity::class.java,
            ShoeTrackerActivity.callingIntent(app, ShoeTrackerConstants.ShoeTrackerStartedFrom.START, null, null)).setup().get()

        // First step: the activity types (running is preselected).
        waitFor("the activity-type step") { screen(activity) is ShoeActivityTypeFragment }
        val continueType = screen(activity)!!.requireView().findViewById<View>(R.id.btnContinue)
        // The button can become enabled after the step appears, hence a second wait before the
        // click.
        waitFor("continue enabled") { continueType.isEnabled }
        continueType.performClick()

        // The setup step opens the brand search at once.
        waitFor("the setup step") { screen(activity) is ShoeSetupFragment }
        // The setup step starts the brand search for a result. The test takes that request and
        // answers it with RESULT_OK and a search result, as if the user had picked a brand.
        val search = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ShoeSearchActivity::class.java.name, search.intent.component!!.className)
        assertEquals(ShoeTrackerConstants.AddShoeType.Brand.name, search.intent.getStringExtra("ADD_SHOE_TYPE"))
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK,
            Intent().putExtra("SHOE_SEARCH_RESULT", ShoeSearchResult("Trail Co")))
        idle()

        val continueSetup = screen(activity)!!.requireView().findViewById<View>(R.id.btnContinue)
        // Continue on the setup step is waited on until the returned brand has enabled it.
        waitFor("continue enabled with a brand") { continueSetup.isEnabled }
        continueSetup.performClick()
        waitFor("the shoe saved") { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The id arrives as a string extra and drives both repository lookups below.
        val shoeId = shadowOf(activity).resultIntent.getStringExtra("SHOE_ID")!!
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("NEW_SHOE", false))
        val repository = ShoeTrackerModule.getShoesRepository(app)
        assertEquals("Trail Co", repository.shoeById(shoeId).blockingGet().brand)
        assertEquals(shoeId, repository.currentActiveShoe(ActivityType.RUN).blockingGet().shoeId)

        // A run logged by hand afterwards: its 8 km count towards the new shoe.
        val manual = Robolectric.buildActivity(ManualActivity::class.java, ManualActivity.addRunningActivity(app)).setup().get()
        idle()
        val entry = manual.supportFragmentManager.findFragmentByTag("ManualDistanceActivityFragment") as ManualBaseActivityFragment
        entry.requireView().findViewById<android.widget.EditText>(R.id.distance_editText).setText("8")
        entry.requireView().findViewById<android.widget.EditText>(R.id.duration_editText).setText("40:00")
        entry.requireView().findViewById<View>(R.id.manual_input_save).performClick()
        idle()
        // With the kilometre units from setUp, the entry 8 becomes 8 × 1000 = 8000 metres, checked
        // to within 0.01.
        assertEquals(8000.0, repository.statsForShoeId(shoeId).blockingGet().totalDistanceInMetersFromAllActivities, 0.01)
    }
}
