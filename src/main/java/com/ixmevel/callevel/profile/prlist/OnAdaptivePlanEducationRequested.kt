/*
 * View-model event asking for adaptive plan education, carrying the purchase channel and the
 * chosen race distance answer.
 */
package com.ixmevel.callevel.profile.prlist

import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer

data class OnAdaptivePlanEducationRequested(
    val purchaseChannel: PurchaseChannel,
    val raceDistance: AdaptiveTrainingRaceDistanceAnswer,
) : PersonalRecordListViewModelEvent()
