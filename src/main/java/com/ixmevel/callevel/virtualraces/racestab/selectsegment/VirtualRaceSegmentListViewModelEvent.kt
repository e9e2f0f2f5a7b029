/*
 * Defines the events the segment-list view model sends to its view. Two started/completed pairs
 * bracket the work, and between them come the results: SegmentsLoaded holds the list, and
 * RaceInfoRequested holds a race with its registration.
 */
package com.ixmevel.callevel.virtualraces.racestab.selectsegment

import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace

sealed class VirtualRaceSegmentListViewModelEvent {
    /* Loading segments */
    object StartedLoadingSegments: VirtualRaceSegmentListViewModelEvent()
    object CompletedLoadingSegments: VirtualRaceSegmentListViewModelEvent()
    /**
     * Holds an empty list when no open registration matches the event.
     */
    data class SegmentsLoaded(val segments: List<VirtualRaceSegmentAdapter.SegmentItem>): VirtualRaceSegmentListViewModelEvent()

    /* Processing segment list click */
    object StartedProcessingSegmentListClick: VirtualRaceSegmentListViewModelEvent()
    object CompletedProcessingSegmentListClick: VirtualRaceSegmentListViewModelEvent()
    data class RaceInfoRequested(val virtualRace: VirtualRace, val registeredEvent: RegisteredEvent): VirtualRaceSegmentListViewModelEvent()
}
