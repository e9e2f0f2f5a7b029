/*
 * Declares guided-workout navigation queries: feature support, incomplete-plan enrollment,
 * prioritization, MF5K availability and per-plan viewability, plus initialize.
 */
package com.ixmevel.callevel.guidedWorkouts

import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlan

interface GuidedWorkoutsNavHelper {
    fun initialize()
    fun isFeatureSupported(): Boolean
    fun isEnrolledInAtLeastOneIncompletePlan(): Boolean
    val shouldPrioritizeGuidedWorkouts: Boolean
    fun isMF5KAvailable(): Boolean
    fun isPlanViewable(plan: GuidedWorkoutsPlan): Boolean
}
