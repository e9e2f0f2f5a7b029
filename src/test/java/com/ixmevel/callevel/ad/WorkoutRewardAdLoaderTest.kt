package com.ixmevel.callevel.ad

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.TripsAppStart
import com.ixmevel.callevel.trips.TripsTestApplication
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.HistoricalTrip
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * The workout reward ad after a workout (the one built ad loader that checks the subscription): a
 * free user's workout asks the ads stand-in for the reward ad (the request the app builds is in its
 * log, targeted at a user with no subscription; the stand-in has no fill, so no reward opens); a
 * subscriber who turned promotions off is not asked for one at all, one who kept them on is asked
 * as a subscriber.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TripsTestApplication::class)
class WorkoutRewardAdLoaderTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val logged = mutableListOf<String>()

    @Before
    fun setUp() {
        TripsAppStart.start(app)
        // The app's crash log, where LogUtil writes the ad requests it builds.
        LogUtil.initializeWithThirdPartyLogger(object : CrashLogger {
            override fun setString(key: String, value: String) {}
            override fun setUserIdentifier(identifier: String) {}
            override fun logException(t: Throwable) {}
            override fun log(message: String) { logged.add(message) }
            override fun log(priority: Int, tag: String, message: String) {}
        })
    }

    private fun finishRun() {
        val run = HistoricalTrip().apply {
            activityType = ActivityType.RUN
            startDate = System.currentTimeMillis() - 1_800_000
            distance = 5000.0
        }
        WorkoutRewardAdLoader(RKPreferenceManager.getInstance(app)).loadAd(app, run, object : AdItem.AdLoadedListener {
            override fun onAdLoaded() {}
            override fun onAdFailedToLoad() {}
        }, "/reward/unit", AdPage.ACTIVITY_SUMMARY)
        val deadline = System.currentTimeMillis() + 5_000
        while (logged.none { it.startsWith("DFP Request") } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aFreeUsersWorkoutAsksForTheRewardAd() {
        RKPreferenceManager.getInstance(app).setHasElite(false)

        finishRun()

        val request = logged.single { it.startsWith("DFP Request") }
        assertTrue(request, request.contains("subscription-type=none"))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** A monthly subscriber, paid for the next 30 days, with promotions on or off. */
    private fun subscribe(promotions: Boolean) {
        val preferences = RKPreferenceManager.getInstance(app)
        preferences.setHasElite(true)
        PreferencesModule.goAccessSettings(app).markPurchaseExpirationTime(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30))
        preferences.setDisplayPromotions(promotions)
    }

    @Test
    fun aSubscriberWhoTurnedPromotionsOffIsNotAskedForAnAd() {
        subscribe(promotions = false)

        finishRun()

        assertEquals(emptyList<String>(), logged.filter { it.startsWith("DFP Request") })
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aSubscriberWhoKeptPromotionsOnIsAskedAsASubscriber() {
        subscribe(promotions = true)

        finishRun()

        val request = logged.single { it.startsWith("DFP Request") }
        assertTrue(request, request.contains("subscription-type=go"))
    }
}
