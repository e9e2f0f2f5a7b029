/*
 * Turns a stream of view events into view-model events sent over one relay. initialize stores the
 * provider and cache-policy holder, then subscribes to the view events, and each one is routed
 * through handleViewEvent. A view event either reloads the lists, opens one cached registered
 * event, or forwards a registration URL unchanged. Loading combines the available and registered
 * event lists into one result. It splits the joined registered events into sorted active and
 * upcoming lists and adds a completed-races flag. That result is sent between a started-loading
 * event and a completed-loading event.
 */
package com.ixmevel.callevel.virtualraces.racestab

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.virtualraces.AvailableVirtualEvent
import com.ixmevel.callevel.virtualraces.RelayVirtualEvent
import com.ixmevel.callevel.virtualraces.VirtualEvent
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.VirtualEventRegistrationStatus
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCachePolicyHolder
import com.jakewharton.rxrelay.PublishRelay
import rx.Observable
import rx.Subscription
import rx.schedulers.Schedulers

/**
 * ViewModel for a View of races
 */
class RaceEventsListViewModel : ViewModel() {
    private lateinit var virtualEventProvider: VirtualEventProvider
    private lateinit var cachePolicyHolder: VirtualRaceCachePolicyHolder
    private var viewEventsSubscription: Subscription? = null

    /**
     * A PublishRelay replays nothing, so an observer that subscribes to
     * raceEventsListViewModelEvents late misses anything sent earlier. Because the relay is handed
     * to subscribe as a plain callback, it only ever receives values and never a terminal event.
     */
    private val racesViewModelEventRelay = PublishRelay.create<RaceEventsListViewModelEvent>()
    val raceEventsListViewModelEvents: Observable<RaceEventsListViewModelEvent> = racesViewModelEventRelay.asObservable()

    fun initialize(provider: VirtualEventProvider, cachePolicyHolder: VirtualRaceCachePolicyHolder, viewEvents : Observable<RaceEventsListViewEvent>) {
        this.virtualEventProvider = provider
        this.cachePolicyHolder = cachePolicyHolder

        // Must be called before any view event arrives, as both lateinit fields are read by the
        // handlers. View events are handled on the io scheduler, from the latest stream only.
        viewEventsSubscription?.unsubscribe()
        viewEventsSubscription = viewEvents.subscribeOn(Schedulers.io()).subscribe(
                { viewEvent ->
                    handleViewEvent(viewEvent)
                },
                { throwable ->
                    LogUtil.e(TAG, throwable)
                }
        )
    }

    private fun handleViewEvent(racesViewEvent: RaceEventsListViewEvent) {
        when (racesViewEvent) {
            is ViewResumedEvent -> {
                loadVirtualEvents()
            }

            is ReloadRequested -> {
                // The cache is invalidated before the load starts, so the invalidation always
                // comes before the provider calls that loadVirtualEvents makes.
                cachePolicyHolder.userInitiatedCacheInvalidation()
                loadVirtualEvents()
            }

            is RegisteredVirtualEventClicked -> openRegisteredVirtualEvent(racesViewEvent.eventUUID)

            is AvailableVirtualEventClicked -> {
                // No provider lookup happens here; the clicked event's own fields are passed
                // straight through.
                racesViewModelEventRelay.call(
                        LoadVirtualEventRegistrationUrl(
                            registrationUrl = racesViewEvent.registrationUrl,
                            eventName = racesViewEvent.eventName,
                            externalVirtualEventUUID = racesViewEvent.externalEventUUID
                        )
                )
            }
        }
    }

    private fun openRegisteredVirtualEvent(eventUUID: String) {
        // A lookup error is logged and turned into null by onErrorReturn. That null is then logged
        // as not found and dropped by the flatMap, so a failed or missing lookup sends nothing
        // over the relay.
        virtualEventProvider.getCachedVirtualEvent(eventUUID)
                .doOnError { throwable -> LogUtil.e(TAG, "Error fetching cached event with uuid $eventUUID", throwable) }
                .onErrorReturn { null }
                .subscribeOn(Schedulers.io())
                .toObservable()
                .doOnNext { maybeVirtualEvent ->
                    if (maybeVirtualEvent == null) {
                        LogUtil.e(TAG, "Could not find cached event with uuid $eventUUID")
                    }
                }
                .flatMap { virtualEvent -> if (virtualEvent != null) Observable.just(virtualEvent) else Observable.empty<VirtualEvent>() }
                .map { event -> RegisteredVirtualEvent(event) }
                .subscribe(racesViewModelEventRelay)
    }

    /**
     * Sends an updated list of virtual event sections over the relay.
     */
    private fun loadVirtualEvents() {
        // toList gathers every emission into one list. Since onErrorReturn comes after toList, an
        // error throws away any items already received and yields an empty list, so one failing
        // source still lets the zip below produce a result.
        val availableVirtualEventsObservable = virtualEventProvider.getAvailableVirtualEvents()
                .doOnError { throwable -> LogUtil.e(TAG, "Error fetching available events", throwable) }
                .toList()
                .onErrorReturn { emptyList() }

        val registeredVirtualEventsObservable = virtualEventProvider.getVirtualEvents() //This gets our current races
                .doOnError { throwable -> LogUtil.e(TAG, "Error fetching events", throwable) }
                .filter{ event -> event.races.isNotEmpty() }
                .toList()
                .onErrorReturn { emptyList() }

        // Each side emits exactly one list, so the zip emits one VirtualEventsLoadedEvent. The
        // relay sees StartedLoadingVirtualEvents, then the loaded event, then
        // CompletedLoadingVirtualEvents. The subscription is not kept, so loads started by a
        // resume and then a reload can run at the same time.
        availableVirtualEventsObservable
                .zipWith(registeredVirtualEventsObservable, { availableList, registeredList ->
                    extractLoadEventsResult(registeredList, availableList) })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { racesViewModelEventRelay.call(StartedLoadingVirtualEvents) }
                .doOnCompleted { racesViewModelEventRelay.call(CompletedLoadingVirtualEvents) }
                .subscribe(racesViewModelEventRelay)
    }

    private fun extractLoadEventsResult(virtualEvents: List<VirtualEvent>, availableVirtualEvents: List<AvailableVirtualEvent>): RaceEventsListViewModelEvent {
        // One timestamp is read and used for both classifications, so a single load judges every
        // event against the same moment.
        val currentTime = System.currentTimeMillis()

        val activeEvents = extractActiveEvents(virtualEvents, currentTime)
        val upcomingEvents = extractUpcomingEvents(virtualEvents, currentTime)
        val completedEvents = virtualEvents.any {
            it.status == VirtualEventRegistrationStatus.COMPLETED &&
                    it.completionDate != null
        }

        // isRegistered is true when some registered event's externalEventUuid equals the available
        // event's uuid. For example, available uuid "a" matches a registered event whose
        // externalEventUuid is "a".
        val availableEvents = availableVirtualEvents.map { availableEvent ->
            val isEventRegistered = virtualEvents.any { registeredEvent ->
                registeredEvent.externalEventUuid == availableEvent.uuid
            }
            mapAvailableVirtualEvent(availableEvent, isEventRegistered)
        }

        return VirtualEventsLoadedEvent(
            availableEvents = availableEvents,
            activeEvents = activeEvents,
            upcomingEvents = upcomingEvents,
            hasCompletedRaces = completedEvents
        )
    }

    private fun mapAvailableVirtualEvent(event: AvailableVirtualEvent, isEventRegistered: Boolean): AvailableVirtualRaceEvent {
        return AvailableVirtualRaceEvent(
            eventUUID = event.uuid,
            displayName = event.name,
            logoUrl = event.logo,
            eventPrimaryColor = event.primaryColor,
            registrationStartDate = event.registrationStartDate,
            registrationEndDate = event.registrationEndDate,
            registrationUrl = event.registrationUrl,
            isRegistered = isEventRegistered
        )
    }

    /**
     * An active event is JOINED, has some race that has started (a null start counts as started)
     * and some race that has not ended (a null end counts as not ended). These can be different
     * races. For example, at now=250, races [100–200] and [300–400] make the event active. The
     * list is sorted by end date, with null end dates last.
     */
    private fun extractActiveEvents(virtualEvents: List<VirtualEvent>, currentTime: Long): List<ActiveVirtualRaceEvent> {
        return virtualEvents.asSequence()
                .filter { virtualEvent -> virtualEvent.status == VirtualEventRegistrationStatus.JOINED }
                .filter { it.races.any { race -> race.startDate?.let { startDate -> startDate < currentTime } ?: true} }
                .filter { it.races.any { race -> race.endDate?.let { endDate -> endDate > currentTime } ?: true} }
                .map { virtualEvent -> extractActiveVirtualRaceEvent(virtualEvent) }
                .sortedBy { virtualEvent -> virtualEvent.validityEndDate ?: Long.MAX_VALUE }
                .toList()
    }

    /**
     * An upcoming event needs every race to start strictly after now, and a null start fails the
     * check. No event can therefore be both active and upcoming. An event whose races have all
     * ended, or that starts exactly at now, lands in neither list.
     */
    private fun extractUpcomingEvents(virtualEvents: List<VirtualEvent>, currentTime: Long): List<UpcomingVirtualRaceEvent> {
       return virtualEvents.asSequence()
           .filter{ virtualEvent -> virtualEvent.status == VirtualEventRegistrationStatus.JOINED }
           .filter{ virtualEvent -> virtualEvent.races.all { race-> race.startDate?.let { startDate -> startDate > currentTime } ?: false} }
           .map{ virtualEvent -> extractUpcomingVirtualRaceEvent(virtualEvent)}
           .sortedBy{ virtualEvent -> virtualEvent.validityStartDate }
           .toList()
    }

    private fun extractActiveVirtualRaceEvent(virtualEvent: VirtualEvent): ActiveVirtualRaceEvent {
        return ActiveVirtualRaceEvent(
                eventUUID = virtualEvent.uuid,
                displayName = virtualEvent.subEventName,
                relayName = virtualEvent.name,
                logoUrl = virtualEvent.logo,
                eventPrimaryColor = virtualEvent.primaryColor,
                validityEndDate = virtualEvent.races.mapNotNull { race -> race.endDate }.max(),
                relayTeamName = getTeamName(virtualEvent)
        )
    }

    private fun extractUpcomingVirtualRaceEvent(virtualEvent: VirtualEvent): UpcomingVirtualRaceEvent {
        return UpcomingVirtualRaceEvent(
                eventUUID = virtualEvent.uuid,
                displayName = virtualEvent.subEventName,
                relayName = virtualEvent.name,
                logoUrl = virtualEvent.logo,
                eventPrimaryColor = virtualEvent.primaryColor,
                validityStartDate = virtualEvent.races.mapNotNull { race -> race.startDate }.min() ?: Long.MAX_VALUE,
                relayTeamName = getTeamName(virtualEvent)
        )
    }

    /**
     * A team name is only available for relay events; every other event type gets null.
     */
    private fun getTeamName(virtualEvent: VirtualEvent): String? {
        return if (virtualEvent is RelayVirtualEvent) {
            virtualEvent.teamName
        } else {
            null
        }
    }

    companion object {
        private const val TAG = "RacesTabViewModel"
    }
}
