package com.ixmevel.callevel.runningpacks.runningPackMainView.workoutCellCarousel

import androidx.recyclerview.widget.RecyclerView

/**
 * Pre-layout info recorded by [WorkoutCellAnimator]'s [WorkoutCellAnimator.recordPreLayoutInformation]
 * @param updateAction An action to be handled in the animator's [WorkoutCellAnimator.animateChange] logic
 */
class WorkoutCellItemHolderInfo(val updateAction: String) : RecyclerView.ItemAnimator.ItemHolderInfo()
