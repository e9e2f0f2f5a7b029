/*
 * Turns the user's virtual race registrations into the items shown on the registrations screen,
 * and turns taps on those items into navigation events. initialize subscribes to a stream of view
 * events and sends each one to handleViewEvent, which either reloads registrations from the
 * provider or resolves a clicked item. All results, progress markers and navigation requests go
 * into one PublishRelay, which initialize returns to the caller. Loading keeps only JOINED
 * registrations, splits them into active and upcoming items, and merges relay registrations that
 * share a group key into one aggregate item. Every subscription is held in one
 * CompositeDisposable, which onCleared disposes.
 */
package com.ixmevel.callevel.races.ui.registrations

import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.races.RacesFactory
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCacheManager
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCachePolicyHolder
import com.ixmevel.callevel.virtualraces.model.EventRegistrationStatus
import com.ixmevel.callevel.races.model.RegisteredEvent
import com.ixmevel.callevel.races.model.RelayRegisteredEvent
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Objects

class VirtualRaceRegistrationsViewModel : ViewModel() {
    companion object {
        private const val TAG = "VirtualRaceRegistrationsViewModel"
    }

    /**
     * Holds the view-event subscription, each load and each click handling, so they stop together
     * in onCleared; once disposed, RxJava disposes anything added later right away.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * A registration is active when it is JOINED, at least one race has started (a null start
     * counts as started) and at least one race has not ended (a null end counts as open). These
     * can be different races: at time 100, races [50–80] and [200–300] make it active.
     */
    private fun extractActiveEvents(
        registeredEvents: List<RegisteredEvent>,
        currentTime: Long
    ): List<RegisteredVirtualRaceEvent> {
        val (relayEvents, individualEvents) = registeredEvents.asSequence()
            .filter { event -> event.status == EventRegistrationStatus.JOINED }
            .filter { event -> event.races.any { race -> race.startDate == null || race.startDate < currentTime } }
            .filter { event -> event.races.any { race -> race.endDate == null || race.endDate > currentTime } }
            .toList()
            .partition { it is RelayRegisteredEvent }

        // Relay registrations with the same key become one item built from the first of them;
        // isAggregate is true only when the group holds two or more.
        val relayEventItems = relayEvents.groupBy { event -> toGroupByKey(event) }
            .map { group -> extractActiveVirtualRaceEvent(group.value.first(), group.value.size > 1) }

        val individualEventItems = individualEvents.map { event ->
            extractActiveVirtualRaceEvent(event, false)
        }

        // Items with the earliest end come first, and those with no end date at all go last: ends
        // 500, null and 300 sort as 300, 500, null.
        return (relayEventItems + individualEventItems).sortedBy { it.validityEndDate ?: Long.MAX_VALUE }
    }

    private fun extractActiveVirtualRaceEvent(
        registeredEvent: RegisteredEvent,
        isAggregate: Boolean
    )
    : RegisteredVirtualRaceEvent {
        // Registration events may have multiple races under them. The overall validity window (start and end) of the
        // event is defined by the minimum race start date and the maximum race end date.
        val eventValidityStartDate = registeredEvent.races.mapNotNull { it.startDate }.minOrNull()
        // minOrNull and maxOrNull return null when no race has that date, so an active item's
        // window may be open on either side; races ending at 80 and 300 give an end of 300.
        val eventValidityEndDate = registeredEvent.races.mapNotNull { it.endDate }.maxOrNull()

        val teamName = getDisplayTeamName(isAggregate, registeredEvent)

        return RegisteredVirtualRaceEvent(
            registeredEvent.uuid,
            registeredEvent.externalEventUuid,
            isAggregate,
            VirtualRaceValidityStatus.ACTIVE,
            registeredEvent.subEventName,
            registeredEvent.name,
            registeredEvent.logo,
            registeredEvent.primaryColor,
            eventValidityStartDate,
            eventValidityEndDate,
            teamName
        )
    }

    /**
     * Builds the single RegistrationsLoadedEvent for a load, with active items placed before
     * upcoming ones.
     */
    private fun extractLoadEventsResult(
        registeredEvents: List<RegisteredEvent>
    ): VirtualRaceRegistrationsViewModelEvent {
        // Taking one timestamp for both lists keeps them disjoint. Active needs some race with a
        // null or past start, and upcoming needs every start to be set and in the future.
        val timeNow = System.currentTimeMillis()

        // Completed or expired registrations are not listed as active or upcoming
        val hasHiddenRegistrations = registeredEvents.any { event ->
            event.status == EventRegistrationStatus.COMPLETED ||
                (event.completionDate != null && event.isExpired())
        }

        // The result keeps this order: active items, sorted by end, then upcoming items, sorted by
        // start.
        val activeEvents = extractActiveEvents(registeredEvents, timeNow)
        val upcomingEvents = extractUpcomingEvents(registeredEvents, timeNow)

        return VirtualRaceRegistrationsViewModelEvent.RegistrationsLoadedEvent(
            activeEvents + upcomingEvents,
            hasHiddenRegistrations
        )
    }

    /**
     * Upcoming means every race has a non-null start later than currentTime. A registration with
     * no races passes all() vacuously and is listed here with a start of Long.MAX_VALUE.
     */
    private fun extractUpcomingEvents(
        registeredEvents: List<RegisteredEvent>,
        currentTime: Long
    ): List<RegisteredVirtualRaceEvent> {
        val (relayEvents, individualEvents) = registeredEvents.asSequence()
            .filter { event -> event.status == EventRegistrationStatus.JOINED }
            .filter { event -> event.races.all { race -> race.startDate?.let { it > currentTime } ?: false } }
            .toList()
            .partition { it is RelayRegisteredEvent }

        val relayEventItems = relayEvents.groupBy { event -> toGroupByKey(event) }
            .map { group -> extractUpcomingVirtualRaceEvent(group.value.first(), group.value.size > 1) }

        val individualEventItems = individualEvents
            .map { event -> extractUpcomingVirtualRaceEvent(event, false) }

        // Sorted by earliest race start, ascending.
        return (relayEventItems + individualEventItems).sortedBy { it.validityStartDate }
    }

    private fun extractUpcomingVirtualRaceEvent(
        registeredEvent: RegisteredEvent,
        isAggregate: Boolean
    )
    : RegisteredVirtualRaceEvent {
        // Registration events may have multiple races under them. The overall validity window (start and end) of the
        // event is defined by the minimum race start date and the maximum race end date.
        val eventValidityStartDate = registeredEvent.races.mapNotNull { it.startDate }.minOrNull() ?: Long.MAX_VALUE
        // The end may be null when no race has an end date; the start above falls back to
        // Long.MAX_VALUE instead of null.
        val eventValidityEndDate = registeredEvent.races.mapNotNull { it.endDate }.maxOrNull()
        val teamName = getDisplayTeamName(isAggregate, registeredEvent)

        return RegisteredVirtualRaceEvent(
            registeredEvent.uuid,
            registeredEvent.externalEventUuid,
            isAggregate,
            VirtualRaceValidityStatus.UPCOMING,
            registeredEvent.subEventName,
            registeredEvent.name,
            registeredEvent.logo,
            registeredEvent.primaryColor,
            eventValidityStartDate,
            eventValidityEndDate,
            teamName
        )
    }

    /**
     * Only a lone, non-aggregate relay registration shows a team name; aggregate items and
     * individual registrations get null.
     */
    private fun getDisplayTeamName(
        isAggregate: Boolean,
        registeredEvent: RegisteredEvent
    ) = if (isAggregate || registeredEvent !is RelayRegisteredEvent) {
        null
    } else {
        registeredEvent.teamName
    }

    /**
     * Reads the cached registration by uuid on the io scheduler. A lookup error is logged here and
     * passed on to the subscriber in handleRegisteredEventClicked, which logs it again.
     */
    private fun handleIndividualEventSelected(
        eventItem: RegisteredVirtualRaceEvent,
        eventProvider: VirtualEventProvider
    ): Observable<VirtualRaceRegistrationsViewModelEvent> {
        // The selected event should exist in our cache; if it has been removed
        // (because of a stale cache or otherwise) the error is logged.
        return eventProvider.getCachedRegisteredEvent(eventItem.uuid).toSingle()
            .doOnError { LogUtil.e(TAG, "Error fetching cached event with uuid $eventItem", it) }
            .subscribeOn(Schedulers.io()).toObservable()
            .doOnNext { event ->
                event ?: LogUtil.e(TAG, "Could not find cached event with uuid $eventItem")
            }
            .map { event ->
                when {
                    // The race count picks the screen: one race opens its info page with that
                    // race, two or more open race selection, and zero opens roster event details.
                    event.races.size == 1 -> VirtualRaceRegistrationsViewModelEvent
                        .Navigation.LaunchRaceInfoPage(event, event.races.first())

                    event.races.size > 1 -> VirtualRaceRegistrationsViewModelEvent
                        .Navigation.LaunchRaceSelectionPage(event)

                    else -> VirtualRaceRegistrationsViewModelEvent
                        .Navigation.LaunchRaceRosterEventDetails(event)
                }
            }
    }

    /**
     * Resolves the relay registrations for the banner's external event with no sub-event filter.
     * It then follows the same started/completed bracketing as a list click.
     */
    private fun handleLegReminderBannerClicked(
        externalEventUUID: String,
        eventProvider: VirtualEventProvider,
        eventRelay: Relay<VirtualRaceRegistrationsViewModelEvent>
    ) {
        // doOnSubscribe sends Started before any work, and doAfterTerminate sends Completed after
        // success or error but not after disposal. Results go straight into the relay as its
        // onNext consumer, and errors are only logged, because a Relay cannot take a terminal
        // event.
        disposables.add(
            handleRelayEventSelected(externalEventUUID, null, eventProvider)
                .doOnSubscribe { eventRelay.accept(VirtualRaceRegistrationsViewModelEvent.StartedHandlingRegisteredEventClick) }
                .doAfterTerminate { eventRelay.accept(VirtualRaceRegistrationsViewModelEvent.CompletedHandlingRegisteredEventClick) }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    eventRelay,
                    { LogUtil.e(TAG, "Error handling registered event click", it) }
                )
        )
    }

    private fun handleRegisteredEventClicked(
        eventItem: RegisteredVirtualRaceEvent,
        eventProvider: VirtualEventProvider,
        eventRelay: Relay<VirtualRaceRegistrationsViewModelEvent>
    ) {

        // Aggregate items are resolved by their external event and sub-event name; all other items
        // by their own uuid from the cache.
        val eventFlowable = if (eventItem.isAggregate) {
            handleRelayEventSelected(
                eventItem.aggregateEventUUID,
                eventItem.subEventName,
                eventProvider
            )
        } else {
            handleIndividualEventSelected(eventItem, eventProvider)
        }

        // Same bracketing as the banner path, so the view receives Started and then Completed
        // around each click that finishes or fails.
        disposables.add(
            eventFlowable
                .doOnSubscribe { eventRelay.accept(VirtualRaceRegistrationsViewModelEvent.StartedHandlingRegisteredEventClick) }
                .doAfterTerminate { eventRelay.accept(VirtualRaceRegistrationsViewModelEvent.CompletedHandlingRegisteredEventClick) }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    eventRelay,
                    { LogUtil.e(TAG, "Error handling registered event click", it) }
                )
        )
    }

    /**
     * Collects every relay registration that matches the external uuid and, when subEventName is
     * not null, the sub-event name. The size of that list then picks the navigation.
     */
    private fun handleRelayEventSelected(
        externalEventUUID: String,
        subEventName: String?,
        eventProvider: VirtualEventProvider
    ): Observable<VirtualRaceRegistrationsViewModelEvent> {
        return eventProvider.getRegisteredEvents()
            .ofType(RelayRegisteredEvent::class.java)
            .filter { event -> event.externalEventUuid == externalEventUUID }
            .filter { event -> if (subEventName != null) event.subEventName == subEventName else true }
            .toList()
            .flatMapObservable { events ->
                when {
                    // Multiple events. Events will only be grouped together if they
                    // match the external ID and sub event name (if supplied).
                    events.size > 1 -> {
                        // Two or more matches open segment selection, keyed by the external uuid
                        // and the optional sub-event name rather than by a single registration.
                        Observable.just(
                            VirtualRaceRegistrationsViewModelEvent.Navigation.LaunchSegmentSelectionPage(
                                externalEventUUID,
                                subEventName
                            )
                        )
                    }

                    // Single event. This event class will only be used for relay races
                    // so it can be safely cast.
                    events.size == 1 -> {
                        // A single match opens the race info page with that registration's own
                        // race.
                        val event = events.first() as RelayRegisteredEvent
                        Observable.just(
                            VirtualRaceRegistrationsViewModelEvent.Navigation.LaunchRaceInfoPage(
                                Objects.requireNonNull(event),
                                event.race
                            )
                        )
                    }

                    // We should always have at least one event, but just in case
                    // we have no events return empty and do nothing
                    else -> Observable.empty()
                }
            }
            .doOnError { LogUtil.e(TAG, "Error fetching aggregate event info", it) }
    }

    /**
     * Sends each view event to its handler; resume and reload both start a fresh load, and each
     * call adds a new subscription.
     */
    private fun handleViewEvent(
        event: VirtualRaceRegistrationsViewEvent,
        cachePolicyHolder: VirtualRaceCachePolicyHolder,
        eventProvider: VirtualEventProvider,
        eventRelay: Relay<VirtualRaceRegistrationsViewModelEvent>
    ) {
        when (event) {

            is VirtualRaceRegistrationsViewEvent.ViewResumedEvent -> {
                loadRegisteredEvents(eventProvider, eventRelay)
            }

            is VirtualRaceRegistrationsViewEvent.ReloadRequested -> {
                // The invalidation call runs before the load is started, so the reload begins only
                // after it returns.
                cachePolicyHolder.userInitiatedCacheInvalidation()
                loadRegisteredEvents(eventProvider, eventRelay)
            }

            is VirtualRaceRegistrationsViewEvent.RegisteredEventClicked -> {
                handleRegisteredEventClicked(event.eventItem, eventProvider, eventRelay)
            }


            is VirtualRaceRegistrationsViewEvent.LegReminderBannerClicked -> {
                handleLegReminderBannerClicked(event.externalEventUUID, eventProvider, eventRelay)
            }
        }
    }

    /**
     * Provider errors are logged, then replaced by an empty list after toList. A failed load
     * therefore still emits RegistrationsLoadedEvent with no items and hasHiddenRegistrations
     * false, bracketed by the loading Started and Completed events.
     */
    private fun loadRegisteredEvents(
        eventProvider: VirtualEventProvider,
        eventRelay: Relay<VirtualRaceRegistrationsViewModelEvent>
    ) {
        disposables.add(
            eventProvider.getRegisteredEvents()
                .subscribeOn(Schedulers.io())
                .doOnError { LogUtil.e(TAG, "Error fetching events", it) }
                .toList()
                .onErrorReturn { emptyList() }
                .doOnSubscribe { eventRelay.accept(VirtualRaceRegistrationsViewModelEvent.StartedLoadingEventsAndRegistrations) }
                .doAfterTerminate { eventRelay.accept(VirtualRaceRegistrationsViewModelEvent.CompletedLoadingEventsAndRegistrations) }
                .subscribe(
                    { events -> eventRelay.accept(extractLoadEventsResult(events)) },
                    { LogUtil.e(TAG, "Error loading events", it) }
                )
        )
    }

    /**
     * Initializes the view model with the default event provider and [VirtualRaceCacheManager].
     *
     * @param context An Android Context
     * @param viewEvents Observable notifying the view model of user actions on the view which it should handle
     * @return Observable emitting events indicating view data updates and view actions that should be handled by view
     */
    fun initialize(
        context: Context,
        viewEvents: Observable<VirtualRaceRegistrationsViewEvent>
    ): Observable<VirtualRaceRegistrationsViewModelEvent> {
        // Binds the provider from RacesFactory and the VirtualRaceCacheManager object as the cache
        // policy holder.
        return this.initialize(
            RacesFactory.eventProvider(context),
            VirtualRaceCacheManager,
            viewEvents
        )
    }

    /**
     * @param provider Event provider which will be used to provide a view state
     * @param cachePolicyHolder Holder whose cache is invalidated when the user requests a reload
     * @param viewEvents Observable notifying the view model of user actions on the view which it should handle
     * @return Observable emitting events indicating view data updates and view actions that should be handled by view
     */
    fun initialize(
        provider: VirtualEventProvider,
        cachePolicyHolder: VirtualRaceCachePolicyHolder,
        viewEvents: Observable<VirtualRaceRegistrationsViewEvent>
    ): Observable<VirtualRaceRegistrationsViewModelEvent> {
        // A PublishRelay does not replay, so any event emitted before the caller subscribes to the
        // returned relay is not delivered.
        val outputEvents = PublishRelay.create<VirtualRaceRegistrationsViewModelEvent>()

        // Each view event is handled on the thread where viewEvents emits it; the loads and
        // lookups it starts move their work to the io scheduler.
        disposables.add(
            viewEvents.subscribe(
                { event -> handleViewEvent(event, cachePolicyHolder, provider, outputEvents) },
                { e -> LogUtil.e(TAG, e) }
            )
        )

        return outputEvents
    }

    override fun onCleared() {
        // Disposing first stops in-flight loads and click handling, so nothing more is pushed into
        // the output relay once the view model is cleared.
        disposables.dispose()
        super.onCleared()
    }
}
