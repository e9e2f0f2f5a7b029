package com.ixmevel.callevel.shoes.presentation.discover

import io.reactivex.Observable

/**
 * Manages showing the discover shoe tracker dialog and exposes its events as an observable.
 */
interface DiscoverShoeTrackerManagerType {
    /**
     * Emits Finished when the manager is done with the dialog.
     */
    val events: Observable<DiscoverShoeTrackerManagerEvent>

    fun dispose()

    /** Determines if the dialog should be shown. */
    fun isRequiredToShowDialog(): Boolean

    /** Determines if the dialog is visible on top of the view. */
    fun isDialogVisible(): Boolean

    /** Shows the dialog if required. */
    fun showIfRequired()
}
