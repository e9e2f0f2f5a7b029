package com.ixmevel.callevel.rate

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.modals.modal.BuildModalResult
import com.ixmevel.callevel.modals.modal.nps.NPSModalManager
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.modals.ModalType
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
import java.util.Calendar

/**
 * The rate-the-app prompt after a trip (the trip summary's NPS modal, NPSModalManager as the
 * summary screen makes it): it shows once per major version, to a user on the weekday that the
 * last digit of the user id picks, who has more than four trips.
 */
@RunWith(AndroidHostRunner::class)
class RateAppPromptTest {

    class Host : BaseActivity()

    private lateinit var app: Application
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        // The installed app's version (the test manifest names none).
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "14.2.1"
        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
        // A user whose id ends in a digit that today's weekday takes (Sunday 8, Monday 0, ... Saturday 6):
        // other users' accounts come first on the server, which numbers accounts in order.
        val digitForToday = mapOf(1 to 8, 2 to 0, 3 to 2, 4 to 3, 5 to 4, 6 to 5, 7 to 6)
            .getValue(Calendar.getInstance().get(Calendar.DAY_OF_WEEK))
        var others = 0
        while (AppSignIn.createAccount(server, "other$others@example.com", "Other", "secret1") % 10 != (digitForToday + 9L) % 10) others++
        assertEquals(digitForToday.toLong(), AppSignIn.signIn(server, "rater@example.com", "Rater", "secret1") % 10)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun saveTrips(count: Int) {
        repeat(count) {
            val trip = TripsModule.getTripsPersister().createNewHistoricalTrip(ActivityType.RUN, null, null, null)
            trip.distance = 5000.0
            trip.setElapsedTimeInSeconds(1800.0)
            TripsModule.getTripsPersister().saveTrip(trip)
        }
    }

    private fun promptAfterAValidTrip(): BuildModalResult {
        val summary = Robolectric.buildActivity(Host::class.java).setup().get()
        return NPSModalManager.newInstance(summary, true).buildDialog().blockingGet()
    }

    @Test
    fun fiveTripsOnTheUsersWeekdayShowTheRatePrompt() {
        saveTrips(5)

        val result = promptAfterAValidTrip()

        assertTrue(result is BuildModalResult.Show)
        assertEquals(ModalType.NPS, (result as BuildModalResult.Show).modalType)
    }

    @Test
    fun fourTripsAreNotEnough() {
        saveTrips(4)

        assertEquals(BuildModalResult.DoNotShow, promptAfterAValidTrip())
    }

    @Test
    fun aPromptAlreadyAnsweredInThisMajorVersionIsNotShownAgain() {
        saveTrips(5)
        UserSettingsFactory.getInstance(app).setStringImmediate("lastAppReviewVersion", "14.2")

        assertEquals(BuildModalResult.DoNotShow, promptAfterAValidTrip())
    }
}
