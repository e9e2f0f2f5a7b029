package com.ixmevel.callevel.audioCoaching.domain

/**
 * Whether a coaching plan is featured, and if so, at which position.
 */
sealed class AudioCoachingPlanFeaturedInfo {
    /**
     * Featured at the given position.
     */
    data class Featured(val position: Int) : AudioCoachingPlanFeaturedInfo()

    /**
     * Not featured.
     */
    object NotFeatured : AudioCoachingPlanFeaturedInfo()
}
