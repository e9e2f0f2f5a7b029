/*
 * Lets the adapter bind any carousel item without knowing its holder class.
 */
package com.ixmevel.callevel.runningpacks.runningPackMainView.workoutCellCarousel

internal interface RunningPackWorkoutCellViewHolderType {
    fun bindView(workoutCell: RunningPackWorkoutCellType)
}
