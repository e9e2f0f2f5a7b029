/*
 * Sealed set of events for the guided workouts main view model, so a `when` over them can be
 * exhaustive. The cases cover loading plans and its failure, showing filters and empty filter
 * results, and a navigation request that resolves to either coach or plan info.
 */
package com.ixmevel.callevel.guidedworkouts.mainView

import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanCategory
import com.ixmevel.callevel.guidedWorkouts.mainView.GuidedWorkoutsFeaturedPlanItem
import com.ixmevel.callevel.guidedWorkouts.mainView.GuidedWorkoutsPlanState
import com.ixmevel.callevel.guidedworkouts.filters.GuidedWorkoutsFilterDataModel
import com.ixmevel.callevel.trips.model.ActivityType

sealed class GuidedWorkoutsMainViewModelEvent {

    /**
     * Groups plan states by category; as a Map key, each category appears at most once.
     */
    data class FetchedAllPlans(val categoryMap: Map<GuidedWorkoutsPlanCategory, List<GuidedWorkoutsPlanState>>) :
        GuidedWorkoutsMainViewModelEvent()
    data class FetchedActivePlans(val plans: List<GuidedWorkoutsActivePlanState>) : GuidedWorkoutsMainViewModelEvent()
    data class FetchedFeaturedPlansContent(val plans: List<GuidedWorkoutsFeaturedPlanItem>) :
        GuidedWorkoutsMainViewModelEvent()

    /**
     * Cases without data are singleton objects, so the same instance is emitted every time and
     * equality is by identity.
     */
    object FetchingPlans : GuidedWorkoutsMainViewModelEvent()
    object NoSupportedPlan : GuidedWorkoutsMainViewModelEvent()
    data class ShowFilterScreen(val maxOneOffTime: Int, val allActivityTypes: List<ActivityType>) :
        GuidedWorkoutsMainViewModelEvent()
    data class ShowAppliedFilters(val filterModel: GuidedWorkoutsFilterDataModel) : GuidedWorkoutsMainViewModelEvent()
    data class NoResultAfterFiltering(val filterBothTimeAndTrainingPlan: Boolean) : GuidedWorkoutsMainViewModelEvent()
    object FetchedPlansError : GuidedWorkoutsMainViewModelEvent()

    object ProcessingNavigationRequest : GuidedWorkoutsMainViewModelEvent()
    /**
     * Coach and plan results for a navigation request are separate cases, each wrapping its own
     * info type.
     */
    data class FetchedCoachInfoForNavigationRequest(val navigationCoachInfo: GuidedWorkoutsNavigationCoachInfo) : GuidedWorkoutsMainViewModelEvent()
    data class FetchedPlanInfoForNavigationRequest(val navigationPlanInfo: GuidedWorkoutsNavigationPlanInfo) : GuidedWorkoutsMainViewModelEvent()
    object CompletedProcessingNavigationRequest : GuidedWorkoutsMainViewModelEvent()
}
