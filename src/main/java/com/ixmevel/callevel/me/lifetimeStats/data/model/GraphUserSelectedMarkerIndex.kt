package com.ixmevel.callevel.me.lifetimeStats.data.model

/**
 * Marker index the user selected on the graph, or [None] when nothing is selected.
 */
sealed class GraphUserSelectedMarkerIndex {
    object None : GraphUserSelectedMarkerIndex()
    data class Selected(val index: Int) : GraphUserSelectedMarkerIndex()

    companion object {
        fun toSelectedOrNone(index: Int): GraphUserSelectedMarkerIndex {
            // 0 is a valid selection, and any negative index, such as -1, maps to None.
            return if (index >= 0) {
                Selected(index)
            } else {
                None
            }
        }
    }
}
