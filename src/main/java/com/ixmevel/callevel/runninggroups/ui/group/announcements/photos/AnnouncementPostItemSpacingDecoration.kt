package com.ixmevel.callevel.runningGroups.ui.group.announcements.photos

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the photos of an announcement's horizontal photo row: a gap after every photo but the
 * last.
 */
class AnnouncementPostItemSpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val lastPosition = (parent.adapter?.itemCount ?: 0) - 1
        if (position != RecyclerView.NO_POSITION && position < lastPosition) {
            outRect.right = (SPACING_DP * view.resources.displayMetrics.density).toInt()
        }
    }

    companion object {
        private const val SPACING_DP = 8
    }
}
