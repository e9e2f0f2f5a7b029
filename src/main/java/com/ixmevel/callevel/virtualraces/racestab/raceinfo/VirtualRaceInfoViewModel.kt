/*
 * Drives the race-info screen for one race of one registered virtual event by turning view events
 * into view-model events. bindToViewEvents subscribes to the view's stream and routes each event
 * through processViewEvent, which loads race data, toggles location updates or runs the start-trip
 * flow. A load emits Loading, then Sections, then a race-mode show/hide decision, then a CTA
 * status, in that order, all through the one relay returned to the caller. Every subscription goes
 * into a shared CompositeDisposable, and onCleared disposes it.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.locale.LocaleProvider
import com.ixmevel.callevel.trips.start.StartTripController
import com.ixmevel.callevel.trips.starttrip.StartTripLocationProvider
import com.ixmevel.callevel.trips.starttrip.StartTripRequestOptions
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCachePolicyHolder
import com.ixmevel.callevel.virtualraces.model.EventRegistrationStatus
import com.ixmevel.callevel.virtualraces.model.RaceModeAudioStatus
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.RelayRegisteredEvent
import com.ixmevel.callevel.virtualraces.model.RelayVirtualRace
import com.ixmevel.callevel.virtualraces.model.VirtualRace
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegmentStatus
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * eventUUID selects the registered event and raceUUID selects the race inside it, and every lookup
 * in this class filters by these two values.
 */
class VirtualRaceInfoViewModel(
    private val eventUUID: String,
    private val raceUUID: String,
    private val startTripLocationProvider: StartTripLocationProvider,
    private val startTripController: StartTripController,
    private val activityTypeProvider: ActivityTypeProvider,
    private val virtualRaceCachePolicyHolder: VirtualRaceCachePolicyHolder,
    private val virtualEventProvider: VirtualEventProvider,
    private val localeProvider: LocaleProvider,
    private val eventLogger: EventLogger
) : ViewModel() {
    /**
     * Holds every subscription made here, including the view-event subscription, so onCleared can
     * end them together.
     */
    private val disposables = CompositeDisposable()

    companion object {
        private const val TAG = "VirtualRaceInfoViewModel"
    }

    /**
     * Subscribes to the given view events.
     * @return Observable stream of Events from the ViewModel.
     */
    fun bindToViewEvents(viewEvents: Observable<VirtualRaceInfoViewEvent>): Observable<VirtualRaceInfoViewModelEvent> {
        // A PublishRelay replays nothing, so events emitted before the caller subscribes to the
        // returned stream are lost; each call creates its own relay.
        val viewModelEvents = PublishRelay.create<VirtualRaceInfoViewModelEvent>()

        // An error on the view stream is only logged, and it terminates this subscription, so
        // later view events are no longer processed.
        disposables.add(viewEvents.subscribe({
            processViewEvent(it, viewModelEvents)
        }, {
            LogUtil.e(TAG, "Error in view event subscription", it)
        }))

        return viewModelEvents
    }

    /**
     * Emits exactly one event: DisplayRaceModeSection when race-mode audio covers the device
     * language and the runner's part is not complete, otherwise HideRaceModeSection.
     */
    private fun determineRaceModeAvailability(
        registeredEvent: RegisteredEvent,
        virtualRace: VirtualRace,
        viewModelRelay: Relay<VirtualRaceInfoViewModelEvent>
    ) {
        val raceModeAudioStatus = virtualRace.raceModeAudioStatus

        var raceModeVisibleEvent: VirtualRaceInfoViewModelEvent = VirtualRaceInfoViewModelEvent.HideRaceModeSection

        if (raceModeAudioStatus is RaceModeAudioStatus.Supported) {
            // Only the language part is compared, so a system locale of en-GB matches a supported
            // en-US, while fr-FR against a list holding only en-US keeps the section hidden.
            val isPrimaryLocaleSupported = raceModeAudioStatus.supportedLocales
                .any { supportedLocale -> supportedLocale.language == localeProvider.getSystemLocale().language }

            if (isPrimaryLocaleSupported) {
                if (virtualRace is RelayVirtualRace) {
                    // For relays, visibility depends on the segment matching the registration's
                    // segmentUUID, not on the overall registration status.
                    val relayRegisteredEvent = registeredEvent as? RelayRegisteredEvent
                    val segmentUUID = relayRegisteredEvent?.segmentUUID
                    val segmentIsNotComplete = virtualRace.segments.any { it.segmentUUID == segmentUUID && it.status != VirtualRaceSegmentStatus.COMPLETED }

                    if (segmentIsNotComplete) {
                        raceModeVisibleEvent = VirtualRaceInfoViewModelEvent.DisplayRaceModeSection(registeredEvent, virtualRace, segmentUUID, localeProvider.getSystemLocale())
                    }
                } else {
                    // Non-relay races hide the section once the whole registration is COMPLETED.
                    if (registeredEvent.status != EventRegistrationStatus.COMPLETED) {
                        raceModeVisibleEvent = VirtualRaceInfoViewModelEvent.DisplayRaceModeSection(registeredEvent, virtualRace, null, localeProvider.getSystemLocale())
                    }
                }
            }
        }

        viewModelRelay.accept(raceModeVisibleEvent)
    }

    /**
     * The when branches are checked in order, so a race that has not started yet shows as upcoming
     * even if the registration is already completed.
     */
    private fun fetchCtaStatus(registeredEvent: RegisteredEvent, virtualRace: VirtualRace, viewModelRelay: Relay<VirtualRaceInfoViewModelEvent>) {
        val startDate = virtualRace.startDate
        val ctaStatus: VirtualRaceInfoCtaStatus = when {
            // Example: a startDate one hour after now gives VirtualRaceCtaUpcoming(startDate),
            // while a null or past startDate falls through to the completion checks.
            startDate != null &&
                    startDate > System.currentTimeMillis() -> VirtualRaceCtaUpcoming(startDate)
            // For a relay registration, isOwnSegmentComplete() alone can also select the complete
            // state, which carries virtualRace.resultsUrl; anything else counts as active.
            registeredEvent.status == EventRegistrationStatus.COMPLETED ||
                    (registeredEvent is RelayRegisteredEvent && registeredEvent.isOwnSegmentComplete()) ->
                VirtualRaceCtaComplete(virtualRace.resultsUrl)
            else -> VirtualRaceCtaActive
        }

        viewModelRelay.accept(VirtualRaceInfoViewModelEvent.SetCtaStatus(ctaStatus, registeredEvent, virtualRace))
    }

    private fun getRaceInfo(viewModelRelay: Relay<VirtualRaceInfoViewModelEvent>, logEvent: Boolean) {
        // Loading is emitted synchronously on the caller's thread, before the fetch starts.
        viewModelRelay.accept(VirtualRaceInfoViewModelEvent.Loading)
        // Takes the first registered event whose uuid equals eventUUID; if none matches, or that
        // event has no race with raceUUID, the Maybe completes empty and nothing follows Loading.
        disposables.add(virtualEventProvider.getRegisteredEvents()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .filter { registeredEvent -> registeredEvent.uuid == eventUUID }
            .firstElement()
            .flatMap { registeredEvent ->
                val virtualRace = getVirtualRace(registeredEvent)
                if (virtualRace != null) {
                    Maybe.just(Pair(registeredEvent, virtualRace))
                } else {
                    Maybe.empty<Pair<RegisteredEvent, VirtualRace>>()
                }
            }
            .doOnSuccess { if (logEvent) logViewEvent(it.first, it.second) }
            .subscribe({ (registeredEvent, virtualRace) ->
                viewModelRelay.accept(VirtualRaceInfoViewModelEvent.Sections(registeredEvent, virtualRace))
                // Runs after Sections and before the CTA status; all three events are accepted on
                // an io thread because observeOn uses Schedulers.io().
                determineRaceModeAvailability(registeredEvent, virtualRace, viewModelRelay)
                fetchCtaStatus(registeredEvent, virtualRace, viewModelRelay)
            }, {
                // Errors are only logged, so no further event follows Loading.
                LogUtil.e(TAG, "Error fetching race info", it)
            }))
    }

    /**
     * Looks the registration up directly by eventUUID, whereas getRaceInfo filters
     * getRegisteredEvents(); the start-now and start-trip flows use this lookup.
     */
    private fun getRegisteredEvent(): Maybe<RegisteredEvent> {
        return virtualEventProvider.getCachedRegisteredEvent(eventUUID)
    }

    private fun getVirtualRace(event: RegisteredEvent): VirtualRace? {
        // Returns null when the event holds no race with raceUUID, and each caller then emits
        // nothing for the race.
        return event.races.firstOrNull { it.uuid == raceUUID }
    }

    /**
     * Either asks the view to confirm the trip or reports an ineligible activity type; if the race
     * is missing on the eligible path, nothing is emitted. Results are delivered on the main
     * thread.
     */
    private fun handleStartNowRequest(viewModelRelay: Relay<VirtualRaceInfoViewModelEvent>) {
        disposables.add(getRegisteredEvent()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ registeredEvent ->
                if (registeredEvent.isActivityTypeEligible(activityTypeProvider.getActivityType())) {
                    getVirtualRace(registeredEvent)
                        ?.let { virtualRace ->
                            viewModelRelay.accept(VirtualRaceInfoViewModelEvent.StartTripConfirmationRequired(registeredEvent, virtualRace))
                        }
                } else {
                    viewModelRelay.accept(VirtualRaceInfoViewModelEvent.IneligibleActivityType)
                }
            }, {
                LogUtil.e(TAG, "Error when handling start request", it)
            }))
    }

    private fun logViewEvent(registeredEvent: RegisteredEvent, virtualRace: VirtualRace) {
        // Builds the page-view analytics event from the race and registration names and both
        // UUIDs.
        val event: EventNameAndProperties = ViewEventNameAndProperties.RaceInfoPageViewed(
            virtualRace.name,
            registeredEvent.subEventName,
            registeredEvent.name,
            registeredEvent.uuid,
            virtualRace.uuid
        )

        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun notifyLocationProviderOnViewInBackground() {
        startTripLocationProvider.unregisterForLocationUpdates()
    }

    /**
     * Pairs with notifyLocationProviderOnViewInBackground: foreground calls onViewVisible and then
     * registers, and background only unregisters, so the registration follows the view's
     * foreground state.
     */
    private fun notifyLocationProviderOnViewInForeground() {
        startTripLocationProvider.onViewVisible()
        startTripLocationProvider.registerForLocationUpdates()
    }

    private fun processViewEvent(viewEvent: VirtualRaceInfoViewEvent, viewModelRelay: Relay<VirtualRaceInfoViewModelEvent>) {
        when (viewEvent) {
            VirtualRaceInfoViewEvent.VirtualRaceInfoViewCreated -> getRaceInfo(viewModelRelay, true)
            VirtualRaceInfoViewEvent.VirtualRaceInfoViewInForeground -> notifyLocationProviderOnViewInForeground()
            VirtualRaceInfoViewEvent.VirtualRaceInfoViewInBackground -> notifyLocationProviderOnViewInBackground()
            VirtualRaceInfoViewEvent.VirtualRaceRefresh -> {
                // The cache policy holder is notified before the reload starts, and this reload
                // skips analytics logging.
                virtualRaceCachePolicyHolder.virtualRaceParticipantRegistered()
                getRaceInfo(viewModelRelay, false)
            }
            VirtualRaceInfoViewEvent.StartNowRequestReceived -> handleStartNowRequest(viewModelRelay)
            is VirtualRaceInfoViewEvent.StartTripConfirmed -> startTrip(viewModelRelay, viewEvent.supportsRaceMode)
            // Unsupported events are logged at verbose level and otherwise ignored.
            VirtualRaceInfoViewEvent.UnsupportedViewEvent -> LogUtil.v(TAG, "Received unsupported view event")
            else -> Unit
        }
    }

    /**
     * Reloads the registration and race, builds StartTripRequestOptions from the current activity
     * type, and hands the controller's result to the view as StartTripRequestResult; there is no
     * observeOn, so the result arrives on whatever thread the controller's Single emits on.
     */
    private fun startTrip(viewModelRelay: Relay<VirtualRaceInfoViewModelEvent>, supportsRaceMode: Boolean) {
        disposables.add(this
            .getRegisteredEvent()
            .subscribeOn(Schedulers.io())
            .flatMap { registeredEvent ->
                val virtualRace = getVirtualRace(registeredEvent)
                // A missing race ends the chain empty, so no trip request is made.
                if (virtualRace != null) {
                    Maybe.just(Pair(registeredEvent, virtualRace))
                } else {
                    Maybe.empty<Pair<RegisteredEvent, VirtualRace>>()
                }
            }
            .map { (registeredEvent, virtualRace) ->
                StartTripRequestOptions(
                    activityType = activityTypeProvider.getActivityType().getName(),
                    guidedWorkout = null,
                    virtualEventUUID = registeredEvent.uuid,
                    virtualRaceUUID = virtualRace.uuid,
                    virtualRaceSupportsRaceMode = supportsRaceMode
                )
            }
            .flatMapSingle { startTripOptions -> startTripController.handleStartTripRequest(startTripOptions) }
            .map { VirtualRaceInfoViewModelEvent.StartTripRequestResult(it) }
            .subscribe(viewModelRelay, {
                // Errors, including a failed request from the controller, are only logged, and the
                // view gets no StartTripRequestResult for them.
                LogUtil.e(TAG, "Error starting trip", it)
            }))
    }

    override fun onCleared() {
        // After dispose, the CompositeDisposable disposes anything added later at once, so a late
        // view event cannot start new work.
        disposables.dispose()

        super.onCleared()
    }
}
