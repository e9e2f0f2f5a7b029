package com.ixmevel.callevel.shoes.presentation.discover

/**
 * A marker class of events fired by the manager.
 */
sealed class DiscoverShoeTrackerManagerEvent {
    /** Emitted when the manager has finished. */
    object Finished : DiscoverShoeTrackerManagerEvent()
}
