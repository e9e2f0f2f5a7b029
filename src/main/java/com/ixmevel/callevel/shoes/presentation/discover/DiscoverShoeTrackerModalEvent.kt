package com.ixmevel.callevel.shoes.presentation.discover

import com.ixmevel.callevel.ui.modals.ModalEvent

/**
 * The buttons of [DiscoverShoeTrackerModalDialogFragment], handled by [DiscoverShoeTrackerManager].
 */
sealed class DiscoverShoeTrackerModalEvent : ModalEvent.CustomModalEvent() {
    /** The add shoes button. */
    object GoToShoeTracker : DiscoverShoeTrackerModalEvent()

    /** The cancel button. */
    object NotNow : DiscoverShoeTrackerModalEvent()

    /** The close button. */
    object Close : DiscoverShoeTrackerModalEvent()
}
