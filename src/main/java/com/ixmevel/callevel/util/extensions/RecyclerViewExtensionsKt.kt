/*
 * Registers a RecyclerView scroll listener that forwards only the dragging and idle scroll-state
 * changes to the two given callbacks.
 */
package com.ixmevel.callevel.util.extensions

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.addOnScrollListener(onScrollStateDragging: (RecyclerView, Int) -> Unit, onScrollStateIdle: (RecyclerView, Int) -> Unit) {
    // Each call adds another listener, and the anonymous object is never returned to the caller.
    this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // SCROLL_STATE_SETTLING matches no branch and is ignored. Both callbacks receive the
            // RecyclerView and the new state unchanged.
            when(newState) {
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    onScrollStateDragging.invoke(recyclerView, newState)
                }
                RecyclerView.SCROLL_STATE_IDLE -> {
                    onScrollStateIdle.invoke(recyclerView, newState)
                }
            }
        }
    })
}
