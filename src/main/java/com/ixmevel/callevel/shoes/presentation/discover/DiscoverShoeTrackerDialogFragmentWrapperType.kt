package com.ixmevel.callevel.shoes.presentation.discover

/**
 * Hides the details in how to show/manage the [DiscoverShoeTrackerDialogFragment].
 */
interface DiscoverShoeTrackerDialogFragmentWrapperType {
    /** Determines if the [DiscoverShoeTrackerDialogFragment] is displayed on the view. */
    fun isDialogVisible() : Boolean

    /** Shows the [DiscoverShoeTrackerDialogFragment] on top of the view. */
    fun showDialog()
}
