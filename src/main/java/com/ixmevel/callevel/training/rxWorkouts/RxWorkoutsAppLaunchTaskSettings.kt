/*
 * Deprecated read-only contract exposing two Rx workout push state flags.
 */
package com.ixmevel.callevel.training.rxWorkouts

@Deprecated("migrated to RXWorkout Preferences")
interface RxWorkoutsAppLaunchTaskSettings {
    val isRxWorkoutsNeedsEndPlanPush: Boolean
    val isAwaitingRxWorkoutsPush: Boolean
}
