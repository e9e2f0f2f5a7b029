/*
 * Callback through which workout cells report a tap and its adapter position.
 */
package com.ixmevel.callevel.runningpacks.runningPackMainView.workoutCellCarousel

import android.view.View

internal interface RecyclerViewClickListener {
    fun viewItemClicked(view: View?, position: Int)
}
