/*
 * Declares a one-method internal callback, onWorkoutCompleted, for workout completion.
 */
package com.ixmevel.callevel.runningpacks.runningPackMainView

internal interface RunningPackWorkoutCompletionListener {
    fun onWorkoutCompleted()
}
