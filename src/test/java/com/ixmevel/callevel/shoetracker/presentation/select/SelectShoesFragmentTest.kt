/*
 * Saves two shoes with the first as the running shoe, opens ShoeTrackerActivity as if started from
 * an activity summary, and navigates straight to the tracker's settings. The running shoes cell
 * opens SelectShoesFragment. Its list is checked, and a row is then tapped through view holders
 * bound directly by the adapter. The test ends when the activity finishes, reading the SHOE_ID
 * extra of its result and the repository's running shoe.
 */
package com.ixmevel.callevel.shoetracker.presentation.select

import android.app.Application
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.ShoeTrackerConstants
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerActivity
import com.ixmevel.callevel.shoetracker.ShoeTrackerModule
import com.ixmevel.callevel.shoetracker.presentation.settings.ShoeTrackerSettingsFragment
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
 * Setting a shoe as the default for an activity type: the shoe tracker's settings' running shoes
 * cell opens the shoe list for running, with the current running shoe checked; a tap on the other
 * shoe makes it the running shoe and, the tracker having been opened from a trip's summary, hands
 * that shoe back.
 */
@RunWith(AndroidHostRunner::class)
class SelectShoesFragmentTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Lazy, so it is created in the test body after setUp has logged in.
     */
    private val repository by lazy { ShoeTrackerModule.getShoesRepository(app) }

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

    /**
     * Fails with the named step after 60 seconds; between checks it runs main-thread work and
     * sleeps 50 ms.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun host(activity: ShoeTrackerActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.shoe_tracker_nav_host) as NavHostFragment

    /**
     * Null until the nav graph shows a fragment.
     */
    private fun screen(activity: ShoeTrackerActivity): Fragment? = host(activity).childFragmentManager.primaryNavigationFragment

    /**
     * Stores a 500 km shoe under the given brand and returns its generated id; it is not made
     * active.
     */
    private fun shoe(brand: String): String {
        val shoe = Shoe.defaultShoe(app).apply { setBrand(brand); setModel("One"); setDistance(500_000.0) }
        repository.saveShoe(shoe).blockingGet()
        return shoe.shoeId
    }

    @Test
    fun theRunningShoesCellOpensTheListAndATapMakesThatShoeTheRunningShoe() {
        val first = shoe("Trail Co")
        val second = shoe("Road Co")
        // With the first shoe running, its row is the checked one, so the other row is the
        // unchecked one.
        repository.setActiveShoe(first, ActivityType.RUN).blockingAwait()
        // Started from ACTIVITY_SUMMARY, the entry under which picking a shoe finishes the
        // activity with a result.
        val activity = Robolectric.buildActivity(ShoeTrackerActivity::class.java, ShoeTrackerActivity.callingIntent(app,
            ShoeTrackerConstants.ShoeTrackerStartedFrom.ACTIVITY_SUMMARY, first, null)).setup().get()
        // Waits only for some screen to be up; which one is not asserted.
        waitFor("the shoe's profile") { screen(activity) != null }

        // Navigates by destination id rather than by an action.
        host(activity).navController.navigate(R.id.shoeTrackerSettingsFragment)
        // The view is needed as well, since the cell is looked up in it next.
        waitFor("the settings") { screen(activity) is ShoeTrackerSettingsFragment && screen(activity)!!.view != null }
        screen(activity)!!.requireView().findViewById<android.view.View>(R.id.runningShoesCell).performClick()
        waitFor("the shoe list") { (screen(activity) as? SelectShoesFragment)?.view?.findViewById<RecyclerView>(R.id.rcvShoes)?.adapter != null }

        val list = screen(activity)!!.requireView().findViewById<RecyclerView>(R.id.rcvShoes)
        // Two saved shoes plus one more row.
        assertEquals(3, list.adapter!!.itemCount)
        // The two shoe rows as the list binds them (the third is "None"); the unchecked one is the other shoe.
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<SelectShoesAdapter.SelectShoeViewHolder>
        // Fresh view holders are bound to positions 0 and 1 instead of using laid-out children, so
        // the list never has to be measured; the click relies on the listener that binding
        // attaches.
        val rows = (0 until 2).map { i -> adapter.onCreateViewHolder(list, 0).also { adapter.onBindViewHolder(it, i) } }
        // single fails unless exactly one of the two rows is unchecked.
        rows.single { it.binding.checkMark.visibility != android.view.View.VISIBLE }.itemView.performClick()

        // The choice is handed back by finishing, so isFinishing marks the end of the selection.
        waitFor("the shoe handed back") { activity.isFinishing }
        assertEquals(second, shadowOf(activity).resultIntent.getStringExtra("SHOE_ID"))
        assertEquals(second, repository.currentActiveShoe(ActivityType.RUN).blockingGet().shoeId)
    }
}
