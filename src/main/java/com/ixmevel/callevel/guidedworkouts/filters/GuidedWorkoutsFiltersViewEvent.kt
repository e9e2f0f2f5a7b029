/*
 * Defines the closed set of lifecycle and user events that the guided workouts filters screen can
 * emit, so a consumer can match them exhaustively with when. Screen-level events carry no data,
 * except creation, while the toggle and slide events each carry the value being changed.
 */
package com.ixmevel.callevel.guidedworkouts.filters

import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanDifficulty
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanProgress
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsSubscriptionType
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsTrainingType
import com.ixmevel.callevel.trips.model.ActivityType

sealed class GuidedWorkoutsFiltersViewEvent {
    /**
     * Only this event carries maxOneOffTime and allActivityTypes; no other event holds such setup
     * data.
     */
    data class Created(val maxOneOffTime: Int, val allActivityTypes: List<ActivityType>) : GuidedWorkoutsFiltersViewEvent()
    object OptionsMenuCreated : GuidedWorkoutsFiltersViewEvent()
    object Apply : GuidedWorkoutsFiltersViewEvent()
    object Reset : GuidedWorkoutsFiltersViewEvent()
    object Back : GuidedWorkoutsFiltersViewEvent()

    /**
     * Names a whole filter by its FilterType, unlike the events below, which each name one value
     * within a filter.
     */
    data class ToggleFilter(val filterType: FilterType) : GuidedWorkoutsFiltersViewEvent()

    data class ToggleMyProgressFilter(val myProgress: GuidedWorkoutsPlanProgress) : GuidedWorkoutsFiltersViewEvent()
    data class ToggleTrainingTypeFilter(val trainingType: GuidedWorkoutsTrainingType) : GuidedWorkoutsFiltersViewEvent()
    data class ToggleSubscriptionTypeFilter(val subscriptionType: GuidedWorkoutsSubscriptionType) : GuidedWorkoutsFiltersViewEvent()
    data class ToggleActivityTypeFilter(val activityType: ActivityType) : GuidedWorkoutsFiltersViewEvent()
    /**
     * Unlike the toggles, carries a range as a minValue and maxValue pair rather than one value to
     * flip.
     */
    data class SlideTimeFilter(val minValue: Int, val maxValue: Int) : GuidedWorkoutsFiltersViewEvent()
    data class ToggleDifficultyLevelFilter(val difficultyLevel: GuidedWorkoutsPlanDifficulty) : GuidedWorkoutsFiltersViewEvent()
}
