/*
 * Maps an OnboardingUserResponse onto the three V3 plan endpoints of TrainingApi. Each method
 * reads the same answers, converts them to the types the endpoint declares, and returns the
 * endpoint's Single without subscribing, so no request runs until the caller subscribes. Create
 * and preview also send unit, locale and early-race-date settings, while update sends only the
 * plan answers. The object holds no state.
 */
package com.ixmevel.callevel.training.api

import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.extensions.GenderUtils
import com.ixmevel.callevel.preference.locale.LocaleProvider
import com.ixmevel.callevel.training.api.responses.AdaptivePlanWebResponse
import com.ixmevel.callevel.training.onboarding.model.OnboardingUserResponse
import io.reactivex.Single

object V3AdaptiveEndpointsClient : AdaptivePlansEndpointClient {

    override fun createAdaptivePlan(
        webService: TrainingApi,
        userResponse: OnboardingUserResponse,
        preferenceManager: RKPreferenceManager,
        localeProvider: LocaleProvider,
        userSettings: UserSettings,
    ): Single<AdaptivePlanWebResponse> {
        // Holds the server name of the chosen distance, or null when none was answered, in which
        // case Retrofit leaves the field out.
        val raceDistanceAnswer = userResponse.raceDistanceAnswer?.serverName
        val raceDate = userResponse.raceDate
        // A missing goal time is sent as 0 rather than omitted.
        val raceGoalTime = userResponse.raceGoalTime?.toInt() ?: 0
        // With no stored gender answer an empty string is sent, which still adds a gender field;
        // preview sends null and drops the field instead.
        val gender = if (userResponse.genderAnswerStr != null) {
            GenderUtils.getStringForAnalytics(userResponse.getGenderAnswer(userSettings))
        } else {
            ""
        }
        val runsPerWeek = userResponse.runsPerWeekAnswer?.value
        val runDays = userResponse.runDaysAsStrings
        // Converted with toInt() to match the endpoint's Int field.
        val weeklyMileage = userResponse.weeklyMileage.toInt()
        val useMetric = preferenceManager.metricUnits
        // The app locale's toString() text is what the server receives as countryCode.
        val countryCode = localeProvider.appLocale.toString()
        // The stored setting is sent as the lateStart field.
        val lateStart = userSettings.getBoolean("PrefAdaptiveChoseEarlyRaceDate")

        // Arguments bind to createV3AdaptivePlan by position, so this order must match its
        // parameter list.
        return webService.createV3AdaptivePlan(
            TrainingApi.RX_WORKOUT_WORKOUT_TYPE_VERSION,
            raceDistanceAnswer,
            raceDate,
            raceGoalTime,
            gender,
            runsPerWeek,
            runDays,
            weeklyMileage,
            useMetric,
            countryCode,
            lateStart
        )
    }

    override fun updateAdaptivePlan(
        webService: TrainingApi,
        userResponse: OnboardingUserResponse,
        preferenceManager: RKPreferenceManager,
        localeProvider: LocaleProvider,
        userSettings: UserSettings,
    ): Single<AdaptivePlanWebResponse> {
        val raceDistanceAnswer = userResponse.raceDistanceAnswer?.serverName
        val raceDate = userResponse.raceDate
        val raceGoalTime = userResponse.raceGoalTime?.toInt() ?: 0
        val gender = if (userResponse.genderAnswerStr != null) {
            GenderUtils.getStringForAnalytics(userResponse.getGenderAnswer(userSettings))
        } else {
            ""
        }
        val runsPerWeek = userResponse.runsPerWeekAnswer?.value
        val runDays = userResponse.runDaysAsStrings
        val weeklyMileage = userResponse.weeklyMileage.toInt()

        // preferenceManager and localeProvider go unused here because the update endpoint takes no
        // units, locale, version or lateStart.
        return webService.updateV3AdaptivePlan(
            raceDistanceAnswer,
            raceDate,
            raceGoalTime,
            gender,
            runsPerWeek,
            runDays,
            weeklyMileage,
        )
    }

    override fun getAdaptivePlanPreview(
        webService: TrainingApi,
        userResponse: OnboardingUserResponse,
        preferenceManager: RKPreferenceManager,
        localeProvider: LocaleProvider,
        userSettings: UserSettings,
    ): Single<AdaptivePlanWebResponse> {
        val raceDistanceAnswer = userResponse.raceDistanceAnswer?.serverName
        val raceDate = userResponse.raceDate
        val raceGoalTime = userResponse.raceGoalTime?.toInt() ?: 0
        // Unlike create and update, a missing gender answer yields null, so Retrofit omits the
        // gender field from the preview request.
        val gender = if (userResponse.genderAnswerStr != null) {
            GenderUtils.getStringForAnalytics(userResponse.getGenderAnswer(userSettings))
        } else {
            null
        }
        val runsPerWeek = userResponse.runsPerWeekAnswer?.value
        val runDays = userResponse.runDaysAsStrings
        val weeklyMileage = userResponse.weeklyMileage.toInt()
        val useMetric = preferenceManager.metricUnits
        val countryCode = localeProvider.appLocale.toString()
        val lateStart = userSettings.getBoolean("PrefAdaptiveChoseEarlyRaceDate")

        // Uses the same argument list and order as the create call, posted to the preview
        // endpoint.
        return webService.getV3AdaptivePlanPreview(
            TrainingApi.RX_WORKOUT_WORKOUT_TYPE_VERSION,
            raceDistanceAnswer,
            raceDate,
            raceGoalTime,
            gender,
            runsPerWeek,
            runDays,
            weeklyMileage,
            useMetric,
            countryCode,
            lateStart
        )
    }
}
