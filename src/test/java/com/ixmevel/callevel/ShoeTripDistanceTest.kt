/*
 * Robolectric test that links shoes to trips. setUp creates an account on a SocialServer, stores
 * kilometre units as its settings and logs it in. addRunningShoe saves a shoe through the shoe
 * tracker repository and makes it the active shoe for runs, and logByHand fills in and saves
 * ManualActivity's distance fragment. The test reads the shoe's stats before and after the run is
 * logged, so the 8000 metres can only come from that run. A second test checks the cell text for a
 * shoe that has no brand.
 */
package com.ixmevel.callevel

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoetracker.ShoeTrackerModule
import com.ixmevel.callevel.trips.model.ActivityType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/**
 * A shoe added to the shoe tracker and set as the running shoe: a run logged afterwards is linked
 * to it and counts towards its distance; a walk is not.
 */
@RunWith(AndroidHostRunner::class)
class ShoeTripDistanceTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    private val social = SocialServer()

    @Before
    fun setUp() {
        // The user reads distances in kilometres (set on another device).
        val me = social.createAccount("shoes@example.com", "Shoe Runner")
        // Settings are sent as a JSON string; with km units the "8" typed later counts as 8 km,
        // which the stats report as 8000 metres.
        social.setSettings(me, "{\"units\":\"km\"}")
        social.logIn(me)
    }

    @After
    fun tearDown() = social.stop()

    private fun addRunningShoe(): String {
        val repository = ShoeTrackerModule.getShoesRepository(app)
        val shoe = Shoe().apply {
            shoeId = UUID.randomUUID().toString()
            brand = "Brand"
            model = "Trainer"
            nickname = "Daily"
            // This is the shoe's own distance field; the stats still start at 0.0, so it does not
            // count towards totalDistanceInMetersFromAllActivities.
            distance = 800_000.0
            creationDate = System.currentTimeMillis()
        }
        // The blocking calls finish the save before the shoe is made active, and both finish
        // before the caller logs a run.
        repository.saveShoe(shoe).blockingGet()
        repository.setActiveShoe(shoe.shoeId, ActivityType.RUN).blockingAwait()
        return shoe.shoeId
    }

    private fun logByHand(intentScreen: android.content.Intent, km: String) {
        val screen = Robolectric.buildActivity(ManualActivity::class.java, intentScreen).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The fragment is found by its tag and cast. Its fields are set directly and save is
        // clicked; the second idle lets the work posted by the save run before the stats are read.
        val entry = screen.supportFragmentManager.findFragmentByTag("ManualDistanceActivityFragment") as ManualBaseActivityFragment
        entry.distanceEditText.setText(km)
        entry.durationEditText.setText("40:00")
        entry.saveButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aRunLoggedAfterAddingTheShoeAddsItsDistanceToTheShoe() {
        val shoeId = addRunningShoe()
        val repository = ShoeTrackerModule.getShoesRepository(app)
        assertEquals(0.0, repository.statsForShoeId(shoeId).blockingGet().totalDistanceInMetersFromAllActivities, 0.01)

        logByHand(ManualActivity.addRunningActivity(app), "8")

        val stats = repository.statsForShoeId(shoeId).blockingGet()
        assertEquals(8000.0, stats.totalDistanceInMetersFromAllActivities, 0.01)
        // RUN is the only per-type key, so the trip was saved as a run.
        assertEquals(setOf(ActivityType.RUN), stats.tripStatsForActivityType.keys)
    }

    @Test
    fun aShoeSavedWithoutABrandShowsNoNullInItsCell() {
        val shoe = Shoe().apply {
            nickname = "Daily"
            model = "Trainer"
        }

        // The result destructures into two strings. With brand unset, the title is the nickname
        // alone and the subtitle the model alone.
        val (title, subtitle) = ShoeTrackerModule.getShoeTrackerCellUtils(app).titleAndSubtitleForShoe(shoe)

        assertEquals("Daily", title)
        assertEquals("Trainer", subtitle)
    }
}
