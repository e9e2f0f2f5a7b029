/*
 * Immutable data for one workout item. Its fixed WORKOUT_CELL type makes the adapter pick the
 * workout layout, and the view holder reads the getters when binding.
 */
package com.ixmevel.callevel.runningpacks.runningPackMainView.workoutCellCarousel

internal class RunningPackWorkoutCell(
    private val name: String,
    private val isLocked: Boolean,
    private val isPremium: Boolean,
    private val isCompleted: Boolean,
    private val formattedLength: String
) : RunningPackWorkoutCellType {
    override val viewType: RunningPackWorkoutCellType.WorkoutViewType = RunningPackWorkoutCellType.WorkoutViewType.WORKOUT_CELL

    fun getFormattedLength() = formattedLength

    fun getName() = name

    fun isCompleted() = isCompleted

    fun isLocked() = isLocked

    fun isPremium() = isPremium
}
