package com.ixmevel.callevel.virtualraces.postactivity

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx
import com.ixmevel.callevel.database.managers.StatusUpdateManager
import com.ixmevel.callevel.database.managers.StatusUpdateProvider
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.model.StatusUpdate
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.permissions.PermissionsManager
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import com.ixmevel.callevel.virtualraces.VirtualRaceValidator
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Translates view events into view model events. It loads the registered event, the race and the
 * race results on creation, and runs the permission and share flow when the share button is
 * tapped.
 */
class VirtualRaceCelebrationViewModel : ViewModel() {
    companion object {
        private const val TAG = "VirtualRaceCelebrationViewModel"
    }
    /**
     * Initialize the view model and return an observable of view model events
     */
    fun <T> initialize(
        viewEvents: Observable<VirtualRaceCelebrationViewEvent>,
        eventUUID: String,
        virtualRaceUUID: String,
        tripUUID: String,
        activity: T
    ) : Observable<VirtualRaceCelebrationViewModelEvent> where T: BaseActivity {
        // This builds every dependency from the activity and delegates to the overload that takes
        // them explicitly.
        return initialize(
            viewEvents = viewEvents,
            virtualEventUUID = eventUUID,
            virtualRaceUUID = virtualRaceUUID,
            tripUUID = tripUUID,
            eventProvider = VirtualRaceFactory.provider(activity),
            statusUpdateProvider = StatusUpdateManager.getInstance(activity),
            permissionsFacilitator = PermissionsManager.newInstance(activity),
            tripProvider = TripProviderDBManagerWrapper(activity),
            uriPathChecker = UriPathCheckerImageUtilsWrapper(activity),
            raceValidator = VirtualRaceFactory.validator(activity)
        )
    }

    /**
     * Ask the user for the camera and storage permissions (via PermissionsFacilitatorRx).
     * If all are granted, hand back LaunchShareFlow, otherwise hand back
     * SharePermissionsDenied and let the view decide if it wants to show a dialog about how
     * sharing will not work.
     */
    private fun handleShareRequest(
        tripUUID: String,
        statusUpdateProvider: StatusUpdateProvider,
        permissionsFacilitator: PermissionsFacilitatorRx,
        tripProvider: VRCelebrationTripProvider,
        uriPathChecker: UriPathChecker,
        eventRelay: Relay<VirtualRaceCelebrationViewModelEvent>
    ) {
        requestSharePermissions(permissionsFacilitator).flatMap { permissionsResult ->
            if (permissionsResult) {
                // Permissions have been granted - proceed with sharing
                fetchShareInfo(
                    tripUUID = tripUUID,
                    statusUpdateProvider = statusUpdateProvider,
                    tripProvider = tripProvider,
                    uriPathChecker = uriPathChecker
                )
            } else {
                // Permissions were rejected by user, do not proceed with sharing -- bring the
                // user back to where they were.
                Single.just<VirtualRaceCelebrationViewModelEvent>(
                    VirtualRaceCelebrationViewModelEvent.SharePermissionsDenied
                )
            }
        }
            .doOnSubscribe {
                // Emission order is StartedShareRequest, then CompletedShareRequest (from
                // doOnSuccess, which sits upstream of the subscriber), then the result event. On
                // error, CompletedShareRequest is skipped and only ShareRequestError follows.
                eventRelay.accept(VirtualRaceCelebrationViewModelEvent.StartedShareRequest)
            }
            .doOnSuccess {
                eventRelay.accept(VirtualRaceCelebrationViewModelEvent.CompletedShareRequest)
            }
            .subscribe(
                { viewModelEvent ->
                    eventRelay.accept(viewModelEvent)
                },
                { error ->
                    eventRelay.accept(
                        VirtualRaceCelebrationViewModelEvent.ShareRequestError(
                            error.message ?: "Error handling share request"
                        )
                    )
                }
            )
    }

    /**
     * 1. Fetch the Trip from the DB
     * 2. Attempt to fetch the latest status update associated with that Trip
     * 3. Hand back the LaunchShareFlow event as it is for the view to handle.
     * If the latest status update has no hero photo, pass only the trip from step 1 back to lead
     * the user to sharing the Trip info without hero photo.
     */
    private fun fetchShareInfo(
        tripUUID: String,
        statusUpdateProvider: StatusUpdateProvider,
        tripProvider: VRCelebrationTripProvider,
        uriPathChecker: UriPathChecker,
    ) : Single<VirtualRaceCelebrationViewModelEvent> {
        // An empty trip lookup makes toSingle fail with NoSuchElementException. That is replaced
        // by a message naming the uuid, which becomes the ShareRequestError text. Any other error
        // is rethrown unchanged.
        return tripProvider.getTrip(tripUUID).toSingle()
            .onErrorResumeNext { error ->
                if (error is NoSuchElementException) {
                    return@onErrorResumeNext Single.error<Trip>(
                        Exception("Could not find trip with uuid $tripUUID")
                    )
                } else {
                    throw error
                }
            }
            .subscribeOn(Schedulers.io())
            .flatMap { tripResult ->
                Single.fromCallable {
                    // fromCallable defers the status update query until subscription and turns
                    // anything it throws into an error of this Single.
                    Pair(
                        tripResult,
                        statusUpdateProvider.getAllStatusUpdatesForTrip(tripResult)
                    )
                }
            }
            .map { tripStatusUpdatesPair ->
                val latestUpdate = tripStatusUpdatesPair.second.lastOrNull()
                // The last element of the list is taken as the latest update. An empty list gives
                // null, which counts as having no hero photo.
                if (latestUpdate.statusUpdateHasHeroPhoto(uriPathChecker)) {
                    // There is a status update and it does have a hero photo in storage
                    Pair(tripStatusUpdatesPair.first, latestUpdate)
                } else {
                    // There either is no status update or it does not have a hero photo
                    Pair(tripStatusUpdatesPair.first, null)
                }
            }
            .map { tripStatusUpdatePair ->
                // Without a status update carrying a hero photo, only the trip is passed along
                // to the LaunchShareFlow event.
                VirtualRaceCelebrationViewModelEvent.LaunchShareFlow(
                    trip = tripStatusUpdatePair.first,
                    statusUpdate = tripStatusUpdatePair.second
                )
            }
    }

    /**
     * Fetch the trip with the given trip UUID from the DB and load the race results for it.
     */
    @SuppressLint("CheckResult")
    private fun loadRaceResults(
        tripUUID: String,
        raceValidator: VirtualRaceValidator,
        tripProvider: VRCelebrationTripProvider,
        eventRelay: Relay<VirtualRaceCelebrationViewModelEvent>,
    ) {
        // A missing trip becomes an error here. Like any other failure in this chain, it is only
        // logged, and the view receives no event.
        tripProvider.getTrip(tripUUID)
            .subscribeOn(Schedulers.io())
            .switchIfEmpty(
                Single.error(
                    Exception("Could not find trip with uuid $tripUUID")
                )
            )
            .flatMap { trip ->
                raceValidator.getRaceResultsForRaceTrip(trip)
            }
            .map { raceResults ->
                VirtualRaceCelebrationViewModelEvent.RaceResultsLoaded(
                    results = raceResults
                )
            }
            .subscribe(
                { viewModelEvent ->
                    eventRelay.accept(viewModelEvent)
                },
                { error ->
                    LogUtil.e(TAG, "Error fetching race results", error)
                }
            )
    }

    /**
     * Fetch the [RegisteredEvent] that maps to the virtualEventUUID and from there fetch the
     * associated [VirtualRace] from the list of races using the virtualRaceUUID
     */
    @SuppressLint("CheckResult")
    private fun loadRegisteredEvent(
        eventProvider: VirtualEventProvider,
        virtualEventUUID: String,
        virtualRaceUUID: String,
        eventRelay: Relay<VirtualRaceCelebrationViewModelEvent>,
    ) {
        // An empty cached lookup completes with no VirtualEventFetched but still emits
        // CompletedLoadingVirtualEvent. An error emits no VirtualEventFetched, emits
        // CompletedLoadingVirtualEvent and is logged. On
        // success the order is Started, VirtualEventFetched, Completed.
        eventProvider.getCachedRegisteredEvent(virtualEventUUID)
            .toObservable()
            .doOnSubscribe {
                // This doOnSubscribe sits above subscribeOn(Schedulers.io()), so it runs on an io
                // thread and StartedLoadingVirtualEvent is accepted from that thread.
                eventRelay.accept(
                    VirtualRaceCelebrationViewModelEvent.StartedLoadingVirtualEvent
                )
            }
            .subscribeOn(Schedulers.io())
            .flatMapSingle { registeredEvent ->
                val race: VirtualRace? = registeredEvent.races.find { race ->
                    race.uuid == virtualRaceUUID
                }
                // If the event has no race with the requested uuid, this is an error and
                // VirtualEventFetched is never emitted.
                if (race != null) {
                    Single.just(Pair(registeredEvent, race))
                } else {
                    Single.error(
                        Exception("Could not find race with uuid $virtualRaceUUID")
                    )
                }
            }
            .map { pair ->
                VirtualRaceCelebrationViewModelEvent.VirtualEventFetched(
                    registeredEvent = pair.first,
                    virtualRace = pair.second
                )
            }
            .doOnComplete {
                eventRelay.accept(
                    VirtualRaceCelebrationViewModelEvent.CompletedLoadingVirtualEvent
                )
            }
            .subscribe(
                { viewModelEvent ->
                    eventRelay.accept(viewModelEvent)
                },
                { error ->
                    eventRelay.accept(
                        VirtualRaceCelebrationViewModelEvent.CompletedLoadingVirtualEvent
                    )
                    LogUtil.e(TAG, "Error loading virtual event", error)
                }
            )
    }

    private fun requestSharePermissions(permissionsFacilitator: PermissionsFacilitatorRx) : Single<Boolean> {
        val permissions = listOf(
            PermissionsFacilitatorRx.Permission.CAMERA,
            PermissionsFacilitatorRx.Permission.WRITE_STORAGE
        )
        // The request is always subscribed on the Android main thread, whatever thread the caller
        // subscribes from.
        return permissionsFacilitator.requestPermissions(permissions)
            .subscribeOn(AndroidSchedulers.mainThread())
            .map { permissionsResultMap ->
                val cameraPermission =
                    permissionsResultMap[PermissionsFacilitatorRx.Permission.CAMERA] ?: false
                // A permission absent from the result map counts as denied. Sharing needs both
                // CAMERA and WRITE_STORAGE.
                val storagePermission =
                    permissionsResultMap[PermissionsFacilitatorRx.Permission.WRITE_STORAGE] ?: false
                // The user must allow both of these permissions for us to allow sharing.
                cameraPermission && storagePermission
            }
    }

    private fun StatusUpdate?.statusUpdateHasHeroPhoto(uriPathChecker: UriPathChecker): Boolean {
        LogUtil.d(TAG, "Checking hero photo status for status update: ${this?.contentValues?.toString()}")
        // A local image URI takes precedence. If it is set but its file is missing, the result is
        // false and photoUrl is never consulted.
        val imageUri = if (this != null && this.hasImageUri()) this.imageUri else null
        return if (imageUri != null) {
            uriPathChecker.uriExistsOnPath(imageUri)
        } else {
            // Without a usable local URI, any non-empty photoUrl counts as a hero photo. A null
            // receiver, null URL or empty URL gives false.
            val url = this?.photoUrl
            url?.length?.let {
                return it > 0
            } ?: return false
        }
    }

    /**
     * Initialize the view model with explicitly provided dependencies.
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
    ) : Observable<VirtualRaceCelebrationViewModelEvent> {
        // All view model events, including those from background threads, funnel through this
        // single relay.
        val eventRelay = PublishRelay.create<VirtualRaceCelebrationViewModelEvent>().toSerialized()
        // Handle incoming events from the view and turn them into one or many ViewModelEvents.
        viewEvents.subscribe(
            { viewEvent ->
                when (viewEvent) {
                    is VirtualRaceCelebrationViewEvent.VirtualRaceCelebrationViewCreated -> {
                        // The two loads run as independent subscriptions, so their events may
                        // reach the relay in either order.
                        loadRegisteredEvent(
                            eventProvider = eventProvider,
                            virtualEventUUID = virtualEventUUID,
                            virtualRaceUUID = virtualRaceUUID,
                            eventRelay = eventRelay
                        )
                        loadRaceResults(
                            tripUUID = tripUUID,
                            raceValidator = raceValidator,
                            tripProvider = tripProvider,
                            eventRelay = eventRelay
                        )
                    }

                    is VirtualRaceCelebrationViewEvent.VirtualRaceCelebrationShareCtaTapped -> {
                        // Each tap starts a new, separate request. Taps made while one is in
                        // progress are not merged.
                        handleShareRequest(
                            tripUUID = tripUUID,
                            statusUpdateProvider = statusUpdateProvider,
                            permissionsFacilitator = permissionsFacilitator,
                            tripProvider = tripProvider,
                            uriPathChecker = uriPathChecker,
                            eventRelay = eventRelay
                        )
                    }
                    else -> Unit
                }
            },
            { error ->
                LogUtil.e(TAG, "Error in view event subscription", error)
            }
        )
        // The relay is a PublishRelay, so it replays nothing: any event accepted before the caller
        // subscribes to the returned observable is lost. The caller should subscribe before the
        // view emits VirtualRaceCelebrationViewCreated.
        return eventRelay
    }
}
