/*
 * Events the segment list screen sends to its view model: screen resumed, segment tapped.
 */
package com.ixmevel.callevel.virtualraces.racestab.selectsegment

sealed class VirtualRaceSegmentListViewEvent {

    object OnViewResumed: VirtualRaceSegmentListViewEvent()

    data class SegmentItemTapped(val item: VirtualRaceSegmentAdapter.SegmentItem): VirtualRaceSegmentListViewEvent()
}
