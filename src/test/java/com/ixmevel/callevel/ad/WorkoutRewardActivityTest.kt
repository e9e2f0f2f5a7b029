package com.ixmevel.callevel.ad

import android.app.Application
import android.os.Looper
import android.os.Parcel
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.coaching.TrainingPlans
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.TripsAppStart
import com.ixmevel.callevel.trips.TripsTestApplication
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StandInServer

/**
 * The workout reward an ad campaign gives after a workout: the screen shows the reward's title and
 * description; Redeem opens the e-mail form, filled with the user's address, and Send asks the
 * server to send the reward of that campaign to it, then closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TripsTestApplication::class)
class WorkoutRewardActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        TripsAppStart.start(app)
        server = TrainingPlans.serverWithUser(app, "winner@example.com")
        RKPreferenceManager.getInstance(app).setEmail("winner@example.com")
    }

    @After
    fun tearDown() {
        RKURLCreator.switchServer(0)
        server.stop()
    }

    /** A reward as the ad's template assets give it (the parcel holds them in the class's order). */
    private fun reward(imageUrl: String? = null): WorkoutReward {
        val parcel = Parcel.obtain()
        listOf(null, "Redeem", "camp-7", "", "", "mail-3", null, imageUrl, null, "group-9", "20% off your next shoes", "Nice run!")
            .forEach { parcel.writeString(it) }
        parcel.setDataPosition(0)
        return WorkoutReward.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun theRewardIsShownAndSentToTheUsersAddress() {
        val activity = Robolectric.buildActivity(WorkoutRewardActivity::class.java,
            WorkoutRewardActivity.getStartIntent(app, reward())).setup().get()

        assertEquals("Nice run!", activity.findViewById<TextView>(R.id.ad_title).text.toString())
        assertEquals("20% off your next shoes", activity.findViewById<TextView>(R.id.ad_reward_description).text.toString())

        activity.findViewById<android.view.View>(R.id.workout_reward_cta).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val form = activity.supportFragmentManager.fragments.filterIsInstance<WorkoutRewardRedeemFragment>().single()
        val dialog = form.requireDialog()
        assertEquals("winner@example.com", dialog.findViewById<TextView>(R.id.emailInput).text.toString())
        dialog.findViewById<android.view.View>(R.id.cta_button).performClick()

        val deadline = System.currentTimeMillis() + 60_000
        while (server.workoutRewardEmails().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf(mapOf("email" to "winner@example.com", "campaignId" to "camp-7", "emailId" to "mail-3", "promoGroupId" to "group-9")),
            server.workoutRewardEmails())
        assertTrue(activity.isFinishing)
    }

    /** An ad whose image asset is empty: the reward still opens, with its texts and no picture. */
    @Test
    fun aRewardWithAnEmptyImageStillOpens() {
        val activity = Robolectric.buildActivity(WorkoutRewardActivity::class.java,
            WorkoutRewardActivity.getStartIntent(app, reward(imageUrl = ""))).setup().get()

        assertEquals("Nice run!", activity.findViewById<TextView>(R.id.ad_title).text.toString())
    }

    /** The user types another address into the form: the reward goes to that address. */
    @Test
    fun theRewardGoesToTheAddressTheUserTyped() {
        val activity = Robolectric.buildActivity(WorkoutRewardActivity::class.java,
            WorkoutRewardActivity.getStartIntent(app, reward())).setup().get()
        activity.findViewById<android.view.View>(R.id.workout_reward_cta).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<WorkoutRewardRedeemFragment>().single().requireDialog()

        dialog.findViewById<android.widget.EditText>(R.id.emailInput).setText("runner.other@example.com")
        dialog.findViewById<android.view.View>(R.id.cta_button).performClick()

        val deadline = System.currentTimeMillis() + 60_000
        while (server.workoutRewardEmails().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("runner.other@example.com"), server.workoutRewardEmails().map { it["email"] })
    }
}
