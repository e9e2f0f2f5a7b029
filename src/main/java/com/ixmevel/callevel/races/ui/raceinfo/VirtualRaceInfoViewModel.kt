package com.ixmevel.callevel.races.ui.raceinfo

import com.ixmevel.callevel.virtualraces.racestab.raceinfo.VirtualRaceInfoViewEvent
import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.locale.LocaleProvider
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCachePolicyHolder
import com.ixmevel.callevel.races.logging.VirtualRaceTripWorkoutAnalyticsProvider
import com.ixmevel.callevel.virtualraces.model.EventRegistrationStatus
import com.ixmevel.callevel.races.model.RaceModeAudioStatus
import com.ixmevel.callevel.races.model.RegisteredEvent
import com.ixmevel.callevel.races.model.RelayRegisteredEvent
import com.ixmevel.callevel.races.model.RelayVirtualRace
import com.ixmevel.callevel.races.model.VirtualRace
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegmentStatus
import com.ixmevel.callevel.trips.start.StartTripController
import com.ixmevel.callevel.trips.starttrip.StartTripLocationProvider
import com.ixmevel.callevel.trips.starttrip.StartTripRequestOptions
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

internal class VirtualRaceInfoViewModel(
    private val eventUUID: String,
    private val raceUUID: String,
    private val startTripLocationProvider: StartTripLocationProvider,
    private val startTripController: StartTripController,
    private val activityTypeProvider: ActivityTypeProvider,
    private val virtualRaceCachePolicyHolder: VirtualRaceCachePolicyHolder,
    private val virtualEventProvider: VirtualEventProvider,
    private val localeProvider: LocaleProvider,
    private val eventLogger: EventLogger
): ViewModel() {
    private val disposables = CompositeDisposable()

    companion object {
        private const val TAG = "VirtualRaceInfoViewModel"
    }

    /**
     * Determine whether we should display the "Race Mode" section of the UI
     *
     * @param registeredEvent The [RegisteredEvent] for which we want to fetch the [virtualRace]
     * @param virtualRace The [VirtualRace] for which we want to determine the "Race Mode" availability
     * @param eventRelay The [Relay] across which we will transmit a view model event to the view
     */
    private fun determineRaceModeAvailability(registeredEvent: RegisteredEvent, virtualRace: VirtualRace, eventRelay: Relay<VirtualRaceInfoViewModelEvent>) {

        // Every path below emits exactly one race mode event, and this hide event is the default.
        var raceModeEvent: VirtualRaceInfoViewModelEvent = VirtualRaceInfoViewModelEvent.HideRaceModeSection

        val supportedLocales = (virtualRace.raceModeAudioStatus as? RaceModeAudioStatus.Supported)?.supportedLocales

        // If we don't have any race mode locale info we don't support it
        if (supportedLocales.isNullOrEmpty()) {
            eventRelay.accept(raceModeEvent)
            return
        }

        // If we support race mode audio, but not in the current device locale, it is not available
        if (!supportedLocales.any { it.language == localeProvider.systemLocale.language }) {
            eventRelay.accept(raceModeEvent)
            return
        }

        // At this point we know we support race mode audio in the current device locale
        if (virtualRace is RelayVirtualRace) {
            // Only a RelayRegisteredEvent carries the user's segment UUID
            val segmentRegisteredEvent = registeredEvent as? RelayRegisteredEvent
            // For a registered event that is not a RelayRegisteredEvent this is null, so only a
            // segment whose UUID is also null could match.
            val segmentUUID = segmentRegisteredEvent?.segmentUUID
            val userSegment = virtualRace.segments.find {
                // A completed segment hides the section even when the user is registered for it.
                it.segmentUUID == segmentUUID && it.status != VirtualRaceSegmentStatus.COMPLETED
            }

            // If the user is registered for a segment, the segment is active, and race mode audio
            // is supported, then show the race mode section
            if (userSegment != null) {
                val locale = localeProvider.systemLocale
                raceModeEvent = VirtualRaceInfoViewModelEvent.DisplayRaceModeSection(registeredEvent, virtualRace, segmentUUID, locale)
            }
        } else if (registeredEvent.status != EventRegistrationStatus.COMPLETED) {
            // For other event types, if the user hasn't already completed the event, and race mode
            // audio is supported, show the race mode section
            val locale = localeProvider.systemLocale
            raceModeEvent = VirtualRaceInfoViewModelEvent.DisplayRaceModeSection(registeredEvent, virtualRace, null, locale)
        }

        eventRelay.accept(raceModeEvent)

    }

    /**
     * Calculate the CTA state based on the provided [registeredEvent] and [virtualRace]
     *
     * @param registeredEvent The [RegisteredEvent] the [virtualRace] belongs to
     * @param virtualRace The [VirtualRace] for which we want to determine the CTA state
     * @param eventRelay The [Relay] across which we will transmit a view model event to the view
     */
    private fun fetchCtaStatus(registeredEvent: RegisteredEvent, virtualRace: VirtualRace, eventRelay: Relay<VirtualRaceInfoViewModelEvent>) {
        val raceStartDate = virtualRace.startDate

        // A null start date counts as already started. Upcoming wins over completion, so a future
        // race never shows the complete state.
        val ctaStatus = if (raceStartDate != null && raceStartDate > System.currentTimeMillis()) {
            // Race cannot be started, have upcoming state CTA
            VirtualRaceInfoCtaStatus.VirtualRaceCtaUpcoming(raceStartDate)
        } else if (registeredEvent.status != EventRegistrationStatus.COMPLETED &&
                (registeredEvent !is RelayRegisteredEvent || !registeredEvent.isOwnSegmentComplete)) {
            // Race is still in progress, user not done, have active state CTA
            VirtualRaceInfoCtaStatus.VirtualRaceCtaActive
        } else {
            // Race is in progress, but user is done, have complete state CTA
            VirtualRaceInfoCtaStatus.VirtualRaceCtaComplete(virtualRace.resultsUrl)
        }

        eventRelay.accept(VirtualRaceInfoViewModelEvent.SetCtaStatus(ctaStatus, registeredEvent, virtualRace))
    }

    /**
     * Loads the registered event and its race, then emits the sections, the "Race Mode"
     * availability and the CTA state. Optionally logs the info page view.
     */
    private fun getRaceInfo(eventRelay: Relay<VirtualRaceInfoViewModelEvent>, logInfoViewedEvent: Boolean = false) {
        eventRelay.accept(VirtualRaceInfoViewModelEvent.Loading)

        // If no registered event matches eventUUID, or it has no race with raceUUID, the Maybe
        // completes empty. The view then sees Loading and nothing after it, and no error is
        // logged.
        val disposable = virtualEventProvider
            .registeredEvents
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .filter { registeredEvent -> registeredEvent.uuid == this.eventUUID }
            .firstElement()
            .flatMap { event ->
                getVirtualRace(event)?.let { Maybe.just(Pair(event, it)) } ?: Maybe.empty()
            }
            .doOnSuccess {
                // This runs before Sections is emitted, and only for the initial load. Refreshes
                // pass false, so a page view is logged once per view creation.
                if (logInfoViewedEvent) {
                    logViewEvent(it.first, it.second)
                }
            }
            .subscribe(
                { (registeredEvent, virtualRace) ->
                    eventRelay.accept(VirtualRaceInfoViewModelEvent.Sections(registeredEvent, virtualRace))
                    // Order matters to the view: Sections first, then the race mode decision, then
                    // the CTA state.
                    determineRaceModeAvailability(registeredEvent, virtualRace, eventRelay)
                    fetchCtaStatus(registeredEvent, virtualRace, eventRelay)
                },
                { e ->
                    LogUtil.e(TAG, "Error fetching race info", e)
                }
            )

        disposables.add(disposable)
    }

    /**
     * Fetches the [RegisteredEvent] from the cache associated with [eventUUID]
     */
    private fun getRegisteredEvent(): Maybe<RegisteredEvent> {
        // Only the cached event is read. On a cache miss the Maybe is empty and nothing is
        // emitted.
        return virtualEventProvider.getCachedRegisteredEvent(eventUUID)
    }

    /**
     * Fetches the [VirtualRace] from the [registeredEvent] associated with the provided [raceUUID]
     */
    private fun getVirtualRace(registeredEvent: RegisteredEvent): VirtualRace? {
        // The first race with a matching UUID wins. Returns null when there is none.
        return registeredEvent.races.find { it.uuid == raceUUID }
    }

    /**
     * The user has requested to start a non-Race Mode trip from the Event Info fragment.
     * Determine whether the trip request can be initiated and respond with the appropriate [VirtualRaceInfoViewModelEvent]
     */
    private fun handleStartNowRequest(eventRelay: Relay<VirtualRaceInfoViewModelEvent>) {
        val disposable = getRegisteredEvent()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { registeredEvent ->

                    if (registeredEvent.isActivityTypeEligible(activityTypeProvider.getActivityType())) {
                        val virtualRace = getVirtualRace(registeredEvent)
                        // If the race is missing, the request is dropped with no event sent to the
                        // view.
                        if (virtualRace != null) {
                            eventRelay.accept(VirtualRaceInfoViewModelEvent.StartTripConfirmationRequired(registeredEvent, virtualRace))
                        }
                    } else {
                        eventRelay.accept(VirtualRaceInfoViewModelEvent.IneligibleActivityType)
                    }

                },
                { e ->
                    LogUtil.e(TAG, "Error when handling start request", e)
                }
            )

        disposables.add(disposable)
    }

    /**
     * Logs an amplitude event that represents the user viewing the info page for a given race
     */
    private fun logViewEvent(registeredEvent: RegisteredEvent, virtualRace: VirtualRace) {
        val eventNameAndProperties: EventNameAndProperties = ViewEventNameAndProperties.RaceInfoPageViewed(
            virtualRace.name,
            registeredEvent.subEventName,
            registeredEvent.name,
            registeredEvent.uuid,
            virtualRace.uuid
        )
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    /**
     * Unregisters for location updates from the [startTripLocationProvider]
     */
    private fun notifyLocationProviderOnViewInBackground() { startTripLocationProvider.unregisterForLocationUpdates() }

    /**
     * Registers for location updates from the [startTripLocationProvider]
     */
    private fun notifyLocationProviderOnViewInForeground() {
        // onViewVisible is called before registering for location updates.
        startTripLocationProvider.onViewVisible()
        startTripLocationProvider.registerForLocationUpdates()
    }

    /**
     * Routes each [VirtualRaceInfoViewEvent] to its handler
     */
    private fun processViewEvent(viewEvent: VirtualRaceInfoViewEvent, eventRelay: Relay<VirtualRaceInfoViewModelEvent>) {
        when (viewEvent) {
            is VirtualRaceInfoViewEvent.VirtualRaceInfoViewCreated -> getRaceInfo(eventRelay, logInfoViewedEvent = true)
            is VirtualRaceInfoViewEvent.VirtualRaceInfoViewInForeground -> notifyLocationProviderOnViewInForeground()
            is VirtualRaceInfoViewEvent.VirtualRaceInfoViewInBackground -> notifyLocationProviderOnViewInBackground()
            is VirtualRaceInfoViewEvent.VirtualRaceRefresh -> {
                // The cache policy holder is told before the refetch, so getRaceInfo runs after
                // it.
                virtualRaceCachePolicyHolder.virtualRaceParticipantRegistered()
                getRaceInfo(eventRelay)
            }
            is VirtualRaceInfoViewEvent.StartNowRequestReceived -> handleStartNowRequest(eventRelay)
            is VirtualRaceInfoViewEvent.StartTripConfirmed -> startTrip(eventRelay, viewEvent.supportsRaceMode)
            is VirtualRaceInfoViewEvent.UnsupportedViewEvent -> LogUtil.v(TAG, "Received unsupported view event")
        }
    }

    /**
     * Initiates a trip for the cached registered event and its race, and emits the start request result
     */
    private fun startTrip(eventRelay: Relay<VirtualRaceInfoViewModelEvent>, supportsRaceMode: Boolean) {
        // There is no observeOn here, so StartTripRequestResult reaches the relay on whatever
        // thread handleStartTripRequest signals on. An empty Maybe completes without starting a
        // trip.
        val disposable = getRegisteredEvent().subscribeOn(Schedulers.io())
            .flatMap { registeredEvent ->
                getVirtualRace(registeredEvent)?.let { Maybe.just(Pair(registeredEvent, it)) } ?: Maybe.empty()
            }
            .map { (registeredEvent, virtualRace) ->
                StartTripRequestOptions(
                    recordedActivityType = activityTypeProvider.getActivityType().name,
                    virtualEventId = registeredEvent.uuid,
                    virtualRaceId = virtualRace.uuid,
                    supportsRaceMode = supportsRaceMode,
                    workoutAnalyticsProvider = VirtualRaceTripWorkoutAnalyticsProvider()
                )
            }
            .flatMapSingle { startTripRequestOptions ->
                startTripController.handleStartTripRequest(startTripRequestOptions)
            }
            .map { result -> VirtualRaceInfoViewModelEvent.StartTripRequestResult(result) }
            .subscribe(
                eventRelay,
                { e -> LogUtil.e(TAG, "Error starting trip", e) }
            )

        disposables.add(disposable)
    }

    /**
     * Bind the [VirtualRaceInfoViewModel] to [VirtualRaceInfoViewEvent]
     *
     * @param viewEvents The stream of [VirtualRaceInfoViewEvent] coming from the view
     */
    fun bindToViewEvents(viewEvents: Observable<VirtualRaceInfoViewEvent>): Observable<VirtualRaceInfoViewModelEvent> {
        // Each bind creates its own PublishRelay, which does not replay. Anything emitted before
        // the caller subscribes to the returned stream is lost, including the synchronous Loading
        // if viewEvents emits VirtualRaceInfoViewCreated during this subscribe call.
        val eventRelay = PublishRelay.create<VirtualRaceInfoViewModelEvent>()
        // An error on viewEvents ends this subscription, so no later view events are processed.
        // Every bind adds to the shared disposables, so binding twice handles each event twice.
        disposables.add(
            viewEvents.subscribe(
                { viewEvent -> processViewEvent(viewEvent, eventRelay) },
                { e -> LogUtil.e(TAG, "Error in view event subscription", e) }
            )
        )

        return eventRelay
    }

    override fun onCleared() {
        // This disposes in-flight fetches and trip starts. Anything added to a disposed
        // CompositeDisposable is disposed at once.
        disposables.dispose()
        super.onCleared()
    }
}
