/*
 * Converts a server copy of onboarding answers into the app's OnboardingUserResponse, mapping raw
 * strings and numbers to answer enums and dropping any value that matches no enum entry.
 */
package com.ixmevel.callevel.training.data.api.responses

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
    val weeklyMileage: Int
) {
    fun convertToUserResponse(userSettings: UserSettings): OnboardingUserResponse {
        // A stored gender that is an empty string is passed on as null.
        val gender = userSettings.getString("gender").ifEmpty { null }

        // Any exception from fromName, such as one for an unknown distance name, gives a null
        // answer and the conversion carries on.
        val raceDistanceAnswer = try {
            AdaptiveTrainingRaceDistanceAnswer.fromName(raceDistance)
        } catch (e: Exception) {
            null
        }

        // If no entry has a matching value, the answer is null.
        val runsPerWeekAnswer = RunsPerWeekAnswer.entries
            .firstOrNull { it.value == runsPerWeek }

        // Day names with no matching serverName are dropped; the rest keep the server's order.
        val qualifyingRunDays = runDays.mapNotNull { dayName ->
            WhichDaysToRunAnswer.entries.firstOrNull { it.serverName == dayName }
        }

        return OnboardingUserResponse(
            gender,
            raceDistanceAnswer,
            false,
            raceDate,
            false,
            runsPerWeekAnswer,
            false,
            weeklyMileage.toDouble(),
            finalGoalTime,
            false,
            qualifyingRunDays.toMutableList(),
            false
        )
    }
}
