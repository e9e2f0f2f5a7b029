/*
 * Drives the completed-events list by turning view events into view-model events. initialize
 * creates a PublishRelay and subscribes to the view stream. Created starts a load of registered
 * events that keeps the completed ones and the expired ones with a date, then maps and sorts them,
 * while a tap works out where to navigate. Loading and tap handling push their progress markers,
 * results and error markers into that one relay. Every subscription goes into one
 * CompositeDisposable, which onCleared disposes.
 */
package com.ixmevel.callevel.virtualraces.racestab.completedevents

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.model.EventRegistrationStatus
import com.ixmevel.callevel.virtualraces.model.EventType
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CompletedRaceEventsListViewModel: ViewModel() {
    companion object {
        private const val TAG = "CompletedRaceEventsListViewModel"
    }

    private val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    private fun extractCompletedVirtualRaceEvent(event: RegisteredEvent): CompletedVirtualRaceEvent {
        return CompletedVirtualRaceEvent(event.uuid, event.subEventName, event.name, event.logo, extractCompletionDate(event))
    }

    private fun extractCompletionDate(event: RegisteredEvent): Long? {
        // Fall back to the latest race end date when the event has no completion date
        val completionDate = if (event.completionDate != null) {
            event.completionDate
        } else {
            // Picks the race with the largest endDate and ignores races without one; for end dates
            // 100, null and 250 the result is 250, and with no dated races it is null.
            event.races.filter { it.endDate != null }.maxByOrNull { it.endDate!! }?.endDate
        }

        return completionDate
    }

    /**
     * Emits StartedProcessingRaceInfoLaunch on subscribe. On success it emits
     * CompletedProcessingRaceInfoLaunch and then the navigation event, because doOnSuccess runs
     * before the subscriber. Any failure, including the exceptions thrown below, emits
     * ErrorProcessingRaceInfoLaunch and is then only logged.
     */
    private fun handleCompleteRaceEventTap(eventUUID: String, eventProvider: VirtualEventProvider, relay: Relay<CompletedRaceEventsListEvent.ViewModel>) {
        disposables.add(
            eventProvider.getCachedRegisteredEvent(eventUUID)
                .toSingle()
                .flatMap {
                    // In-person events open their details URL; a missing URL throws inside
                    // flatMap, which becomes an error of the Single.
                    if (it.eventType == EventType.IN_PERSON) {
                        it.eventDetailsUrl
                            ?.let { url -> Single.just(CompletedRaceEventsListEvent.ViewModel.Navigation.GoToEventDetailsWebView(url) as CompletedRaceEventsListEvent.ViewModel) }
                            ?: throw Exception("No event details url found in event with uuid ${it.externalEventUuid}")
                    } else {
                        // The most recent trip for this event tells which race was completed
                        eventProvider.getCompletedVirtualRaceTrips()
                            .filter { completedRaceTrip -> completedRaceTrip.virtualEventUUID == eventUUID }
                            .sorted { completedRaceTrip1, completedRaceTrip2 -> completedRaceTrip2.startDate.compareTo(completedRaceTrip1.startDate) }
                            .take(1)
                            .singleOrError()
                            .map { tripForEvent ->
                                val race = it.races.find { race -> race.uuid == tripForEvent.virtualRaceUUID }

                                // The newest trip for this event is chosen by sorting on startDate
                                // descending. singleOrError fails when no trip matches, and a trip
                                // whose virtualRaceUUID is not among the event's races fails here.
                                if (race == null) {
                                    throw Exception("No race found in event with uuid ${tripForEvent.virtualRaceUUID}")
                                }

                                CompletedRaceEventsListEvent.ViewModel.Navigation.GoToRaceInfo(it, race) as CompletedRaceEventsListEvent.ViewModel
                            }
                    }
                }
                .subscribeOn(Schedulers.io())
                .doOnError { relay.accept(CompletedRaceEventsListEvent.ViewModel.ErrorProcessingRaceInfoLaunch) }
                .doOnSubscribe { relay.accept(CompletedRaceEventsListEvent.ViewModel.StartedProcessingRaceInfoLaunch) }
                .doOnSuccess { relay.accept(CompletedRaceEventsListEvent.ViewModel.CompletedProcessingRaceInfoLaunch) }
                .subscribe(
                    { relay.accept(it) },
                    { LogUtil.e(TAG, "Error handling race event tap", it) }
                )
        )
    }

    private fun processViewEvent(
        event: CompletedRaceEventsListEvent.View,
        eventProvider: VirtualEventProvider,
        relay: Relay<CompletedRaceEventsListEvent.ViewModel>
    ) {
        when (event) {
            is CompletedRaceEventsListEvent.View.Created -> {
                startLoadingData(eventProvider, relay)
            }
            is CompletedRaceEventsListEvent.View.CompletedRaceEventTapped -> {
                handleCompleteRaceEventTap(event.eventUUID, eventProvider, relay)
            }
        }
    }

    /**
     * Filters completed or expired-with-date events, converts and sorts them, then collects them
     * into one list. A failure is logged and replaced by an empty list, so LoadedCompletedEvents
     * is still sent, followed by CompletedLoadingCompletedEvents after termination.
     */
    private fun startLoadingData(eventProvider: VirtualEventProvider, relay: Relay<CompletedRaceEventsListEvent.ViewModel>) {
        disposables.add(
            eventProvider.getRegisteredEvents()
                .doOnSubscribe { relay.accept(CompletedRaceEventsListEvent.ViewModel.StartedLoadingCompletedEvents) }
                .subscribeOn(Schedulers.io())
                .filter { it.status == EventRegistrationStatus.COMPLETED || (it.completionDate != null && it.isExpired) }
                .map(this::extractCompletedVirtualRaceEvent)
                // Most recently completed first, events without a completion date last
                .sorted { completedEvent1, completedEvent2 ->
                    when {
                        (completedEvent1.completedDate == null || completedEvent2.completedDate == null) && completedEvent1.completedDate != null -> -1
                        // With a null first date the result is 1 against a dated event and 0
                        // against another null. When both are dated, the second is compared to the
                        // first, so dates 5 and 9 give a positive result and 9 sorts first.
                        completedEvent1.completedDate == null -> if (completedEvent2.completedDate == null) 0 else 1
                        else -> completedEvent2.completedDate!!.compareTo(completedEvent1.completedDate!!)
                    }
                }
                .toList()
                .doOnError { LogUtil.e(TAG, "Error loading completed virtual events") }
                .onErrorReturn { emptyList() }
                .map { CompletedRaceEventsListEvent.ViewModel.LoadedCompletedEvents(it) as CompletedRaceEventsListEvent.ViewModel }
                .doAfterTerminate { relay.accept(CompletedRaceEventsListEvent.ViewModel.CompletedLoadingCompletedEvents) }
                .subscribe(relay)
        )
    }

    /**
     * Each call creates a new relay. Because PublishRelay only delivers to current observers, the
     * caller must subscribe to the returned relay before the view emits Created, or the early
     * events reach no one.
     */
    fun initialize(eventProvider: VirtualEventProvider, viewEvents: Observable<CompletedRaceEventsListEvent.View>): Observable<CompletedRaceEventsListEvent.ViewModel> {
        val relay = PublishRelay.create<CompletedRaceEventsListEvent.ViewModel>()

        disposables.add(
            viewEvents.subscribe(
                { processViewEvent(it, eventProvider, relay) },
                { LogUtil.e(TAG, "Error in view event subscription", it) }
            )
        )

        return relay
    }
}
