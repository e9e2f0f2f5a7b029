/*
 * Builds requests for the v3 adaptive training plan endpoints from the user's onboarding answers.
 * Both methods read the same fields from OnboardingUserResponse and convert them into
 * server-facing values: server names, a goal time that defaults to zero and whole weekly miles.
 * They pass these, with the unit preference and app locale, to the matching RKWebService call and
 * return its Single unchanged. The object keeps no state, so the two calls can be made in any
 * order.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model

import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.extensions.ktOptional
import com.ixmevel.callevel.preference.locale.LocaleProvider
import com.ixmevel.callevel.preference.RKPreferenceManager
import io.reactivex.Single

object V3AdaptiveEndpointsClient : AdaptivePlansEndpointClient {
    override fun createAdaptivePlan(
        webService: RKWebService,
        userResponse: OnboardingUserResponse,
        preferenceManager: RKPreferenceManager,
        localeProvider: LocaleProvider
    ): Single<AdaptivePlanWebResponse> {
        val raceDistanceType = userResponse.raceDistanceAnswer.serverName
        val raceDate = userResponse.raceDate.ktOptional
        // A missing goal time is sent as 0 rather than omitted.
        val targetTime = userResponse.raceGoalTime.ktOptional?.toInt() ?: 0
        // Keys are swapped for their server names; if two answers share a server name, mapKeys
        // keeps the later entry's value.
        val recentPerformanceTimes = userResponse.recentPerformances.mapKeys {
            it.key.serverName
        }
        // An unanswered gender is sent as an empty string here, while the preview request passes
        // null.
        val genderKey = userResponse.genderAnswer?.serverName ?: ""
        val runsPerWeek = userResponse.runsPerWeekAnswer.value
        val daysOfWeek = userResponse.runDaysAsStrings
        // Mileage is always sent in miles, whatever metricUnits says, and truncated toward zero,
        // so 12.9 miles becomes 12.
        val weeklyDistance = userResponse.weeklyMileage
            .getDistanceMagnitude(Distance.DistanceUnits.MILES)
            .toInt()

        // Arguments are positional and must follow the order that createV3AdaptivePlan declares.
        return webService.createV3AdaptivePlan(
            2,
            raceDistanceType,
            raceDate,
            targetTime,
            recentPerformanceTimes,
            genderKey,
            runsPerWeek,
            daysOfWeek,
            weeklyDistance,
            preferenceManager.metricUnits,
            localeProvider.appLocale.toString()
        )
    }

    /**
     * Reads the same answers as createAdaptivePlan and differs only in gender handling and in the
     * endpoint it calls.
     */
    override fun getAdaptivePlanPreview(
        webService: RKWebService,
        userResponse: OnboardingUserResponse,
        preferenceManager: RKPreferenceManager,
        localeProvider: LocaleProvider
    ): Single<AdaptivePlanWebResponse> {
        val raceDistanceType = userResponse.raceDistanceAnswer.serverName
        val raceDate = userResponse.raceDate.ktOptional
        val targetTime = userResponse.raceGoalTime.ktOptional?.toInt() ?: 0
        val recentPerformanceTimes = userResponse.recentPerformances.mapKeys {
            it.key.serverName
        }
        // Stays null when gender was not answered, unlike the empty string used in
        // createAdaptivePlan.
        val genderKey = userResponse.genderAnswer?.serverName
        val runsPerWeek = userResponse.runsPerWeekAnswer.value
        val daysOfWeek = userResponse.runDaysAsStrings
        val weeklyDistance = userResponse.weeklyMileage
            .getDistanceMagnitude(Distance.DistanceUnits.MILES)
            .toInt()

        return webService.getV3AdaptivePlanPreview(
            2,
            raceDistanceType,
            raceDate,
            targetTime,
            recentPerformanceTimes,
            genderKey,
            runsPerWeek,
            daysOfWeek,
            weeklyDistance,
            preferenceManager.metricUnits,
            localeProvider.appLocale.toString()
        )
    }
}
