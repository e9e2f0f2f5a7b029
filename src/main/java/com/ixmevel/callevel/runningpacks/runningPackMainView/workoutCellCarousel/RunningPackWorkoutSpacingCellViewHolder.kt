/*
 * View holder for the blank spacing item. It gives spacing items their own layout slot in the
 * adapter, and binding leaves the view unchanged.
 */
package com.ixmevel.callevel.runningpacks.runningPackMainView.workoutCellCarousel

import android.view.View

import androidx.recyclerview.widget.RecyclerView

internal class RunningPackWorkoutSpacingCellViewHolder(private val view: View) : RecyclerView.ViewHolder(view), RunningPackWorkoutCellViewHolderType {
    override fun bindView(workoutCell: RunningPackWorkoutCellType) {
        // no view to bind in spacing cell
    }
}
