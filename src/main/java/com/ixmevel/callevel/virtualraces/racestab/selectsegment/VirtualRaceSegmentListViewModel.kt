/*
 * Turns the view's events into a stream of view-model events for the list of segments in a virtual
 * race. initialize subscribes to the view events and passes each one to processViewEvent. A resume
 * reloads the segment list from the provider's registered events, and a tap looks up the tapped
 * item's cached registration so its race info can be shown. Both paths run on the io scheduler and
 * push their started, result and completed events into one shared relay, which initialize returns.
 */
package com.ixmevel.callevel.virtualraces.racestab.selectsegment

import android.annotation.SuppressLint
import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import com.ixmevel.callevel.virtualraces.model.EventRegistrationStatus
import com.ixmevel.callevel.virtualraces.model.RelayRegisteredEvent
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class VirtualRaceSegmentListViewModel : ViewModel() {

    companion object {
        private const val TAG = "VirtualRaceSegmentListViewModel"
    }

    /**
     * Each tap sends StartedProcessingSegmentListClick, then a RaceInfoRequested for a cached
     * registration only if it is a RelayRegisteredEvent, since ofType drops other types.
     * CompletedProcessingSegmentListClick follows after both completion and error, and errors are
     * only logged.
     */
    private fun handleSegmentItemTapped(
        segmentItem: VirtualRaceSegmentAdapter.SegmentItem,
        virtualEventProvider: VirtualEventProvider,
        viewModelEvents: PublishRelay<VirtualRaceSegmentListViewModelEvent>
    ) {
        virtualEventProvider
            .getCachedRegisteredEvent(segmentItem.eventUUID)
            .ofType(RelayRegisteredEvent::class.java)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { viewModelEvents.accept(VirtualRaceSegmentListViewModelEvent.StartedProcessingSegmentListClick) }
            .map {
                // Carries the race along with the registration itself, so the receiver gets both
                // without another lookup.
                VirtualRaceSegmentListViewModelEvent.RaceInfoRequested(
                    virtualRace = it.race,
                    registeredEvent = it
                )
            }
            .doAfterTerminate { viewModelEvents.accept(VirtualRaceSegmentListViewModelEvent.CompletedProcessingSegmentListClick) }
            .subscribe(
                { viewModelEvents.accept(it) },
                { LogUtil.e(TAG, "Error handling segment item tap", it) }
            )
    }

    /**
     * Keeps only the RelayRegisteredEvent registrations for this external event that are not
     * COMPLETED. A null subEventName accepts every sub-event. It turns each kept registration into
     * a SegmentItem.
     */
    private fun loadSegmentData(
        virtualEventProvider: VirtualEventProvider,
        externalEventUUID: String,
        subEventName: String?,
        viewModelEvents: PublishRelay<VirtualRaceSegmentListViewModelEvent>
    ) {
        virtualEventProvider
            .getRegisteredEvents()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { viewModelEvents.accept(VirtualRaceSegmentListViewModelEvent.StartedLoadingSegments) }
            .ofType(RelayRegisteredEvent::class.java)
            .filter { it.externalEventUuid == externalEventUUID }
            .filter { subEventName == null || it.subEventName == subEventName }
            .filter { it.status != EventRegistrationStatus.COMPLETED }
            .map { event ->
                // The segment this registration belongs to
                val segment = event.race.segments.find {
                    it.segmentUUID == event.segmentUUID
                }

                if (segment != null) {
                    VirtualRaceSegmentAdapter.SegmentItem(
                        segmentUUID = event.segmentUUID,
                        eventUUID = event.uuid,
                        teamName = event.teamName,
                        status = segment.status,
                        position = segment.position + 1,
                        distanceMeters = segment.distanceMeters
                    )
                } else {
                    throw Exception("Could not find segment with uuid ${event.segmentUUID} in event with uuid ${event.uuid}")
                }
            }
            .toList()
            .map { VirtualRaceSegmentListViewModelEvent.SegmentsLoaded(segments = it) }
            .doAfterTerminate { viewModelEvents.accept(VirtualRaceSegmentListViewModelEvent.CompletedLoadingSegments) }
            .subscribe(
                { viewModelEvents.accept(it) },
                { LogUtil.e(TAG, "Error fetching segment data", it) }
            )
    }

    private fun processViewEvent(
        viewEvent: VirtualRaceSegmentListViewEvent,
        virtualEventProvider: VirtualEventProvider,
        externalEventUUID: String,
        subEventName: String?,
        viewModelEvents: PublishRelay<VirtualRaceSegmentListViewModelEvent>
    ) {
        // Each OnViewResumed starts a fresh load, so the list is read again every time the view
        // resumes.
        when (viewEvent) {
            is VirtualRaceSegmentListViewEvent.OnViewResumed ->
                loadSegmentData(
                    virtualEventProvider = virtualEventProvider,
                    externalEventUUID = externalEventUUID,
                    subEventName = subEventName,
                    viewModelEvents = viewModelEvents
                )
            is VirtualRaceSegmentListViewEvent.SegmentItemTapped ->
                handleSegmentItemTapped(
                    segmentItem = viewEvent.item,
                    virtualEventProvider = virtualEventProvider,
                    viewModelEvents = viewModelEvents
                )
        }
    }

    /**
     * Builds the provider from the context through VirtualRaceFactory and passes it to the
     * overload below.
     */
    fun initialize(
        viewEvents: Observable<VirtualRaceSegmentListViewEvent>,
        context: Context,
        externalEventUUID: String,
        subEventName: String?
    ): Observable<VirtualRaceSegmentListViewModelEvent> {
        return initialize(viewEvents, VirtualRaceFactory.provider(context), externalEventUUID, subEventName)
    }

    @SuppressLint("CheckResult", "SyntheticAccessor")
    fun initialize(
        viewEvents: Observable<VirtualRaceSegmentListViewEvent>,
        virtualEventProvider: VirtualEventProvider,
        externalEventUUID: String,
        subEventName: String?
    ): Observable<VirtualRaceSegmentListViewModelEvent> {
        // Both handlers accept into this one relay, so load events and tap events can be
        // interleaved in the returned stream.
        val viewModelEvents = PublishRelay.create<VirtualRaceSegmentListViewModelEvent>()

        viewEvents
            .subscribe(
                {
                    processViewEvent(
                        viewEvent = it,
                        virtualEventProvider = virtualEventProvider,
                        externalEventUUID = externalEventUUID,
                        subEventName = subEventName,
                        viewModelEvents = viewModelEvents
                    )
                },
                { LogUtil.e(TAG, "Error in view-event subscription", it) }
            )

        // Events are accepted from io threads as well as from the thread that emits view events.
        // The serialized relay lets subscribers receive them one at a time.
        return viewModelEvents.serialize()
    }
}
