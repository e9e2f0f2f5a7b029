/*
 * Holds the filter screen's selection as one map per filter group plus a time range. Derived flags
 * report which groups narrow the list, and appliedAvailableFilters turns them into FilterType
 * values in a fixed order. The companion builds the default, empty model and the all-on or all-off
 * maps for each group's select-all and clear actions.
 */
package com.ixmevel.callevel.guidedworkouts.filters

import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanDifficulty
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanProgress
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsSubscriptionType
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsTrainingType
import com.ixmevel.callevel.trips.model.ActivityType

/**
 * The guided workouts filter selection. Each group maps its options to whether they are selected;
 * a group with no option selected filters nothing. The time filter is on while either bound is set
 * (a max of 0 means no upper bound).
 */
data class GuidedWorkoutsFilterDataModel(
    val activityType: Map<ActivityType, Boolean> = emptyMap(),
    val difficultyLevel: Map<GuidedWorkoutsPlanDifficulty, Boolean> = emptyMap(),
    val subscriptionType: Map<GuidedWorkoutsSubscriptionType, Boolean> = emptyMap(),
    val myProgress: Map<GuidedWorkoutsPlanProgress, Boolean> = emptyMap(),
    val trainingType: Map<GuidedWorkoutsTrainingType, Boolean> = emptyMap(),
    val time: GuidedWorkoutsTimeFilterDataModel = GuidedWorkoutsTimeFilterDataModel()
) {
    /**
     * any { it } is false both for an empty map and for a map whose values are all false; only one
     * true entry turns the group on.
     */
    val isActivityTypeSelected: Boolean get() = activityType.values.any { it }
    val isDifficultyLevelSelected: Boolean get() = difficultyLevel.values.any { it }
    val isSubscriptionTypeSelected: Boolean get() = subscriptionType.values.any { it }
    val isMyProgressSelected: Boolean get() = myProgress.values.any { it }
    val isTrainingTypeSelected: Boolean get() = trainingType.values.any { it }
    /**
     * For example, min 0 with max 30 gives true, and min 0 with max 0 gives false.
     */
    val isTimeSelected: Boolean get() = time.selectedMinTime != 0 || time.selectedMaxTime != 0

    /**
     * The filter groups that currently narrow the list; their count is shown on the filter icon.
     */
    val appliedAvailableFilters: List<FilterType>
        get() = listOfNotNull(
            FilterType.ACTIVITY_TYPE.takeIf { isActivityTypeSelected },
            FilterType.DIFFICULTY.takeIf { isDifficultyLevelSelected },
            FilterType.SUBSCRIPTION_TYPE.takeIf { isSubscriptionTypeSelected },
            FilterType.MY_PROGRESS.takeIf { isMyProgressSelected },
            FilterType.TRAINING_TYPE.takeIf { isTrainingTypeSelected },
            FilterType.TIME.takeIf { isTimeSelected }
        )

    /**
     * The select-all and unselect-all maps list every option of the group, so the group reads as
     * fully on or fully off.
     */
    companion object {
        fun defaultSettings() = GuidedWorkoutsFilterDataModel()

        // The keys follow the order of getSortedActivityTypes, and associateWith keeps that order
        // in the returned map.
        fun activityTypeSelectAll() = ActivityType.getSortedActivityTypes().associateWith { true }
        fun activityTypeUnselectAll() = ActivityType.getSortedActivityTypes().associateWith { false }

        // values() gives the enum's declaration order, which becomes the map's key order.
        fun difficultyLevelSelectAll() = GuidedWorkoutsPlanDifficulty.values().associateWith { true }
        fun difficultyLevelUnselectAll() = GuidedWorkoutsPlanDifficulty.values().associateWith { false }

        fun subscriptionTypeSelectAll() = GuidedWorkoutsSubscriptionType.values().associateWith { true }
        fun subscriptionTypeUnselectAll() = GuidedWorkoutsSubscriptionType.values().associateWith { false }

        fun myProgressSelectAll() = GuidedWorkoutsPlanProgress.values().associateWith { true }
        fun myProgressUnselectAll() = GuidedWorkoutsPlanProgress.values().associateWith { false }

        fun trainingTypeSelectAll() = GuidedWorkoutsTrainingType.values().associateWith { true }
        fun trainingTypeUnselectAll() = GuidedWorkoutsTrainingType.values().associateWith { false }
    }
}
