/*
 * Events the activity sends to its view model: a resume signal, and the segment item that was
 * tapped.
 */
package com.ixmevel.callevel.races.ui.selectsegment

import com.ixmevel.callevel.virtualraces.racestab.selectsegment.VirtualRaceSegmentAdapter

sealed class VirtualRaceSegmentListViewEvent {
    object OnViewResumed : VirtualRaceSegmentListViewEvent()

    data class SegmentItemTapped(val item: VirtualRaceSegmentAdapter.SegmentItem) : VirtualRaceSegmentListViewEvent()
}
