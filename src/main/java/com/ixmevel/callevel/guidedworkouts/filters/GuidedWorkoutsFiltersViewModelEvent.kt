/*
 * A sealed set of immutable event payloads, so a `when` over them can be exhaustive and a new
 * subclass forces every handler to cover it.
 */
package com.ixmevel.callevel.guidedworkouts.filters

import com.ixmevel.callevel.trips.model.ActivityType

sealed class GuidedWorkoutsFiltersViewModelEvent {
    /**
     * Sends the whole filter state together with the apply-button visibility flag.
     */
    data class FiltersUpdated(
        val filters: GuidedWorkoutsFilterDataModel,
        val shouldDisplayApplyBtn: Boolean
    ) : GuidedWorkoutsFiltersViewModelEvent()

    data class UpdateTimeFilter(val timeFilterDataModel: GuidedWorkoutsTimeFilterDataModel) : GuidedWorkoutsFiltersViewModelEvent()
    data class ExpandOrCollapseFilter(val filterType: FilterType) : GuidedWorkoutsFiltersViewModelEvent()

    /**
     * Visibility travels with the activity types to list.
     */
    data class SetupActivityType(
        val shouldBeVisible: Boolean,
        val allActivityTypes: List<ActivityType>
    ) : GuidedWorkoutsFiltersViewModelEvent()

    data class SubscriptionTypeFilterVisibility(val shouldBeVisible: Boolean) : GuidedWorkoutsFiltersViewModelEvent()
}
