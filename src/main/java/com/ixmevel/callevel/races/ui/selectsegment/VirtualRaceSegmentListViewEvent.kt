package com.ixmevel.callevel.races.ui.selectsegment

/**
 * Events the activity sends to the view model through its viewRelay.
 */
sealed class VirtualRaceSegmentListViewEvent {
    object OnViewResumed : VirtualRaceSegmentListViewEvent()

    data class SegmentItemTapped(val item: VirtualRaceSegmentAdapter.SegmentItem) : VirtualRaceSegmentListViewEvent()
}
