/*
 * Event that asks for adaptive plan onboarding and carries the gender string and the chosen race
 * distance answer.
 */
package com.ixmevel.callevel.me.profile.prlist

import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer

data class OnAdaptivePlanOnboardingRequested(
    val gender: String,
    val raceDistance: AdaptiveTrainingRaceDistanceAnswer
) : PersonalRecordListViewModelEvent()
