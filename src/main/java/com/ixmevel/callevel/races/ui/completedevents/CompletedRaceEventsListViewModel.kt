/*
 * Turns a stream of view events into a stream of view-model events for a list of completed race
 * events. initialize subscribes to the view events and returns a relay. A Created event loads the
 * registered events, keeps the completed or expired ones, sorts them by completion date and emits
 * them. A tap event resolves the tapped entry into a navigation event. Both flows run on the io
 * scheduler and push start, finish or error markers to the same relay around their result, and all
 * subscriptions sit in one composite that initialize clears and onCleared disposes.
 */
package com.ixmevel.callevel.races.ui.completedevents

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.model.EventRegistrationStatus
import com.ixmevel.callevel.virtualraces.model.EventType
import com.ixmevel.callevel.races.model.RegisteredEvent
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CompletedRaceEventsListViewModel : ViewModel() {
    /**
     * Holds the view-event subscription plus every load and tap subscription made since the last
     * initialize call.
     */
    private val disposables = CompositeDisposable()
    companion object {
        private const val TAG = "CompletedRaceEventsListViewModel"
    }
    /**
     * Extract completion date from a registered event:
     * use completion date if set, otherwise use the end date of the latest race
     */
    private fun extractCompletionDate(event: RegisteredEvent): Long? {
        // First check if we have a completion date for the event
        if (event.completionDate != null) {
            return event.completionDate
        } else {
            // If no completion date, check the end date of the races
            return event.races
                .filter { race -> race.endDate != null }
                .maxByOrNull { race -> race.endDate!! }
                ?.endDate
        }
    }

    /**
     * The completed date may be null: with no completion date and races ending at 10, null and 30,
     * extractCompletionDate gives 30, and with no race end dates it gives null.
     */
    private fun extractCompletedVirtualRaceEvent(event: RegisteredEvent): CompletedVirtualRaceEvent {
        return CompletedVirtualRaceEvent(
            event.uuid,
            event.subEventName,
            event.name,
            event.logo,
            extractCompletionDate(event)
        )
    }

    private fun handleCompleteRaceEventTap(
        eventUUID: String,
        eventProvider: VirtualEventProvider,
        eventRelay: Relay<CompletedRaceEventsListEvent.ViewModel>
    ) {

        // Events reach the relay in the order Started, Completed, then the navigation result,
        // because doOnSuccess runs before the subscriber's success handler. On failure the order
        // is Started then Error, and the error itself is only logged.
        disposables.add(
            eventProvider.getCachedRegisteredEvent(eventUUID)
                .toSingle()
                .flatMap<CompletedRaceEventsListEvent.ViewModel> { event ->
                    // handle in person events
                    if (event.eventType == EventType.IN_PERSON) {
                        // An in-person event without a details url throws inside flatMap, which
                        // turns into the stream's error path rather than an uncaught crash.
                        Single.just(
                            CompletedRaceEventsListEvent.ViewModel.Navigation.GoToEventDetailsWebView(
                                event.eventDetailsUrl
                                    ?: throw Exception("No event details url found in event with uuid ${event.externalEventUuid}")
                            )
                        )
                    } else {
                        // Picks the newest trip of this event: sorting by startDate descending and
                        // taking one means trips starting at 100 and 200 yield the 200 one. No
                        // matching trip makes singleOrError fail.
                        eventProvider.getCompletedVirtualRaceTrips()
                            .filter { trip -> trip.virtualEventUUID == eventUUID }
                            .sorted { lhs, rhs -> rhs.startDate.compareTo(lhs.startDate) }
                            .take(1)
                            .singleOrError()
                            .map { trip ->
                                val rawRace = event.races.firstOrNull { it.uuid == trip.virtualRaceUUID }
                                // A trip whose race uuid is not among the event's races fails the
                                // stream the same way.
                                val race = rawRace ?: throw Exception("No race found in event with uuid ${trip.virtualRaceUUID}")
                                CompletedRaceEventsListEvent.ViewModel.Navigation.GoToRaceInfo(event, race)
                            }
                    }
                }
                .subscribeOn(Schedulers.io())
                .doOnError { eventRelay.accept(CompletedRaceEventsListEvent.ViewModel.ErrorProcessingRaceInfoLaunch) }
                .doOnSubscribe { eventRelay.accept(CompletedRaceEventsListEvent.ViewModel.StartedProcessingRaceInfoLaunch) }
                .doOnSuccess { eventRelay.accept(CompletedRaceEventsListEvent.ViewModel.CompletedProcessingRaceInfoLaunch) }
                .subscribe(
                    { result -> eventRelay.accept(result) },
                    { error -> LogUtil.e(TAG, "Error handling race event tap", error) }
                )
        )
    }

    /**
     * Each Created event starts a further load and each tap a further lookup, and none of them
     * cancels an earlier one.
     */
    private fun processViewEvent(
        viewEvent: CompletedRaceEventsListEvent.View,
        eventProvider: VirtualEventProvider,
        eventRelay: Relay<CompletedRaceEventsListEvent.ViewModel>
    ) {
        when (viewEvent) {
            is CompletedRaceEventsListEvent.View.Created -> {
                // Start loading data when the view is created
                startLoadingData(eventProvider, eventRelay)
            }
            is CompletedRaceEventsListEvent.View.CompletedRaceEventTapped -> {
                handleCompleteRaceEventTap(viewEvent.eventUUID, eventProvider, eventRelay)
            }
        }
    }

    private fun startLoadingData(
        eventProvider: VirtualEventProvider,
        eventRelay: Relay<CompletedRaceEventsListEvent.ViewModel>
    ) {
        // doOnSubscribe sits above subscribeOn, so StartedLoadingCompletedEvents is emitted on the
        // thread that handled the Created event, before the work moves to io.
        disposables.add(
            eventProvider.getRegisteredEvents()
                .doOnSubscribe { eventRelay.accept(CompletedRaceEventsListEvent.ViewModel.StartedLoadingCompletedEvents) }
                .subscribeOn(Schedulers.io())
                .filter { event ->
                    event.status == EventRegistrationStatus.COMPLETED ||
                    (event.completionDate != null && event.isExpired)
                }
                .map { event -> extractCompletedVirtualRaceEvent(event) }
                .sorted { lhs, rhs ->
                    // Sort events by completion date (newest first), events without a date last
                    when {
                        // Newest first with undated entries last, so dates 5, null and 9 sort as
                        // 9, 5, null.
                        lhs.completedDate != null && rhs.completedDate != null ->
                            rhs.completedDate!!.compareTo(lhs.completedDate!!)
                        lhs.completedDate == null && rhs.completedDate == null -> 0
                        lhs.completedDate == null -> 1
                        else -> -1
                    }
                }
                .toList()
                .doOnError { 
                    // Since onErrorReturn follows, a failure still emits LoadedCompletedEvents
                    // with an empty list, and doAfterTerminate then emits
                    // CompletedLoadingCompletedEvents after it in either case.
                    LogUtil.e(TAG, "Error loading completed virtual events")
                }
                .onErrorReturn { emptyList() }
                .map { completedEvents -> 
                    CompletedRaceEventsListEvent.ViewModel.LoadedCompletedEvents(completedEvents) 
                }
                .doAfterTerminate { eventRelay.accept(CompletedRaceEventsListEvent.ViewModel.CompletedLoadingCompletedEvents) }
                .subscribe(eventRelay)
        )
    }

    fun initialize(
        eventProvider: VirtualEventProvider,
        viewEvents: Observable<CompletedRaceEventsListEvent.View>
    ): Observable<CompletedRaceEventsListEvent.ViewModel> {
        // Serialized because the load and tap flows accept from io threads concurrently.
        // PublishRelay keeps no past values, so only events accepted after the caller subscribes
        // reach it.
        val eventRelay = PublishRelay.create<CompletedRaceEventsListEvent.ViewModel>().toSerialized()
        // A new call replaces the subscriptions made for the previous caller.
        disposables.clear()

        // Subscribe to view events
        disposables.add(
            viewEvents.subscribe(
                { viewEvent -> processViewEvent(viewEvent, eventProvider, eventRelay) },
                { error -> LogUtil.e(TAG, "Error in view event subscription", error) }
            )
        )
        
        return eventRelay
    }

    override fun onCleared() {
        // Disposing rather than clearing also makes the composite dispose at once any subscription
        // added afterwards.
        disposables.dispose()
        super.onCleared()
    }
}
