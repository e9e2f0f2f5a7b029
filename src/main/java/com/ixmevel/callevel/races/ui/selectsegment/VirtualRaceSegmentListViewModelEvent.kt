/*
 * Lists the events the segment-list view model sends to its view. Two carry results: the loaded
 * segment items, or the race and registration behind a tapped item. The rest mark when work begins
 * and ends.
 */
package com.ixmevel.callevel.races.ui.selectsegment

import com.ixmevel.callevel.virtualraces.racestab.selectsegment.VirtualRaceSegmentAdapter
import com.ixmevel.callevel.races.model.RegisteredEvent
import com.ixmevel.callevel.races.model.VirtualRace

/**
 * The Started and Completed objects carry no data; each pair wraps one load or one tap, and the
 * Completed event is also sent after a failure.
 */
sealed class VirtualRaceSegmentListViewModelEvent {
    data class SegmentsLoaded(val segments: List<VirtualRaceSegmentAdapter.SegmentItem>) : VirtualRaceSegmentListViewModelEvent()
    data class RaceInfoRequested(val virtualRace: VirtualRace, val registeredEvent: RegisteredEvent) : VirtualRaceSegmentListViewModelEvent()
    object StartedLoadingSegments : VirtualRaceSegmentListViewModelEvent()
    object CompletedLoadingSegments : VirtualRaceSegmentListViewModelEvent()
    object StartedProcessingSegmentListClick : VirtualRaceSegmentListViewModelEvent()
    object CompletedProcessingSegmentListClick : VirtualRaceSegmentListViewModelEvent()
}
