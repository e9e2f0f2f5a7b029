/*
 * Passes an optional race distance answer through the ifPresent extension to an
 * ExtendRaceDateAction. The action is built fresh on each call from this handler's adaptation and
 * presenter, and it opens the extend-race-date screen for that distance.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly

import com.ixmevel.callevel.coaching.adaptiveWorkout.model.TrainingPlanAdaptation
import com.ixmevel.callevel.core.extensions.ifPresent
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer
import com.google.common.base.Optional

internal class RaceDistanceAnswerHandler(
        private val adaptation: TrainingPlanAdaptation,
        private val presenter: WeeklyAdaptivePlanPresenter
): (Optional<AdaptiveTrainingRaceDistanceAnswer>) -> Unit {

    override fun invoke(raceDistance: Optional<AdaptiveTrainingRaceDistanceAnswer>) {
        raceDistance.ifPresent(ExtendRaceDateAction(adaptation, presenter))
    }
}
