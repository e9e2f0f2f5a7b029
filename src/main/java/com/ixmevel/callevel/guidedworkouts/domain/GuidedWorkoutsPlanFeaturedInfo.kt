/*
 * A plan is either featured at a given position or not featured.
 */
package com.ixmevel.callevel.guidedworkouts.domain

sealed class GuidedWorkoutsPlanFeaturedInfo {
    data class Featured(val position: Int) : GuidedWorkoutsPlanFeaturedInfo()
    object NotFeatured : GuidedWorkoutsPlanFeaturedInfo()
}
