/*
 * Turns a stream of races-tab view events into a stream of view model events that the screen
 * renders or navigates on. initialize subscribes to the view events and returns a new relay. Each
 * view event goes to a handler that either emits a navigation event at once or runs an Rx chain
 * against the provider on the io scheduler. That chain pushes its results, bracketed by started
 * and completed markers, into the same relay. Loading zips available and registered events, splits
 * registered ones into active and upcoming, and merges relay events with the same external uuid
 * and sub-event name into one aggregate row.
 */
package com.ixmevel.callevel.virtualraces.racestab

import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.virtualraces.AvailableVirtualEvent
import com.ixmevel.callevel.virtualraces.RelayVirtualEvent
import com.ixmevel.callevel.virtualraces.VirtualEvent
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.VirtualEventRegistrationStatus
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCacheManager
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCachePolicyHolder
import com.ixmevel.callevel.virtualraces.racestab.RaceEventsListViewEvent.AvailableVirtualEventClicked
import com.ixmevel.callevel.virtualraces.racestab.RaceEventsListViewEvent.LegReminderBannerClicked
import com.ixmevel.callevel.virtualraces.racestab.RaceEventsListViewEvent.RegisteredVirtualEventClicked
import com.ixmevel.callevel.virtualraces.racestab.RaceEventsListViewEvent.ReloadRequested
import com.ixmevel.callevel.virtualraces.racestab.RaceEventsListViewEvent.ViewResumedEvent
import com.ixmevel.callevel.virtualraces.racestab.RacesTabViewModelEvent.CompletedHandlingRegisteredEventClick
import com.ixmevel.callevel.virtualraces.racestab.RacesTabViewModelEvent.CompletedLoadingVirtualEvents
import com.ixmevel.callevel.virtualraces.racestab.RacesTabViewModelEvent.LaunchRaceInfoPage
import com.ixmevel.callevel.virtualraces.racestab.RacesTabViewModelEvent.LaunchRaceSelectionPage
import com.ixmevel.callevel.virtualraces.racestab.RacesTabViewModelEvent.LaunchSegmentSelectionPage
import com.ixmevel.callevel.virtualraces.racestab.RacesTabViewModelEvent.LoadVirtualEventRegistrationUrl
import com.ixmevel.callevel.virtualraces.racestab.RacesTabViewModelEvent.StartedHandlingRegisteredEventClick
import com.ixmevel.callevel.virtualraces.racestab.RacesTabViewModelEvent.StartedLoadingVirtualEvents
import com.ixmevel.callevel.virtualraces.racestab.RacesTabViewModelEvent.VirtualEventsLoadedEvent
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

class RacesTabViewModel : ViewModel() {

    /**
     * Holds the subscription to the view events, so onCleared and a repeated initialize can drop
     * it.
     */
    private val disposables = CompositeDisposable()

    /**
     * Builds the provider from the context and uses VirtualRaceCacheManager as the cache policy
     * holder, then delegates to the overload below.
     */
    fun initialize(context: Context, viewEvents: Observable<RaceEventsListViewEvent>): Observable<RacesTabViewModelEvent> {
        return initialize(
            provider = VirtualRaceFactory.provider(context),
            cachePolicyHolder = VirtualRaceCacheManager,
            viewEvents = viewEvents
        )
    }

    /**
     * Takes its dependencies as arguments, so a caller can pass its own provider and cache policy
     * holder.
     */
    fun initialize(
        provider: VirtualEventProvider,
        cachePolicyHolder: VirtualRaceCachePolicyHolder,
        viewEvents: Observable<RaceEventsListViewEvent>
    ): Observable<RacesTabViewModelEvent> {
        // A new relay per call, serialized because the io-thread chains and the view-event thread
        // may call accept concurrently.
        val viewModelEvents = PublishRelay.create<RacesTabViewModelEvent>().toSerialized()
        // Drops any earlier view-event subscription, so calling initialize again does not handle
        // each view event twice.
        disposables.clear()
        disposables.add(viewEvents
            .subscribe(
                { event -> handleViewEvent(event, cachePolicyHolder, provider, viewModelEvents) },
                { t -> LogUtil.e(TAG, t) }
            ))

        // A PublishRelay replays nothing, so view events handled before the caller subscribes to
        // this result emit events that are lost.
        return viewModelEvents
    }

    private fun handleViewEvent(
        viewEvent: RaceEventsListViewEvent,
        cachePolicyHolder: VirtualRaceCachePolicyHolder,
        provider: VirtualEventProvider,
        viewModelEvents: Relay<RacesTabViewModelEvent>
    ) {
        when (viewEvent) {
            is ViewResumedEvent -> {
                // On resume, events are reloaded without touching the cache policy.
                loadVirtualEvents(provider, viewModelEvents)
            }
            is ReloadRequested -> {
                // Runs before loadVirtualEvents, so any cache policy change it makes comes before
                // the fetch.
                cachePolicyHolder.userInitiatedCacheInvalidation()
                loadVirtualEvents(provider, viewModelEvents)
            }
            is AvailableVirtualEventClicked -> {
                // The click already carries the registration details, so the event is emitted
                // directly without a fetch.
                viewModelEvents.accept(
                    LoadVirtualEventRegistrationUrl(
                        registrationUrl = viewEvent.registrationUrl,
                        eventName = viewEvent.eventName,
                        externalEventUUID = viewEvent.externalEventUUID
                    )
                )
            }
            is RegisteredVirtualEventClicked -> {
                handleRegisteredEventClicked(viewEvent.eventItem, provider, viewModelEvents)
            }
            is LegReminderBannerClicked -> {
                handleLegReminderBannerClicked(viewEvent.externalEventUUID, provider, viewModelEvents)
            }
        }
    }

    private fun loadVirtualEvents(
        provider: VirtualEventProvider,
        viewModelEvents: Relay<RacesTabViewModelEvent>
    ) {
        // An error is logged and then replaced by an empty list, so a failure of one source still
        // lets the zip below emit with the other's data.
        val availableEventsData = provider.availableVirtualEvents
            .doOnError { LogUtil.e(TAG, "Error fetching available events", it) }.toList()
            .onErrorReturn { emptyList() }

        // Events without races are dropped here, so the grouping, the finished check and the
        // registration check never see them. An empty race list would also pass the all() test in
        // extractUpcomingEvents.
        val eventsData = provider.virtualEvents
            .doOnError { LogUtil.e(TAG, "Error fetching events", it) }
            .filter { event -> event.races.isNotEmpty() }
            .toList()
            .onErrorReturn { emptyList() }

        // Emits one VirtualEventsLoadedEvent once both lists arrive. The relay is the consumer, so
        // the result goes straight to the view. doOnSubscribe sits below subscribeOn, so
        // StartedLoadingVirtualEvents is accepted on the calling thread.
        // CompletedLoadingVirtualEvents follows success or error.
        availableEventsData.zipWith(eventsData, BiFunction { availableEvents: List<AvailableVirtualEvent>, events: List<VirtualEvent> ->
            extractLoadEventsResult(events, availableEvents)
        })
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { viewModelEvents.accept(StartedLoadingVirtualEvents) }
            .doAfterTerminate { viewModelEvents.accept(CompletedLoadingVirtualEvents) }
            .subscribe(viewModelEvents, { LogUtil.e(TAG, "Error loading events", it) })
    }

    private fun extractLoadEventsResult(
        events: List<VirtualEvent>,
        availableEvents: List<AvailableVirtualEvent>
    ): RacesTabViewModelEvent {
        // One timestamp shared by the active and upcoming checks, so both judge each event against
        // the same instant.
        val currentTime = System.currentTimeMillis()

        // An event counts as finished if its status is COMPLETED or if it has a completion date
        // and reports itself expired.
        val finishedEventsPresent = events.any { it.status == VirtualEventRegistrationStatus.COMPLETED || (it.completionDate != null && it.isExpired) }

        val activeEvents = extractActiveEvents(events, currentTime)
        val upcomingEvents = extractUpcomingEvents(events, currentTime)
        // Active rows come first and upcoming rows after, each list sorted on its own.
        val allRegisteredEvents = activeEvents + upcomingEvents
        // An available event is marked registered when any loaded event of any status has its uuid
        // as its external uuid.
        val mappedAvailableEvents = availableEvents.map { availableEvent ->
            val isRegistered = events.any { event -> event.externalEventUuid == availableEvent.uuid }
            mapAvailableVirtualEvent(availableEvent, isRegistered)
        }
        return VirtualEventsLoadedEvent(mappedAvailableEvents, allRegisteredEvents, finishedEventsPresent)
    }

    private fun extractActiveEvents(events: List<VirtualEvent>, currentTime: Long): List<RegisteredVirtualRaceEvent> {
        // The two any() checks may be met by different races. Example with now = 100: a race from
        // 50 to 150 qualifies, since 50 >= 100 is false and 150 <= 100 is false. A race starting
        // at 200 counts as not started. A null start or end date counts as started or unfinished.
        val (relayEvents, individualEvents) = events.asSequence()
            .filter { event -> event.status == VirtualEventRegistrationStatus.JOINED }
            .filter { event ->
                // at least one race has started (or has no start date):
                event.races.any { race -> (race.startDate?.let { raceStartDate -> raceStartDate >= currentTime }) != true }
            }
            .filter { event ->
                // and at least one race has NOT finished (or has no end date):
                event.races.any { race -> (race.endDate?.let { raceEndDate -> raceEndDate <= currentTime }) != true }
            }.partition { event ->
                event is RelayVirtualEvent
            }

        // Relay events with the same group key become one row built from the group's first member.
        // The row is flagged aggregate only when the group holds more than one event. A lone relay
        // event is treated like an individual one.
        val activeAggregateEvents = relayEvents.groupBy { event -> event.toGroupByKey() }
            .map { (_, group) ->
                extractActiveVirtualRaceEvent(group.first(), group.size > 1)
            }

        val activeIndividualEvents = individualEvents.map { extractActiveVirtualRaceEvent(it, false) }

        // Rows with no race end date get a null validity and sort last.
        return (activeAggregateEvents + activeIndividualEvents).sortedBy { it.validityDate ?: Long.MAX_VALUE }
    }

    private fun extractUpcomingEvents(events: List<VirtualEvent>, currentTime: Long): List<RegisteredVirtualRaceEvent> {
        // A race with a null start date fails this test, so such an event is never upcoming.
        val (relayEvents, individualEvents) = events.asSequence()
            .filter { event -> event.status == VirtualEventRegistrationStatus.JOINED }
            .filter { event ->
                // all the races haven't yet started:
                event.races.all { race -> (race.startDate?.let { raceStartDate -> raceStartDate > currentTime }) == true }
            }
            .partition { event ->
                event is RelayVirtualEvent
            }

        val upcomingAggregateEvents = relayEvents.groupBy { event -> event.toGroupByKey() }
            .map { (_, group) ->
                extractUpcomingVirtualRaceEvent(group.first(), group.size > 1)
            }

        val activeIndividualEvents = individualEvents.map { extractUpcomingVirtualRaceEvent(it, false) }

        // validityDate is always set here, because extractUpcomingVirtualRaceEvent falls back to
        // Long.MAX_VALUE.
        return (upcomingAggregateEvents + activeIndividualEvents).sortedBy { it.validityDate }
    }

    private fun extractActiveVirtualRaceEvent(event: VirtualEvent, isRelayEvent: Boolean): RegisteredVirtualRaceEvent {
        // The latest end date among the races, e.g. ends at 150 and 300 give 300. The value is
        // null when no race has an end date.
        val validityDate = event.races.mapNotNull { race -> race.endDate }.maxOrNull()
        val displayTeamName = getDisplayTeamName(isRelayEvent, event)
        return RegisteredVirtualRaceEvent(
            uuid = event.uuid,
            aggregateEventUUID = event.externalEventUuid,
            isAggregate = isRelayEvent,
            status = VirtualRaceValidityStatus.ACTIVE,
            subEventName = event.subEventName,
            eventName = event.name,
            primaryColor = event.primaryColor,
            logo = event.logo,
            validityDate = validityDate,
            teamName = displayTeamName
        )
    }

    private fun extractUpcomingVirtualRaceEvent(event: VirtualEvent, isRelayEvent: Boolean): RegisteredVirtualRaceEvent {
        // The earliest race start, e.g. starts at 400 and 250 give 250. Long.MAX_VALUE is used
        // when no race has a start date.
        val validityDate = event.races.mapNotNull { race -> race.startDate }.minOrNull() ?: Long.MAX_VALUE
        val displayTeamName = getDisplayTeamName(isRelayEvent, event)

        return RegisteredVirtualRaceEvent(
            uuid = event.uuid,
            aggregateEventUUID = event.externalEventUuid,
            isAggregate = isRelayEvent,
            status = VirtualRaceValidityStatus.UPCOMING,
            subEventName = event.subEventName,
            eventName = event.name,
            primaryColor = event.primaryColor,
            logo = event.logo,
            validityDate = validityDate,
            teamName = displayTeamName
        )
    }

    /**
     * A team name is shown only for a relay event displayed on its own. Aggregate rows and
     * non-relay events get null.
     */
    private fun getDisplayTeamName(isRelayEvent: Boolean, event: VirtualEvent) =
        if (!isRelayEvent && event is RelayVirtualEvent) event.teamName else null

    private fun handleRegisteredEventClicked(
        eventItem: RegisteredVirtualRaceEvent,
        provider: VirtualEventProvider,
        viewModelEvents: Relay<RacesTabViewModelEvent>
    ) {
        // Aggregate rows query the relay events again by external uuid and sub-event name. Every
        // other row, including a lone relay event, is looked up by its own uuid in the cache.
        val eventObservable = if (eventItem.isAggregate)
            handleRelayEventSelected(eventItem.aggregateEventUUID, eventItem.subEventName, provider)
        else
            handleIndividualEventSelected(eventItem, provider)

        // doOnSubscribe sits above subscribeOn here, so StartedHandlingRegisteredEventClick is
        // accepted on an io thread.
        eventObservable
            .doOnSubscribe { viewModelEvents.accept(StartedHandlingRegisteredEventClick) }
            .doAfterTerminate { viewModelEvents.accept(CompletedHandlingRegisteredEventClick) }
            .subscribeOn(Schedulers.io())
            .subscribe(viewModelEvents, { LogUtil.e(TAG, "Error handling registered event click", it) })
    }

    private fun handleLegReminderBannerClicked(
        externalEventUUID: String,
        provider: VirtualEventProvider,
        viewModelEvents: Relay<RacesTabViewModelEvent>
    ) {
        // The banner passes no sub-event name, so every relay event with that external uuid
        // matches.
        handleRelayEventSelected(externalEventUUID, null, provider)
            .doOnSubscribe { viewModelEvents.accept(StartedHandlingRegisteredEventClick) }
            .doAfterTerminate { viewModelEvents.accept(CompletedHandlingRegisteredEventClick) }
            .subscribeOn(Schedulers.io())
            .subscribe(viewModelEvents, { LogUtil.e(TAG, "Error handling registered event click", it) })
    }

    /**
     * Collects the matching relay events into a list and maps its size to at most one navigation
     * event.
     */
    private fun handleRelayEventSelected(
        externalEventUUID: String,
        subEventName: String?,
        provider: VirtualEventProvider
    ): Observable<RacesTabViewModelEvent> = provider.virtualEvents
        .ofType(RelayVirtualEvent::class.java)
        .filter { relayEvent -> relayEvent.externalEventUuid == externalEventUUID }
        .filter { relayEvent ->
            subEventName?.let { relayEvent.subEventName == subEventName } ?: true
        }
        .toList()
        .flatMapObservable<RacesTabViewModelEvent> { relayEvents ->
            when {
                // Several matching segments open the segment picker.
                relayEvents.size > 1 -> Observable.just(LaunchSegmentSelectionPage(externalEventUUID, subEventName))
                // A single match opens the info page for that relay event's one race.
                relayEvents.size == 1 -> {
                    val singleRelayEvent: RelayVirtualEvent = relayEvents.first()
                    Observable.just(LaunchRaceInfoPage(eventItem = singleRelayEvent, raceItem = singleRelayEvent.race))
                }
                else -> Observable.empty()
            }
        }.doOnError { LogUtil.e(TAG, "Error fetching aggregate event info", it) }

    /**
     * Looks up the cached event by the row's uuid. If the lookup yields nothing, toSingle fails,
     * and the error is logged here and again by the subscriber in handleRegisteredEventClicked.
     */
    private fun handleIndividualEventSelected(
        eventItem: RegisteredVirtualRaceEvent,
        provider: VirtualEventProvider
    ): Observable<RacesTabViewModelEvent> = provider.getCachedVirtualEvent(eventItem.uuid)
        .toSingle()
        .doOnError { LogUtil.e(TAG, "Error fetching cached event with uuid $eventItem", it) }
        .subscribeOn(Schedulers.io())
        .toObservable()
        .doOnNext { event ->
            if (event == null) {
                LogUtil.e(TAG, "Could not find cached event with uuid $eventItem")
            }
        }.map<RacesTabViewModelEvent> {
            // An event with exactly one race skips the race picker and opens that race's info
            // page. Any other count opens the race selection page.
            if (it.races.size == 1)
                LaunchRaceInfoPage(eventItem = it, raceItem = it.races.first())
            else
                LaunchRaceSelectionPage(eventItem = it)
        }

    /**
     * The arguments are positional, so their order must match the AvailableVirtualRaceEvent
     * constructor.
     */
    private fun mapAvailableVirtualEvent(eventItem: AvailableVirtualEvent, isRegistered: Boolean): AvailableVirtualRaceEvent {
        return AvailableVirtualRaceEvent(
            eventItem.uuid,
            eventItem.name,
            eventItem.logo,
            eventItem.primaryColor,
            eventItem.registrationStartDate,
            eventItem.registrationEndDate,
            eventItem.registrationUrl,
            isRegistered
        )
    }

    /**
     * Drops the view-event subscription when the view model is destroyed.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    companion object {
        private const val TAG = "RacesTabViewModel"
    }
}

/**
 * A null sub-event name becomes "", so relay events with a null or an empty sub-event name and the
 * same external uuid fall into one group.
 */
fun VirtualEvent.toGroupByKey(): RegisteredEventsGroupByKey {
    return RegisteredEventsGroupByKey(externalEventUuid, subEventName.orEmpty())
}
