package com.ixmevel.callevel.audioCoaching

import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlan

/**
 * Helper that determines whether an Audio Coaching based workout should be prioritized
 * and which Audio Coaching plans are available to the user.
 */
interface AudioCoachingNavHelper {
    fun initialize()
    /**
     * The factory caches a single implementation, so every caller reads the same instance.
     */
    val shouldPrioritizeAudioCoaching: Boolean
    fun isFeatureSupported(): Boolean
    fun isMF5KAvailable(): Boolean
    fun isPlanViewable(plan: AudioCoachingPlan): Boolean
    fun isEnrolledInAtLeastOneIncompletePlan(): Boolean
}
