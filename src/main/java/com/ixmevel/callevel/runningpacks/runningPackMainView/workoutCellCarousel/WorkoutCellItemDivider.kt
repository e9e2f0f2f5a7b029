package com.ixmevel.callevel.runningpacks.runningPackMainView.workoutCellCarousel

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the workout cells of the carousel: each cell gets the horizontal margin on its start side
 * (the last cell on its end side too) and the vertical margin above and below.
 */
class WorkoutCellItemDivider(
    private val horizontalMargin: Int,
    private val verticalMargin: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = horizontalMargin
        outRect.right = if (position == state.itemCount - 1) horizontalMargin else 0
        outRect.top = verticalMargin
        outRect.bottom = verticalMargin
    }
}
