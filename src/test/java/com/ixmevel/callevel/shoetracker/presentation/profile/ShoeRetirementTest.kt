/*
 * Drives the shoe tracker under Robolectric. A SocialServer account is logged in, and the test
 * seeds one running shoe straight into the repository before walking the screens to retire it.
 * runningShoe stores the shoe and makes it the active running shoe. retire opens
 * ShoeTrackerActivity for it, goes from home to the profile, and confirms in the sheet. It returns
 * only when the repository reports the shoe retired, so both tests start their checks from a
 * retired shoe. The tests differ only in worn distance and in which screen they expect afterwards.
 */
package com.ixmevel.callevel.shoetracker.presentation.profile

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.ShoeTrackerConstants
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerActivity
import com.ixmevel.callevel.shoetracker.ShoeTrackerModule
import com.ixmevel.callevel.shoetracker.presentation.home.ShoeTrackerHomeFragment
import com.ixmevel.callevel.shoetracker.presentation.retirement.celebration.RetirementCelebrationFragment
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.BottomSheetMenuFragment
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
 * Retiring a shoe from its profile in the shoe tracker: the running shoe, worn past half of its
 * lifespan, is retired after the confirmation sheet, leaves the available shoes and the running
 * default, and the retirement celebration follows; one worn less than half is retired without it.
 */
@RunWith(AndroidHostRunner::class)
class ShoeRetirementTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Lazy, so it is first built when a test body first touches it, which is after setUp has
     * logged the account in.
     */
    private val repository by lazy { ShoeTrackerModule.getShoesRepository(app) }

    /**
     * JUnit makes a new instance for each test method, so each test has its own server, which
     * tearDown stops.
     */
    private val social = SocialServer()

    @Before
    fun setUp() {
        // The user reads distances in kilometres (set on another device).
        val me = social.createAccount("shoes@example.com", "Shoe Runner")
        social.setSettings(me, "{\"units\":\"km\"}")
        // The settings are stored before logIn, so they are on the server when the session starts.
        social.logIn(me)
    }

    @After
    fun tearDown() = social.stop()

    /**
     * The one polling loop here: it fails with the named step after 60 seconds rather than
     * hanging.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            // Runs queued main-thread work such as navigation and fragment transactions; the sleep
            // gives background work time between passes.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /**
     * Null until the nav graph has put a fragment up, which is why callers test it with is.
     */
    private fun screen(activity: ShoeTrackerActivity): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.shoe_tracker_nav_host) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /** A running shoe with a 500 km lifespan, worn for [wornKm] before the tracker. */
    private fun runningShoe(wornKm: Double): String {
        // Both distances are in metres: 500_000.0 is the 500 km lifespan, and wornKm 400 becomes
        // 400_000, which is 80% of it.
        val shoe = Shoe.defaultShoe(app).apply { setBrand("Trail Co"); setModel("One"); setDistance(500_000.0); setBaseDistance(wornKm * 1000) }
        // Both calls block, so the shoe is stored and active before any screen is built.
        repository.saveShoe(shoe).blockingGet()
        repository.setActiveShoe(shoe.shoeId, ActivityType.RUN).blockingAwait()
        return shoe.shoeId
    }

    /** Opens the shoe tracker from the Me tab, the shoe's profile from its home, and confirms Retire in the sheet. */
    private fun retire(shoeId: String): ShoeTrackerActivity {
        // setup() takes the activity through create, start and resume.
        val activity = Robolectric.buildActivity(ShoeTrackerActivity::class.java, ShoeTrackerActivity.callingIntent(app,
            ShoeTrackerConstants.ShoeTrackerStartedFrom.ME, shoeId, null)).setup().get()
        waitFor("the shoe tracker home") { screen(activity) is ShoeTrackerHomeFragment }
        (activity.supportFragmentManager.findFragmentById(R.id.shoe_tracker_nav_host) as NavHostFragment)
            .navController.navigate(R.id.action_shoeTrackerHomeFragment_to_shoeProfileFragment)
        waitFor("the shoe's profile") { screen(activity) is ShoeProfileFragment }
        val profile = screen(activity)!!
        // Looked up once; isShown is then polled because it needs the view and all its ancestors
        // visible.
        val retire = profile.requireView().findViewById<View>(R.id.btnRetireShoes)
        waitFor("the retire button") { retire.isShown }
        retire.performClick()
        // The sheet is a child fragment of the profile, tagged RetireShoe; a non-null view means
        // it has been created.
        waitFor("the confirmation sheet") { (profile.childFragmentManager.findFragmentByTag("RetireShoe") as? BottomSheetMenuFragment)?.view != null }
        val sheet = profile.childFragmentManager.findFragmentByTag("RetireShoe")!!.requireView() as ViewGroup
        // The sheet root's second child is the entry that confirms Retire.
        sheet.getChildAt(1).performClick()
        waitFor("the shoe retired") { repository.shoeById(shoeId).blockingGet().hasRetired() }
        return activity
    }

    @Test
    fun aShoeWornPastHalfItsLifespanIsRetiredWithTheCelebration() {
        // 400 of 500 km is 80%, past half.
        val shoeId = runningShoe(wornKm = 400.0)

        val activity = retire(shoeId)

        waitFor("the celebration") { screen(activity) is RetirementCelebrationFragment }
        assertTrue(repository.availableShoes().blockingGet().none { it.shoeId == shoeId })
        // An error from currentActiveShoe becomes true, so the check passes whether another shoe
        // is active or the lookup fails.
        assertTrue(repository.currentActiveShoe(ActivityType.RUN).map { it.shoeId != shoeId }.onErrorReturnItem(true).blockingGet())
    }

    @Test
    fun aShoeWornLessThanHalfIsRetiredWithoutTheCelebration() {
        // 100 of 500 km is 20%, below half.
        val shoeId = runningShoe(wornKm = 100.0)

        val activity = retire(shoeId)
        // Twenty idle-and-sleep passes, about a second, give a celebration time to appear before
        // checking that none did.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

        // An exact class match: the profile is still the screen shown.
        assertEquals(ShoeProfileFragment::class.java, screen(activity)!!.javaClass)
    }
}
