/*
 * Sealed set of messages the main audio coaching view model sends to its view, so a `when` over
 * them can cover every case. Cases without data are singletons, while content cases carry featured
 * items, plans grouped by category, or active plan states.
 */
package com.ixmevel.callevel.audioCoaching.mainView

import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlan
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanCategory

sealed class AudioCoachingMainViewModelEvent {
    object FetchingPlans: AudioCoachingMainViewModelEvent()
    object FetchedPlansError: AudioCoachingMainViewModelEvent()
    data class FetchedFeaturedPlansContent(val plans: List<AudioCoachingFeaturedPlanItem>) : AudioCoachingMainViewModelEvent()
    data class FetchedAllPlans(val categoryMap: Map<AudioCoachingPlanCategory, List<AudioCoachingPlan>>) : AudioCoachingMainViewModelEvent()
    data class FetchedActivePlans(val plans: List<AcActivePlanState>) : AudioCoachingMainViewModelEvent()
    object NoPlansViewable: AudioCoachingMainViewModelEvent()
}
