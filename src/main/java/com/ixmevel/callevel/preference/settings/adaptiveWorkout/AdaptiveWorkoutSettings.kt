/*
 * Declares reads of the adaptive plan id and its two push flags, and reads and writes of two
 * separate first-time flow completion flags.
 */
package com.ixmevel.callevel.preference.settings.adaptiveWorkout

interface AdaptiveWorkoutSettings {
    fun getAdaptivePlanId(): String
    fun getNeedsAdaptivePlanPush(): Boolean
    fun getDoesAdaptivePlanNeedEndPlanPush(): Boolean
    fun getHasCompletedAdaptiveFteFlow(): Boolean
    fun getHasCompletedNewAdaptiveFteFlow(): Boolean
    fun setHasCompletedNewAdaptiveFteFlow(completedAdaptiveFteFlow: Boolean)
    fun setHasCompletedAdaptiveFteFlow(completedAdaptiveFteFlow: Boolean)
}
