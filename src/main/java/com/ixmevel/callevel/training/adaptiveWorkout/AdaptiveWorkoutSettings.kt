/*
 * Read-only contract exposing the adaptive plan id and three boolean state flags.
 */
package com.ixmevel.callevel.training.adaptiveWorkout

interface AdaptiveWorkoutSettings {
    val adaptivePlanId: String
    val hasCompletedAdaptiveFteFlow: Boolean
    val doesAdaptivePlanNeedEndPlanPush: Boolean
    val needsAdaptivePlanPush: Boolean
}
