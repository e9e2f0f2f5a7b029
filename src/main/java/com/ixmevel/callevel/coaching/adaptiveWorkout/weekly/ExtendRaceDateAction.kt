/*
 * Opens the extend-race-date screen for a chosen race distance and sets the range of dates the
 * user can pick. The lowest date comes from the ExtendPlan adaptation. The highest is the
 * adaptation's maximum when it is later than that, and otherwise the computed default.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly

import com.ixmevel.callevel.coaching.adaptiveWorkout.model.TrainingPlanAdaptation
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer
import java.util.Calendar
import java.util.Date

internal class ExtendRaceDateAction(
        private val adaptation: TrainingPlanAdaptation,
        private val presenter: WeeklyAdaptivePlanPresenter
): (AdaptiveTrainingRaceDistanceAnswer) -> Unit {

    override fun invoke(distance: AdaptiveTrainingRaceDistanceAnswer) {
        // The adaptation must be an ExtendPlan, or the cast throws ClassCastException. A null
        // minimum falls back to the current time.
        val minRaceDate: Date = (adaptation as TrainingPlanAdaptation.ExtendPlan).newMinRaceDate ?: Date()
        // The default upper bound is eight weeks after the minimum; adding the weeks carries into
        // the next year when needed.
        val maxRaceDate = Calendar.getInstance().apply {
            time = minRaceDate
            add(Calendar.WEEK_OF_YEAR, 8)
        }.time

        // A stored maximum on or before the minimum is dropped. For example, if both are the same
        // day, the limit becomes that day plus eight weeks.
        presenter.view.goToExtendRaceDate(
                distance,
                minRaceDate,
                adaptation.newMaxRaceDate?.takeIf { it.after(minRaceDate) } ?: maxRaceDate
        )
    }
}
