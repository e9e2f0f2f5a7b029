/*
 * Supplies the intro, outro and workout-summary cues, any of which may be absent.
 */
package com.ixmevel.callevel.trips.training

interface WorkoutCueResourceProvider {
    fun getIntroCue(): WorkoutCueResource
    fun getOutroCue(): WorkoutCueResource
    fun getWorkoutSummaryCue(): WorkoutCueResource
}
