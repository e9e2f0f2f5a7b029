/*
 * Turns a stream of view events from the registrations list into a stream of view-model events
 * that carry loading states, the list of joined races and navigation targets. Each view event is
 * sent through handleViewEvent to a loader or a click handler. Each handler subscribes to the
 * provider on the IO scheduler and pushes its results into the relay returned by initialize. Every
 * subscription goes into one CompositeDisposable, which onCleared disposes. Loaded events are
 * split into active and upcoming items, and relay events that share an external uuid and sub-event
 * name are merged into one item.
 */
package com.ixmevel.callevel.virtualraces.racestab.registrations

import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCacheManager
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCachePolicyHolder
import com.ixmevel.callevel.virtualraces.model.EventRegistrationStatus
import com.ixmevel.callevel.virtualraces.model.EventRegistrationStatus.JOINED
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.RelayRegisteredEvent
import com.ixmevel.callevel.virtualraces.racestab.registrations.VirtualRaceRegistrationsViewModelEvent.CompletedHandlingRegisteredEventClick
import com.ixmevel.callevel.virtualraces.racestab.registrations.VirtualRaceRegistrationsViewModelEvent.CompletedLoadingEventsAndRegistrations
import com.ixmevel.callevel.virtualraces.racestab.registrations.VirtualRaceRegistrationsViewModelEvent.Navigation
import com.ixmevel.callevel.virtualraces.racestab.registrations.VirtualRaceRegistrationsViewModelEvent.RegistrationsLoadedEvent
import com.ixmevel.callevel.virtualraces.racestab.registrations.VirtualRaceRegistrationsViewModelEvent.StartedHandlingRegisteredEventClick
import com.ixmevel.callevel.virtualraces.racestab.registrations.VirtualRaceRegistrationsViewModelEvent.StartedLoadingEventsAndRegistrations
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

internal class VirtualRaceRegistrationsViewModel : ViewModel() {
    /**
     * Holds the view-event subscription and every load or click subscription, so clearing the
     * ViewModel stops all of them at once.
     */
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Uses the provider built by VirtualRaceFactory and the VirtualRaceCacheManager object as the
     * cache policy holder.
     */
    fun initialize(
        context: Context,
        viewEvents: Observable<VirtualRaceRegistrationsListViewEvent>
    ): Observable<VirtualRaceRegistrationsViewModelEvent> =
        initialize(VirtualRaceFactory.provider(context), VirtualRaceCacheManager, viewEvents)

    fun initialize(
        provider: VirtualEventProvider,
        cachePolicyHolder: VirtualRaceCachePolicyHolder,
        viewEvents: Observable<VirtualRaceRegistrationsListViewEvent>
    ): Observable<VirtualRaceRegistrationsViewModelEvent> {

        // A new relay is made on each call. PublishRelay does not replay, so the caller must
        // subscribe to the returned stream before view events arrive, or it misses Started and
        // Loaded events.
        val relay = PublishRelay.create<VirtualRaceRegistrationsViewModelEvent>()

        // An error from viewEvents is logged, and the subscription ends, so later view events are
        // not handled.
        disposables.add(viewEvents
            .subscribe({
                handleViewEvent(it, cachePolicyHolder, provider, relay)
            }, {
                LogUtil.e(TAG, it)
            }))

        return relay
    }

    // ======================= Handling Events ============================== //

    private fun handleViewEvent(event: VirtualRaceRegistrationsListViewEvent, holder: VirtualRaceCachePolicyHolder, provider: VirtualEventProvider, relay: Relay<VirtualRaceRegistrationsViewModelEvent>) {
        // Any view event type not listed here is ignored.
        if (event is VirtualRaceRegistrationsListViewEvent.ViewResumedEvent) {
            loadRegisteredEvents(provider, relay)
        } else if (event is VirtualRaceRegistrationsListViewEvent.ReloadRequested) {
            // Invalidation runs before the load so that the fetch starts after the cache policy
            // has changed.
            holder.userInitiatedCacheInvalidation()
            loadRegisteredEvents(provider, relay)
        } else if (event is VirtualRaceRegistrationsListViewEvent.RegisteredEventClicked) {
            handleRegisteredEventClicked(event.eventItem, provider, relay)
        } else if (event is VirtualRaceRegistrationsListViewEvent.LegReminderBannerClicked) {
            handleLegReminderBannerClicked(event.externalEventUUID, provider, relay)
        }
    }

    private fun loadRegisteredEvents(provider: VirtualEventProvider, relay: Relay<VirtualRaceRegistrationsViewModelEvent>) {
        // The emitted order is Started, then RegistrationsLoadedEvent, then Completed. If the
        // fetch fails, the error is logged and replaced by an empty list, so the view still gets
        // an empty RegistrationsLoadedEvent with hasCompletedEvents false.
        disposables.add(
            provider.getRegisteredEvents()
                .subscribeOn(Schedulers.io())
                .doOnError { LogUtil.e(TAG, "Error fetching events", it) }
                .toList()
                .onErrorReturn { emptyList() }
                .doOnSubscribe { relay.accept(StartedLoadingEventsAndRegistrations) }
                .doAfterTerminate { relay.accept(CompletedLoadingEventsAndRegistrations) }
                .subscribe(
                    { result: List<RegisteredEvent> -> relay.accept(extractLoadEventsResult(result)) },
                    { LogUtil.e(TAG, "Error loading events", it) }
                )
        )
    }

    private fun handleRegisteredEventClicked(event: RegisteredVirtualRaceEvent, provider: VirtualEventProvider, relay: Relay<VirtualRaceRegistrationsViewModelEvent>) {

        // Aggregate items stand for several relay events, so they are resolved again from the
        // provider by external uuid and sub-event name, while single items are looked up by their
        // own uuid.
        val observable : Observable<out VirtualRaceRegistrationsViewModelEvent?> = if(event.isAggregate) {
            handleRelayEventSelected(event.aggregateEventUUID, event.subEventName, provider)
        } else {
            handleIndividualEventSelected(event, provider)
        }

        // subscribe(relay) forwards each navigation event into the relay, between the Started and
        // Completed click events.
        disposables.add(observable
            .doOnSubscribe { relay.accept(StartedHandlingRegisteredEventClick) }
            .doAfterTerminate { relay.accept(CompletedHandlingRegisteredEventClick) }
            .subscribeOn(Schedulers.io())
            .subscribe(relay) {
                LogUtil.e(TAG, "Error handling registered event click", it)
            }
        )

    }

    private fun handleLegReminderBannerClicked(externalEventUUID: String, provider: VirtualEventProvider, relay: Relay<VirtualRaceRegistrationsViewModelEvent>) {

        // A null sub-event name turns off the sub-event filter, so every relay event with this
        // external uuid is counted.
        val observable: Observable<out VirtualRaceRegistrationsViewModelEvent> = handleRelayEventSelected(externalEventUUID, null, provider)

        disposables.add(observable
            .doOnSubscribe { relay.accept(StartedHandlingRegisteredEventClick) }
            .doAfterTerminate { relay.accept(CompletedHandlingRegisteredEventClick) }
            .subscribeOn(Schedulers.io())
            .subscribe(relay) {
                LogUtil.e(TAG, "Error handling registered event click", it)
            }
        )
    }

    private fun handleIndividualEventSelected(event: RegisteredVirtualRaceEvent, provider: VirtualEventProvider): Observable<VirtualRaceRegistrationsViewModelEvent> {
        // If the cached lookup fails, the error is logged here and again by the subscriber, and no
        // navigation event is sent.
        val nextViewEvent = provider.getCachedRegisteredEvent(event.uuid).toSingle()
            .doOnError { LogUtil.e(TAG, "Error fetching cached event with uuid $event", it) }
            .subscribeOn(Schedulers.io())
            .toObservable()
            .doOnNext {
                if (it == null) {
                    LogUtil.e(TAG, "Could not find cached event with uuid $event")
                }
            }
            .map<VirtualRaceRegistrationsViewModelEvent> {
                // With one race, the info page opens for that race; with three races, the
                // selection page opens; with no races, the roster details open.
                val numOfRaces = it.races.size
                when {
                    numOfRaces == 1 -> Navigation.LaunchRaceInfoPage(it, it.races.first())
                    numOfRaces > 1 -> Navigation.LaunchRaceSelectionPage(it)
                    else -> Navigation.LaunchRaceRosterEventDetails(it)
                }
            }

        return nextViewEvent
    }

    private fun handleRelayEventSelected(externalEventUUID:String, subEventName: String?, provider: VirtualEventProvider): Observable<VirtualRaceRegistrationsViewModelEvent> {
        // After the relay events are collected, more than one match opens segment selection and
        // exactly one opens that event's race info. No match completes empty, so only the Started
        // and Completed click events reach the relay.
        return provider.getRegisteredEvents()
            .ofType(RelayRegisteredEvent::class.java)
            .filter { it.externalEventUuid == externalEventUUID }
            .filter {
                if(subEventName != null) {
                    it.subEventName == subEventName
                } else true
            }
            .toList()
            .flatMapObservable<VirtualRaceRegistrationsViewModelEvent> {
                when {
                    it.count() > 1 -> {
                        Observable.just(Navigation.LaunchSegmentSelectionPage(externalEventUUID, subEventName))
                    }
                    it.count() == 1 -> {
                        // there's only one event. We can just go to race info
                        val event = it.first()
                        Observable.just(Navigation.LaunchRaceInfoPage(event, event.race))
                    }
                    else -> {
                        Observable.empty()
                    }
                }
            }
            .doOnError { LogUtil.e(TAG, "Error fetching aggregate event info", it) }
    }

    // ======================= Preparing the View State ============================== //

    private fun extractLoadEventsResult(list: List<RegisteredEvent>): VirtualRaceRegistrationsViewModelEvent {
        // One timestamp is read so that the active and upcoming passes sort every event against
        // the same instant.
        val currentTime = System.currentTimeMillis()

        // True if any event is completed, or if it has a completion date and has expired, whatever
        // its JOINED status.
        val shouldDisplayCompletedEventsButton = list.any { it.status == EventRegistrationStatus.COMPLETED || (it.completionDate != null && it.isExpired) }
        // Active items come before upcoming items. The two sets never overlap, because upcoming
        // needs every race start set and after now, while active needs some start that is before
        // now or null.
        val eventItems = extractActiveEvents(list, currentTime) +
                         extractUpcomingEvents(list, currentTime)

        return RegistrationsLoadedEvent(
            registeredEvents = eventItems,
            hasCompletedEvents = shouldDisplayCompletedEventsButton
        )
    }
    private fun extractActiveEvents(list: List<RegisteredEvent>, currentTime: Long): List<RegisteredVirtualRaceEvent> {
        // A null start counts as started and a null end counts as not ended. The two any checks
        // may be met by different races: a race that ended yesterday plus one that starts tomorrow
        // still makes the event active.
        val mainEvents = list.asSequence()
            .filter { it.status == JOINED }
            .filter { it.races.any { race -> (race.startDate?.let { it < currentTime }) ?: true } }
            .filter { it.races.any { race -> (race.endDate?.let { it > currentTime }) ?: true } }
            .partition { it is RelayRegisteredEvent }

        // Relay events are grouped by external uuid and sub-event name. Each group becomes one
        // item built from its first member, and it is marked aggregate only if the group has more
        // than one member.
        val aggregateItems = mainEvents.first
            .groupBy { it.toGroupByKey() }
            .map { extractActiveVirtualRaceEvent(it.value.first(), it.value.count() > 1) }
        val individualItems = mainEvents.second
            .map { extractActiveVirtualRaceEvent(it, false) }

        // Items without an end date sort last, through Long.MAX_VALUE.
        return (aggregateItems + individualItems)
            .sortedBy { it.validityEndDate ?: Long.MAX_VALUE }
    }

    private fun extractActiveVirtualRaceEvent(event: RegisteredEvent, isAggregate: Boolean): RegisteredVirtualRaceEvent {
        // The start is the earliest race start and the end is the latest race end. Each is null
        // when no race has that date.
        val eventStart = event.races.mapNotNull { it.startDate }.minOrNull()
        val eventEnd = event.races.mapNotNull { it.endDate }.maxOrNull()
        val displayTeamName = getDisplayTeamName(isAggregate, event)

        return RegisteredVirtualRaceEvent(
            uuid = event.uuid,
            aggregateEventUUID = event.externalEventUuid,
            isAggregate = isAggregate,
            validityStatus = VirtualRaceValidityStatus.ACTIVE,
            subEventName = event.subEventName,
            eventName = event.name,
            eventArt = event.logo,
            primaryColor = event.primaryColor,
            validityStartDate = eventStart,
            validityEndDate = eventEnd,
            teamName = displayTeamName
        )
    }

    private fun getDisplayTeamName(isAggregate: Boolean, event: RegisteredEvent): String? {
        // A team name is shown only for a relay event that stands alone, since an aggregate item
        // covers several teams' events.
        val isSingleRelayEvent = !isAggregate && event is RelayRegisteredEvent
        return if (isSingleRelayEvent) (event as RelayRegisteredEvent).teamName else null
    }

    private fun extractUpcomingEvents(list: List<RegisteredEvent>, currentTime: Long): List<RegisteredVirtualRaceEvent> {
        // Every race must start after now, and a null start fails. Because all is true on an empty
        // list, a joined event with no races lands here and not in the active list.
        val mainEvents = list.asSequence()
            .filter { it.status == JOINED }
            .filter { it.races.all { race -> (race.startDate?.let { it > currentTime }) ?: false } }
            .partition { it is RelayRegisteredEvent }

        val aggregateItems = mainEvents.first
            .groupBy { it.toGroupByKey() }
            .map { extractUpcomingVirtualRaceEvent(it.value.first(), it.value.count() > 1) }
        val individualItems = mainEvents.second
            .map { extractUpcomingVirtualRaceEvent(it, false) }

        // validityStartDate is never null here, because the extractor falls back to
        // Long.MAX_VALUE.
        return (aggregateItems + individualItems)
            .sortedBy { it.validityStartDate }
    }

    private fun extractUpcomingVirtualRaceEvent(event: RegisteredEvent, isAggregate: Boolean): RegisteredVirtualRaceEvent {
        // The Long.MAX_VALUE fallback applies only to events with no races, because every other
        // event reaching here has all starts set.
        val eventStart = event.races.mapNotNull { it.startDate }.minOrNull() ?: Long.MAX_VALUE
        val eventEnd = event.races.mapNotNull { it.endDate }.maxOrNull()
        val displayTeamName = getDisplayTeamName(isAggregate, event)

        return RegisteredVirtualRaceEvent(
            uuid = event.uuid,
            aggregateEventUUID = event.externalEventUuid,
            isAggregate = isAggregate,
            validityStatus = VirtualRaceValidityStatus.UPCOMING,
            subEventName = event.subEventName,
            eventName = event.name,
            eventArt = event.logo,
            primaryColor = event.primaryColor,
            validityStartDate = eventStart,
            validityEndDate = eventEnd,
            teamName = displayTeamName
        )
    }

    companion object {
        private const val TAG = "VirtualRaceRegistrationsViewModel"
    }
}

/**
 * Two relay registrations with equal external uuid and sub-event name yield equal keys, and
 * groupBy relies on this to merge them.
 */
fun RegisteredEvent.toGroupByKey(): RegisteredEventsGroupByKey = RegisteredEventsGroupByKey(externalEventUuid, subEventName)
