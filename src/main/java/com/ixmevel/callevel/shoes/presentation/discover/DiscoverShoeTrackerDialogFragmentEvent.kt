package com.ixmevel.callevel.shoes.presentation.discover

/**
 * A marker class for [DiscoverShoeTrackerDialogFragment] events.
 */
sealed class DiscoverShoeTrackerDialogFragmentEvent {
    /** Emitted when the user taps the add shoes button. */
    object GoToShoeTracker : DiscoverShoeTrackerDialogFragmentEvent()

    /** Emitted when the user taps the cancel button. */
    object NotNow : DiscoverShoeTrackerDialogFragmentEvent()

    /** Emitted when the user taps the close button. */
    object Close : DiscoverShoeTrackerDialogFragmentEvent()

    /** Emitted when the dialog is canceled. */
    object Canceled : DiscoverShoeTrackerDialogFragmentEvent()
}
