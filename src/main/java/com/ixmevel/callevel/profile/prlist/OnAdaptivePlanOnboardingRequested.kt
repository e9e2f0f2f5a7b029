/*
 * Event carrying a gender string and a race-distance answer for adaptive plan onboarding.
 */
package com.ixmevel.callevel.profile.prlist

import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer

data class OnAdaptivePlanOnboardingRequested(
    val gender: String,
    val raceDistance: AdaptiveTrainingRaceDistanceAnswer
) : PersonalRecordListViewModelEvent()
