package com.ixmevel.callevel.races.ui.postactivity

import android.os.Build

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx.Permission
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.races.RacesFactory
import com.ixmevel.callevel.races.RacesModule
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.VirtualRaceValidator
import com.ixmevel.callevel.trips.model.StatusUpdate
import com.ixmevel.callevel.database.managers.StatusUpdateProvider
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.permissions.PermissionsManager
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * ViewModel for the Virtual Race Celebration screen.
 */
class VirtualRaceCelebrationViewModel : ViewModel() {

    /**
     * Initialize the viewEvents listener and return an [Observable] for view model events.
     *
     * @param viewEvents [Observable] of UI events from the view.
     * @param virtualEventUUID UUID of the virtual event.
     * @param virtualRaceUUID UUID of the virtual race.
     * @param tripUUID UUID of the trip.
     * @return [Observable] of view model events for the view to consume.
     */
    fun initialize(
        viewEvents: Observable<VirtualRaceCelebrationViewEvent>,
        virtualEventUUID: String,
        virtualRaceUUID: String,
        tripUUID: String,
        eventProvider: VirtualEventProvider,
        statusUpdateProvider: StatusUpdateProvider,
        permissionsFacilitator: PermissionsFacilitatorRx,
        tripProvider: VRCelebrationTripProvider,
        uriPathChecker: UriPathChecker,
        raceValidator: VirtualRaceValidator
    ): Observable<VirtualRaceCelebrationViewModelEvent> {
        // PublishRelay does not replay, so the view must subscribe to the returned Observable
        // before it emits VirtualRaceCelebrationViewCreated, or the loading events are lost.
        val eventRelay: Relay<VirtualRaceCelebrationViewModelEvent> =
            PublishRelay.create<VirtualRaceCelebrationViewModelEvent>().toSerialized()

        viewEvents
            .subscribe(
                { viewEvent ->
                    when (viewEvent) {
                        is VirtualRaceCelebrationViewEvent.VirtualRaceCelebrationViewCreated -> {
                            // Both loads run on their own, so their events can reach the relay in
                            // either order.
                            loadRegisteredEvent(eventProvider, virtualEventUUID, virtualRaceUUID, eventRelay)
                            loadRaceResults(tripUUID, raceValidator, tripProvider, eventRelay)
                        }

                        is VirtualRaceCelebrationViewEvent.VirtualRaceCelebrationShareCtaTapped -> {
                            // Each tap starts a new request; repeated taps are not merged.
                            handleShareRequest(
                                tripUUID = tripUUID,
                                statusUpdateProvider = statusUpdateProvider,
                                permissionsFacilitator = permissionsFacilitator,
                                tripProvider = tripProvider,
                                uriPathChecker = uriPathChecker,
                                eventRelay = eventRelay
                            )
                        }
                    }
                },
                { error ->
                    LogUtil.e(TAG, "Error in view event subscription", error)
                }
            )

        return eventRelay
    }

    /**
     * Initialize the viewEvents listener and return an [Observable] for view model events
     * with a BaseActivity.
     *
     * @param viewEvents [Observable] of UI events from the view.
     * @param eventUUID UUID of the virtual event.
     * @param virtualRaceUUID UUID of the virtual race.
     * @param tripUUID UUID of the trip.
     * @param activity The BaseActivity.
     * @return [Observable] of view model events for the view to consume.
     */
    fun <T : BaseActivity> initialize(
        viewEvents: Observable<VirtualRaceCelebrationViewEvent>,
        eventUUID: String,
        virtualRaceUUID: String,
        tripUUID: String,
        activity: T
    ): Observable<VirtualRaceCelebrationViewModelEvent> =
        initialize(
            viewEvents = viewEvents,
            virtualEventUUID = eventUUID,
            virtualRaceUUID = virtualRaceUUID,
            tripUUID = tripUUID,
            eventProvider = RacesFactory.eventProvider(activity),
            statusUpdateProvider = RacesModule.dependenciesProvider.statusUpdateProvider,
            permissionsFacilitator = PermissionsManager.newInstance(activity),
            tripProvider = TripProviderDBManagerWrapper(),
            uriPathChecker = UriPathCheckerImageUtilsWrapper(activity),
            raceValidator = RacesFactory.validator(activity)
        )

    /**
     * Load race results and emit to the data relay.
     */
    private fun loadRaceResults(
        tripUUID: String,
        validator: VirtualRaceValidator,
        tripProvider: VRCelebrationTripProvider,
        eventRelay: Relay<VirtualRaceCelebrationViewModelEvent>
    ) {
        tripProvider
            .getTrip(tripUUID)
            .subscribeOn(Schedulers.io())
            .switchIfEmpty(Single.error(Exception("Could not find trip with uuid $tripUUID")))
            .flatMap { trip ->
                validator.getRaceResultsForRaceTrip(trip)
            }
            .map { raceResults ->
                VirtualRaceCelebrationViewModelEvent.RaceResultsLoaded(
                    raceResults = raceResults
                )
            }
            .subscribe(
                { event -> eventRelay.accept(event) },
                { error ->
                    LogUtil.e(TAG, "Error fetching race results", error)
                }
            )
    }

    /**
     * Load the registered event and emit to the data relay.
     */
    private fun loadRegisteredEvent(
        eventProvider: VirtualEventProvider,
        virtualEventUUID: String,
        virtualRaceUUID: String,
        eventRelay: Relay<VirtualRaceCelebrationViewModelEvent>
    ) {
        eventProvider
            .getCachedRegisteredEvent(virtualEventUUID)
            .toObservable()
            .doOnSubscribe {
                // Because this sits above subscribeOn, the start event is accepted on the io
                // thread when the lookup is subscribed.
                eventRelay.accept(VirtualRaceCelebrationViewModelEvent.StartedLoadingVirtualEvent)
            }
            .subscribeOn(Schedulers.io())
            .flatMapSingle { virtualEvent ->
                val virtualRace = virtualEvent.races.find { it.uuid == virtualRaceUUID }

                // The race must belong to the cached event; otherwise the chain errors, and
                // neither VirtualEventFetched nor CompletedLoadingVirtualEvent is emitted.
                if (virtualRace != null) {
                    Single.just(Pair(virtualEvent, virtualRace))
                } else {
                    Single.error(Exception("Could not find race with uuid $virtualRaceUUID"))
                }
            }
            .map { (registeredEvent, virtualRace) ->
                VirtualRaceCelebrationViewModelEvent.VirtualEventFetched(
                    registeredEvent = registeredEvent,
                    virtualRace = virtualRace
                )
            }
            .doOnComplete {
                // This runs only on completion without error, after any VirtualEventFetched. If
                // the lookup completes with no item, it still fires, with no VirtualEventFetched
                // before it.
                eventRelay.accept(VirtualRaceCelebrationViewModelEvent.CompletedLoadingVirtualEvent)
            }
            .subscribe(
                { event -> eventRelay.accept(event) },
                { error ->
                    LogUtil.e(TAG, "Error loading virtual event", error)
                }
            )
    }

    /**
     * Handle a share request by checking permissions and fetching the necessary data.
     */
    private fun handleShareRequest(
        tripUUID: String,
        statusUpdateProvider: StatusUpdateProvider,
        permissionsFacilitator: PermissionsFacilitatorRx,
        tripProvider: VRCelebrationTripProvider,
        uriPathChecker: UriPathChecker,
        eventRelay: Relay<VirtualRaceCelebrationViewModelEvent>
    ) {
        // Results pass to the relay through subscribe(eventRelay), because the Relay is also a
        // Consumer.
        requestSharePermissions(permissionsFacilitator)
            .flatMap { hasPermissions ->
                if (hasPermissions) {
                    fetchShareInfo(
                        tripUUID = tripUUID,
                        statusUpdateProvider = statusUpdateProvider,
                        tripProvider = tripProvider,
                        uriPathChecker = uriPathChecker
                    )
                } else {
                    // A denial is a normal result rather than an error, so CompletedShareRequest
                    // is still emitted for it.
                    Single.just(VirtualRaceCelebrationViewModelEvent.SharePermissionsDenied)
                }
            }
            .doOnSubscribe { 
                eventRelay.accept(VirtualRaceCelebrationViewModelEvent.StartedShareRequest)
            }
            .doOnSuccess {
                // doOnSuccess runs before the subscriber, so CompletedShareRequest reaches the
                // relay before LaunchShareFlow or SharePermissionsDenied. On error it is skipped
                // and ShareRequestError is emitted instead.
                eventRelay.accept(VirtualRaceCelebrationViewModelEvent.CompletedShareRequest)
            }
            .subscribe(eventRelay) { error ->
                eventRelay.accept(
                    VirtualRaceCelebrationViewModelEvent.ShareRequestError(
                        error.message ?: "Error handling share request"
                    )
                )
            }
    }

    /**
     * Request required permissions for sharing.
     *
     * @param permissionsFacilitator The facilitator used to request permissions.
     * @return A Single that emits true if all permissions are granted, false otherwise.
     */
    private fun requestSharePermissions(permissionsFacilitator: PermissionsFacilitatorRx): Single<Boolean> {
        val permissions = getSharePermissions()
        // The permission request is subscribed on the Android main thread whatever thread the tap
        // arrives on.
        return permissionsFacilitator.requestPermissions(permissions)
            .subscribeOn(AndroidSchedulers.mainThread())
            .map { permissionsResult: Map<Permission, Boolean> ->
                permissions.all { permission ->
                    permissionsResult[permission] == true
                }
            }
    }

    /**
     * Get the permissions required for sharing based on the current Android version.
     */
    private fun getSharePermissions(): List<Permission> {
        val permissions = mutableListOf(Permission.CAMERA)
        if (isAndroid12AndBelow()) {
            // WRITE_STORAGE is requested only up to API 32; from API 33 on, only CAMERA is asked
            // for.
            permissions.add(Permission.WRITE_STORAGE)
        }
        return permissions
    }

    /**
     * Check if the current Android version is 12 or below.
     */
    private fun isAndroid12AndBelow(): Boolean {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2 // Android 12L
    }

    /**
     * Fetch the information needed for sharing.
     */
    private fun fetchShareInfo(
        tripUUID: String,
        statusUpdateProvider: StatusUpdateProvider,
        tripProvider: VRCelebrationTripProvider,
        uriPathChecker: UriPathChecker
    ): Single<VirtualRaceCelebrationViewModelEvent> {
        return tripProvider
            .getTrip(tripUUID)
            .toSingle()
            .onErrorResumeNext { error ->
                if (error is NoSuchElementException) {
                    Single.error(Exception("Could not find trip with uuid $tripUUID"))
                } else {
                    // Throwing inside onErrorResumeNext passes the error on unchanged.
                    throw error  // Re-throw non-empty errors
                }
            }
            .subscribeOn(Schedulers.io())
            .flatMap { trip ->
                Single.fromCallable {
                    // fromCallable keeps the status-update read on the io thread and turns a
                    // thrown exception into an error for the chain.
                    Pair(trip, statusUpdateProvider.getAllStatusUpdatesForTrip(trip))
                }
            }
            .map { (trip, statusUpdates) ->
                // Get the last status update if it exists and has a hero photo
                val statusUpdate = statusUpdates.lastOrNull()
                // Only the last status update is checked. If it has no hero photo, the result is
                // null even when an earlier one has one. An empty list also gives null.
                val heroStatusUpdate = if (statusUpdateHasHeroPhoto(statusUpdate, uriPathChecker)) {
                    statusUpdate
                } else {
                    null
                }
                Pair(trip, heroStatusUpdate)
            }
            .map { (trip, statusUpdate) ->
                VirtualRaceCelebrationViewModelEvent.LaunchShareFlow(trip, statusUpdate)
            }
    }

    /**
     * Check if a status update has a hero photo: a local image that exists on the device,
     * or else a photo URL.
     */
    private fun statusUpdateHasHeroPhoto(
        statusUpdate: StatusUpdate?, 
        uriPathChecker: UriPathChecker
    ): Boolean {
        // With a null status update this logs the text "null".
        val contentValues: String = statusUpdate?.getContentValues().toString()
        LogUtil.d(TAG, "Checking hero photo status for status update: $contentValues")
        // A local image decides the result alone: if its file is missing, the photo URL is not
        // consulted. The photo URL is used only when hasImageUri is false or getImageUri returns
        // null.
        if (statusUpdate?.hasImageUri() == true) {
            val localUri = statusUpdate.getImageUri()
            if (localUri != null) {
                statusUpdate.getContentValues()
                return uriPathChecker.uriExistsOnPath(localUri)
            }
        }
        // A null status update gives false here.
        return !statusUpdate?.getPhotoUrl().isNullOrEmpty()
    }

    companion object {
        private const val TAG = "VirtualRaceCelebrationViewModel"
    }
}
