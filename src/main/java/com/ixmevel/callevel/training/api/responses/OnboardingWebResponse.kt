/*
 * Carries a user's onboarding answers as the server returns them and maps them onto the app's
 * OnboardingUserResponse model. Server strings and numbers are looked up in the answer enums, and
 * values with no matching entry become null or are dropped rather than failing the conversion.
 */
package com.ixmevel.callevel.training.api.responses

import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.training.onboarding.model.OnboardingUserResponse
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.WhichDaysToRunAnswer
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.RunsPerWeekAnswer

data class OnboardingWebResponse(
    val raceDistance: String,
    val raceDate: String,
    val finalGoalTime: Long,
    val runsPerWeek: Int,
    val runDays: List<String>,
    val weeklyMileage: Int,
) {
    /**
     * Gender comes from the stored settings, not the server, and an empty stored string becomes
     * null. A runsPerWeek with no matching RunsPerWeekAnswer value gives null, and run days with
     * no matching serverName are dropped, so two days with one unknown yield a one-item list.
     */
    fun convertToUserResponse(userSettings: UserSettings) = OnboardingUserResponse(
        genderAnswerStr = userSettings.getString("gender").ifEmpty { null },
        raceDistanceAnswer = try {
            AdaptiveTrainingRaceDistanceAnswer.fromName(raceDistance)
        } catch (e: Exception) {
            // Any exception from fromName, such as one for an unrecognised distance name, yields a
            // null race distance answer.
            null
        },
        raceDate = raceDate,
        runsPerWeekAnswer = RunsPerWeekAnswer.entries.firstOrNull { it.value == runsPerWeek },
        weeklyMileage = weeklyMileage.toDouble(),
        raceGoalTime = finalGoalTime,
        whichDaysToRunAnswer = runDays.mapNotNull { day ->
            WhichDaysToRunAnswer.entries.firstOrNull { it.serverName == day }
        }.toMutableList()
    )
}
