/*
 * Turns the segment-selection screen's view events into a stream of view-model events. initialize
 * subscribes to the view events and returns a relay that carries the results. A resume runs
 * loadSegmentData, which fetches the registered events and emits the segments that match. A tapped
 * item runs handleSegmentItemTapped, which looks up the cached registration and requests race
 * info. Each operation wraps its result in a Started event before and a Completed event after.
 */
package com.ixmevel.callevel.races.ui.selectsegment

import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.races.RacesFactory
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.model.EventRegistrationStatus
import com.ixmevel.callevel.races.model.RelayRegisteredEvent
import com.ixmevel.callevel.races.ui.selectsegment.VirtualRaceSegmentListViewModelEvent.CompletedLoadingSegments
import com.ixmevel.callevel.races.ui.selectsegment.VirtualRaceSegmentListViewModelEvent.CompletedProcessingSegmentListClick
import com.ixmevel.callevel.races.ui.selectsegment.VirtualRaceSegmentListViewModelEvent.RaceInfoRequested
import com.ixmevel.callevel.races.ui.selectsegment.VirtualRaceSegmentListViewModelEvent.SegmentsLoaded
import com.ixmevel.callevel.races.ui.selectsegment.VirtualRaceSegmentListViewModelEvent.StartedLoadingSegments
import com.ixmevel.callevel.races.ui.selectsegment.VirtualRaceSegmentListViewModelEvent.StartedProcessingSegmentListClick
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class VirtualRaceSegmentListViewModel : ViewModel() {

    /**
     * Gets the provider from the context through RacesFactory, then passes it to the overload that
     * takes a provider directly.
     */
    fun initialize(
        viewEvents: Observable<VirtualRaceSegmentListViewEvent>,
        context: Context,
        externalEventUUID: String,
        subEventName: String?
    ): Observable<VirtualRaceSegmentListViewModelEvent> {
        return initialize(
            viewEvents,
            RacesFactory.eventProvider(context),
            externalEventUUID,
            subEventName
        )
    }

    fun initialize(
        viewEvents: Observable<VirtualRaceSegmentListViewEvent>,
        virtualEventProvider: VirtualEventProvider,
        externalEventUUID: String,
        subEventName: String?
    ): Observable<VirtualRaceSegmentListViewModelEvent> {
        // A PublishRelay replays nothing, so the caller only sees events sent after it subscribes
        // to the returned observable. A relay never completes or errors, so failures are logged
        // rather than forwarded.
        val eventRelay = PublishRelay.create<VirtualRaceSegmentListViewModelEvent>()

        // The arguments are captured here, so every later view event uses the same provider, event
        // UUID and sub-event name.
        viewEvents.subscribe(
            { viewEvent -> processViewEvent(viewEvent, virtualEventProvider, externalEventUUID, subEventName, eventRelay) },
            { error -> LogUtil.e(TAG, "Error in view-event subscription", error) }
        )
        return eventRelay
    }

    /**
     * Dispatches on the view event type: each OnViewResumed reloads the whole list, and each
     * SegmentItemTapped processes that one item.
     */
    private fun processViewEvent(
        viewEvent: VirtualRaceSegmentListViewEvent,
        virtualEventProvider: VirtualEventProvider,
        externalEventUUID: String,
        subEventName: String?,
        eventRelay: PublishRelay<VirtualRaceSegmentListViewModelEvent>
    ) {
        when (viewEvent) {
            is VirtualRaceSegmentListViewEvent.OnViewResumed -> {
                loadSegmentData(virtualEventProvider, externalEventUUID, subEventName, eventRelay)
            }
            is VirtualRaceSegmentListViewEvent.SegmentItemTapped -> {
                handleSegmentItemTapped(viewEvent.item, virtualEventProvider, eventRelay)
            }
        }
    }

    /**
     * Emits StartedLoadingSegments when subscribed, then one SegmentsLoaded holding every matching
     * segment (an empty list when none match), then CompletedLoadingSegments after either success
     * or failure.
     */
    private fun loadSegmentData(
        virtualEventProvider: VirtualEventProvider,
        externalEventUUID: String,
        subEventName: String?,
        eventRelay: PublishRelay<VirtualRaceSegmentListViewModelEvent>
    ) {
        // Keeps only relay registrations for this external event whose status is not COMPLETED. A
        // null subEventName accepts every sub-event; otherwise the sub-event name must match
        // exactly.
        virtualEventProvider.getRegisteredEvents()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { eventRelay.accept(StartedLoadingSegments) }
            .ofType(RelayRegisteredEvent::class.java)
            .filter { it.externalEventUuid == externalEventUUID }
            .filter { subEventName == null || it.subEventName == subEventName }
            .filter { it.status != EventRegistrationStatus.COMPLETED }
            .map { registeredEvent ->
                val segment = registeredEvent.race.segments.find { it.segmentUUID == registeredEvent.segmentUUID }
                    ?: throw Exception("Could not find segment with uuid ${registeredEvent.segmentUUID} in event with uuid ${registeredEvent.uuid}")

                // segmentNumber is one-based, so a segment at position 0 shows as 1. If a
                // registration's segment UUID is not found in its race, the map throws and the
                // whole list fails: no SegmentsLoaded is sent, and the error is logged.
                VirtualRaceSegmentAdapter.SegmentItem(
                    uuid = registeredEvent.segmentUUID,
                    eventUUID = registeredEvent.uuid,
                    title = registeredEvent.teamName,
                    status = segment.status,
                    segmentNumber = segment.position + 1,
                    distance = segment.distanceMeters
                )
            }
            .toList()
            .map { segments ->
                SegmentsLoaded(segments)
            }
            .doAfterTerminate { eventRelay.accept(CompletedLoadingSegments) }
            .subscribe(eventRelay)
        { error -> LogUtil.e(TAG, "Error fetching segment data", error) }
    }

    /**
     * Emits StartedProcessingSegmentListClick, then a RaceInfoRequested pairing the cached
     * registration's race with the registration itself, then CompletedProcessingSegmentListClick
     * once the chain ends.
     */
    private fun handleSegmentItemTapped(
        segmentItem: VirtualRaceSegmentAdapter.SegmentItem,
        eventProvider: VirtualEventProvider,
        eventRelay: PublishRelay<VirtualRaceSegmentListViewModelEvent>
    ) {

        // Looks up the registration by the item's eventUUID. If the cached event is not a
        // RelayRegisteredEvent, ofType drops it, so no RaceInfoRequested is sent.
        eventProvider.getCachedRegisteredEvent(segmentItem.eventUUID)
            .ofType(RelayRegisteredEvent::class.java)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { eventRelay.accept(StartedProcessingSegmentListClick) }
            .map { RaceInfoRequested(it.race, it) }
            .doAfterTerminate { eventRelay.accept(CompletedProcessingSegmentListClick) }
            .subscribe(eventRelay)
        { error -> LogUtil.e(TAG, "Error handling segment item tap", error) }
    }

    companion object {
        /**
         * Log tag shared by the error handlers of the view-event, loading and tap subscriptions.
         */
        private const val TAG = "VirtualRaceSegmentListViewModel"
    }
}
