/*
 * Carousel item with no data; SPACING_CELL makes the adapter insert a wide blank cell.
 */
package com.ixmevel.callevel.runningpacks.runningPackMainView.workoutCellCarousel

internal class RunningPackWorkoutSpacingCell : RunningPackWorkoutCellType {
    override val viewType: RunningPackWorkoutCellType.WorkoutViewType = RunningPackWorkoutCellType.WorkoutViewType.SPACING_CELL
}
