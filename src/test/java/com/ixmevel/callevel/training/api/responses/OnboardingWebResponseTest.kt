/*
 * Builds an OnboardingWebResponse from server-style values and converts it with
 * convertToUserResponse, which also reads the gender from the user settings it is given. One test
 * checks each mapped answer for known values. The other checks that an unknown distance, an
 * unknown run count and an unset gender each come back as null.
 */
package com.ixmevel.callevel.training.api.responses

import android.app.Application
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.RunsPerWeekAnswer
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.WhichDaysToRunAnswer
import com.ixmevel.callevel.preference.settings.SharedPreferencesUserSettings
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The adaptive plan's stored answers, as the server sends them back, become the onboarding answers again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnboardingWebResponseTest {

    /**
     * Backed by the default shared preferences of the test application. Robolectric builds a fresh
     * application for each test, so the gender set in the first test is not present in the second.
     */
    private val userSettings = SharedPreferencesUserSettings(
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
    )

    @Test
    fun serverAnswersBecomeTheUserResponse() {
        // The gender comes from the settings under the "gender" key, not from the response.
        userSettings.setString("gender", "F")
        // The arguments are the distance "10k", a race date, a goal time of 3300, 4 runs a week,
        // three day names where "funday" matches no day, and a weekly mileage of 25.
        val response = OnboardingWebResponse("10k", "2027-03-01", 3300L, 4, listOf("sunday", "funday", "wednesday"), 25)
            .convertToUserResponse(userSettings)

        assertEquals("F", response.genderAnswerStr)
        assertEquals(AdaptiveTrainingRaceDistanceAnswer.TEN_K, response.raceDistanceAnswer)
        assertEquals(RunsPerWeekAnswer.FOUR, response.runsPerWeekAnswer)
        assertEquals(3300L, response.raceGoalTime)
        // The Int 25 comes back as the Double 25.0, and a delta of 0.0 requires an exact match.
        assertEquals(25.0, response.weeklyMileage, 0.0)
        // unknown day names are dropped
        assertEquals(listOf(WhichDaysToRunAnswer.SUNDAY, WhichDaysToRunAnswer.WEDNESDAY), response.whichDaysToRunAnswer)
    }

    @Test
    fun unknownDistanceAndRunCountAndNoGenderGiveNull() {
        // Neither "ultra" nor 9 matches a distance or run-count answer, and no gender was stored.
        val response = OnboardingWebResponse("ultra", "2027-03-01", 0L, 9, emptyList(), 0)
            .convertToUserResponse(userSettings)

        assertNull(response.genderAnswerStr)
        assertNull(response.raceDistanceAnswer)
        assertNull(response.runsPerWeekAnswer)
    }
}
