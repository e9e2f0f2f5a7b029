/*
 * Horizontal linear layout manager for the workout carousel whose programmatic smooth scrolls move
 * slowly and end with the target item at the start edge. Each smoothScrollToPosition call builds a
 * fresh scroller that takes its scroll direction from this manager.
 */
package com.ixmevel.callevel.runningpacks.runningPackMainView.workoutCellCarousel

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

internal class RPWorkoutCarouselLayoutManager(
    context: Context?,
    orientation: Int = RecyclerView.HORIZONTAL,
    reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        val scroller = getViewScroller(recyclerView?.context, this)
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    private fun getViewScroller(context: Context?, layoutManager: LinearLayoutManager): LinearSmoothScroller {
        return object : LinearSmoothScroller(context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Milliseconds per pixel: at 420 dpi this is 75/420, about 0.18 ms, so a 1000 px
                // scroll takes about 180 ms.
                return 75f / displayMetrics.densityDpi
            }

            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                return layoutManager.computeScrollVectorForPosition(targetPosition)
            }

            override fun getHorizontalSnapPreference(): Int {
                // Puts the target's left edge at the list's start instead of at the nearest edge.
                return SNAP_TO_START
            }
        }
    }
}
