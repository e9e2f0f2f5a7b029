/*
 * Declares two read-only Boolean flags; each implementation chooses where the values are stored.
 */
package com.ixmevel.callevel.training.adaptiveWorkout

interface AdaptiveWorkoutsAppLaunchTaskSettings {
    val needsAdaptivePlanPush: Boolean
    val adaptivePlanNeedEndPlanPush: Boolean
}
