/*
 * Common type for carousel items; viewType picks the layout and the holder.
 */
package com.ixmevel.callevel.runningpacks.runningPackMainView.workoutCellCarousel

internal interface RunningPackWorkoutCellType {
    val viewType: WorkoutViewType

    enum class WorkoutViewType{
        WORKOUT_CELL,
        SPACING_CELL
    }
}
