/*
 * Drives what happens after a trip ends, either completed through onTripCompleted or discarded
 * through onTripDeleted. For a completed trip it stores the trip, runs post-trip sync tasks on the
 * io scheduler and builds the list of post-trip modals. Those modals are chained by storing the
 * rest of the list as an extra on the first modal's intent, and each result coming back through
 * handleModalActivityResult reads that extra to start the next one. The trip field and the holder
 * set by bindHolder are shared by every path. All holder callbacks run on the Android main thread.
 */
package com.ixmevel.callevel.trips.complete

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.rx.RxWorkoutPlanSettings
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.completetrip.modals.BuildModalResult
import com.ixmevel.callevel.trips.complete.modals.CompleteTripModalTracker
import com.ixmevel.callevel.trips.completetrip.modals.ModalIntentInfo
import com.ixmevel.callevel.trips.completetrip.modals.PostTripModalHandlerProvider
import com.ixmevel.callevel.trips.completetrip.modals.PostTripModalResult
import com.ixmevel.callevel.trips.completetrip.tasks.PostTripSyncTaskProvider
import com.ixmevel.callevel.trips.model.Trip
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CompleteTripControllerImpl(
    private val modalProvider: PostTripModalHandlerProvider,
    private val postTripSyncTaskProvider: PostTripSyncTaskProvider,
    private val preferenceManager: RKPreferenceManager,
    private val currentTrackingSettings: CurrentTrackingSettings,
    private val rxWorkoutPlanSettings: RxWorkoutPlanSettings,
    private val completeTripModalTracker: CompleteTripModalTracker,
    private val tempActiveTripDataStore: TempActiveTripDataStore,
) : CompleteTripController {
    private val tagLog = CompleteTripControllerImpl::class.java.simpleName
    private val tag = CompleteTripControllerImpl::class.java.name
    
    /**
     * Null until bindHolder runs. Every call goes through holder?, so events that finish before a
     * holder is bound are dropped without notice.
     */
    private var holder: CompleteTripControllerHolder? = null

    override var completedSyncTasks = false

    override var completedModalProcessing = false

    /**
     * Set by onTripCompleted and onTripDeleted. extractTripFromResultIntent falls back to it when
     * a result intent is null or its trip lookup fails.
     */
    override var trip: Trip? = null

    private fun clearFeaturedWorkout() {
        /*
        Clear a stored promotion (its default value is -1). If the current workout is the
        promoted one, also clear the selected workout.
         */
        val promotionWorkoutId = preferenceManager.promotionWorkoutId
        val currentSpecialWorkoutId = currentTrackingSettings.currentWorkoutId

        if (promotionWorkoutId > -1) {
            preferenceManager.promotionWorkoutId = -1L
            // The null check is needed because currentWorkoutId is nullable. For example, with
            // promotion 42 and current workout 42 the selection is cleared; with current workout 7
            // only the promotion is reset.
            if (currentSpecialWorkoutId != null && promotionWorkoutId == currentSpecialWorkoutId) {
                rxWorkoutPlanSettings.clearSelectedWorkout()
            }
        }
    }

    /**
     * Attach the remaining modals to the first modal's intent under EXTRA_ADDITIONAL_POST_ACTIVITY_INTENTS and return the first modal in the list. Return null if no modals.
     */
    private fun createPostActivityIntent(modals: List<ModalIntentInfo>): ModalIntentInfo? {
        val size = modals.size

        // Example: for [A, B, C], A's intent gets the extra [B, C] and A is returned. When A's
        // result arrives, [B, C] is read back, B gets [C], and so on until the list is empty.
        if (size > 0) {
            val firstModal = modals[0]

            if (size > 1) {
                // The cast selects the Parcelable[] overload of putExtra. A subList copy is made
                // so the stored array does not depend on the caller's list.
                val remainingModals = modals.subList(1, size).toTypedArray() as Array<out Parcelable>

                val firstModalIntent = firstModal.intent
                // If the first modal has no intent, the remaining modals are not attached to
                // anything.
                firstModalIntent?.putExtra(EXTRA_ADDITIONAL_POST_ACTIVITY_INTENTS, remainingModals)
            }

            return firstModal
        }

        return null
    }

    //Create the list of modals to be display for the given trip.  A valid trip is expected be passed.
    private fun determinePostTripModalsToDisplay(data: Intent, trip: Trip, isCompleted: Boolean): Single<List<ModalIntentInfo>> {

        // A completed trip uses the provider's asynchronous handler list. A discarded trip calls
        // the synchronous method inside fromCallable, so it runs on whichever scheduler the caller
        // subscribes on.
        val collectTripModals = if (isCompleted) {
            modalProvider.getModalHandlersForTrip(trip)
        } else {
            Single.fromCallable { modalProvider.getModalHandlersForDiscardedTrip(trip) }
        }

        // Runs at once when this method is called, not at subscription, so the tracker is cleared
        // before any modal for this trip is recorded.
        completeTripModalTracker.reset()

        return collectTripModals
                .map { handlers ->
                    handlers.map { handler ->
                        handler.buildModal(trip, data).doOnSuccess {
                            // Only modals that report they are required are recorded as shown.
                            // This happens when the modal is built, before its activity is
                            // started.
                            if (it is BuildModalResult.ModalRequired) {
                                completeTripModalTracker.trackModalShown(it.modalIntentInfo.identifier)
                            }
                        }
                    }
                }
                .flatMap { sendPostTripModalSingles ->
                    if (sendPostTripModalSingles.isEmpty()) {
                        // Handled separately so that having no handlers gives an empty modal list
                        // without going through zip.
                        Single.just(emptyList())
                    } else {
                        // Zip keeps handler order, so modals are shown in the order the provider
                        // returns handlers. If any one build fails, the whole list fails: the
                        // error is logged and modal processing is reported finished.
                        Single.zip(sendPostTripModalSingles) { postTripModalResults ->
                            postTripModalResults.filterIsInstance<BuildModalResult>()
                        }
                    }
                }
                .map { buildModalResults -> buildModalResults.filterIsInstance<BuildModalResult.ModalRequired>() }
                .map { modalRequiredDecisions -> modalRequiredDecisions.map { it.modalIntentInfo } }
    }

    /**
     * Resolves the trip from the returned intent and finds the handler whose requestCode matches.
     * That handler decides whether to start another modal, navigate away or continue. Continuing,
     * and every error case, advances to the next modal stored in the result intent, or reports
     * that modal processing is complete.
     */
    override fun handleModalActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        extractTripFromResultIntent(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ trip ->
                    if (trip != null) {
                        // The handler list for completed trips is used here even when the chain
                        // began from a discarded trip.
                        modalProvider.getModalHandlersForTrip(trip)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .flatMap { handlers ->
                                    val handler = handlers.firstOrNull { requestCode == it.requestCode }
                                    // When no handler matches the request code, processing
                                    // continues as if the handler had returned ContinueProcessing.
                                    handler?.handleResult(requestCode, resultCode, data) ?: Single.just(PostTripModalResult.ContinueProcessing)
                                }
                                .subscribe({
                                    when (it) {
                                        is PostTripModalResult.ModalIntercept -> startModalActivityForResult(it.modalIntentInfo)
                                        is PostTripModalResult.NavItemIntercept -> holder?.navigateToNavMenu(it.navItem, it.extras)
                                        is PostTripModalResult.ContinueProcessing -> {
                                            // The remaining list is read from the result intent
                                            // passed in. The chain continues only if that intent
                                            // still carries
                                            // EXTRA_ADDITIONAL_POST_ACTIVITY_INTENTS.
                                            val nextModalIntent = createPostActivityIntent(getRemainingModalsToDisplay(data))
                                            if (nextModalIntent != null) {
                                                startModalActivityForResult(nextModalIntent)
                                            } else {
                                                holder?.onCompletedProcessingPostTripModals()
                                            }
                                        }
                                    }
                                }, { e ->
                                    LogUtil.e(tagLog, "Error handling post trip modal result", e)
                                    // A failing handler does not stop the chain; the next stored
                                    // modal is still shown.
                                    val nextModalIntent = createPostActivityIntent(getRemainingModalsToDisplay(data))
                                    if (nextModalIntent != null) {
                                        startModalActivityForResult(nextModalIntent)
                                    } else {
                                        holder?.onCompletedProcessingPostTripModals()
                                    }
                                })
                    } else {
                        // With no trip resolved, no handler is consulted and the flow simply moves
                        // on.
                        val nextModalIntent = createPostActivityIntent(getRemainingModalsToDisplay(data))
                        if (nextModalIntent != null) {
                            startModalActivityForResult(nextModalIntent)
                        } else {
                            holder?.onCompletedProcessingPostTripModals()
                        }
                    }
                }, { e ->
                    LogUtil.e(tagLog, "Error extracting trip from result intent", e)
                    val nextModalIntent = createPostActivityIntent(getRemainingModalsToDisplay(data))
                    if (nextModalIntent != null) {
                        startModalActivityForResult(nextModalIntent)
                    } else {
                        holder?.onCompletedProcessingPostTripModals()
                    }
                })
    }

    private fun executePostTripSyncTasks(trip: Trip, data: Intent) {
        // Tasks run one after another in the provider's order. The first task that throws stops
        // the remaining tasks and surfaces as an Exception carrying that task's messageOnError.
        Completable.fromCallable {
            val tasks = postTripSyncTaskProvider.getTasks(trip, data)
            for (task in tasks) {
                try {
                    task.doWork()
                    LogUtil.d(task.tag, task.messageOnComplete)
                } catch (e: Exception) {
                    throw Exception(task.messageOnError, e)
                }
            }
            Completable.complete()
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The holder receives the same callback on success and on failure, so this
                    // callback signals that the tasks have finished, not that they succeeded.
                    holder?.onCompletedProcessingPostTripSyncTasks()
                }, { e ->
                    LogUtil.e(tagLog, "Error executing post trip sync tasks", e)

                    holder?.onCompletedProcessingPostTripSyncTasks()
                })

    }

    private fun extractTripFromResultIntent(data: Intent?): Single<Trip?> {
        // fromCallable reads the trip field at subscription time, not when this method is called.
        if (data == null) return Single.fromCallable { trip }

        val tripUuid = data.getStringExtra("active_trip_uuid")
        // Both keys are read. A missing id defaults to -1, and a missing uuid gives null.
        val tripId = data.getLongExtra("active_trip_id", -1L)

        // Any lookup error is replaced by the trip field's value, so callers only see errors from
        // that fallback.
        return tempActiveTripDataStore.getTripBy(tripUuid, tripId)
                .map { trip: Trip -> trip }
                .onErrorResumeNext { _: Throwable -> Single.fromCallable { trip } }
    }

    private fun getRemainingModalsToDisplay(intent: Intent?): List<ModalIntentInfo> {
        intent?.getParcelableArrayExtra(EXTRA_ADDITIONAL_POST_ACTIVITY_INTENTS)?.let {
            // Every element is cast, so the extra must hold only ModalIntentInfo items written by
            // createPostActivityIntent.
            val remainingModals = it.map { modalIntentInfo -> modalIntentInfo as ModalIntentInfo }

            //Set the ClassLoader for the extras of each remaining modal intent
            remainingModals.forEach { modal ->
                modal.intent?.setExtrasClassLoader(intent.extras?.classLoader)
            }

            return remainingModals.toList()
        }

        // A null intent or a missing extra both give an empty list, which ends the chain.
        return emptyList()
    }

    /**
     * Subscribes to the built modal list, then on the main thread starts the first modal with the
     * rest attached, or reports completion when the list is empty.
     */
    private fun processPostTripModals(modals: Single<List<ModalIntentInfo>>) {
        modals
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ processedModals ->
                    val firstModalIntent = createPostActivityIntent(processedModals)

                    if (firstModalIntent != null) {
                        startModalActivityForResult(firstModalIntent)
                    } else {
                        // No modal left to display
                        holder?.onCompletedProcessingPostTripModals()
                    }

                }, { e ->
                    logE(this, tag, "Error in processing post trip modals", e)
                    // A failure while building the list skips all modals for this trip.
                    holder?.onCompletedProcessingPostTripModals()
                })
    }

    private fun startModalActivityForResult(modalIntentInfo: ModalIntentInfo) {
        // A modal without an intent starts nothing and sends no completion callback.
        modalIntentInfo.intent?.let {
            holder?.startPostTripActivityForResult(it, modalIntentInfo.requestCode)
        }
    }

    override fun onTripDeleted(data: Intent?) {
        // Runs before the trip is loaded, so the promotion is cleared even if the load fails.
        clearFeaturedWorkout()

        val tripUuid = data?.getStringExtra("active_trip_uuid")
        // With null data both values are null and are passed to the store as they are.
        val tripId = data?.getLongExtra("active_trip_id", -1L)

        tempActiveTripDataStore.getTripBy(tripUuid, tripId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ loadedTrip ->

                    trip = loadedTrip
                    // Sync completion is reported straight away, because this method runs no sync
                    // tasks for a discarded trip.
                    holder?.onCompletedProcessingPostTripSyncTasks()

                    // Determine if there are post trip modals to be processed
                    data?.let {
                        // Modals are built only when an intent was given; with null data no modal
                        // completion callback is sent.
                        val postTripModalsToDisplay = determinePostTripModalsToDisplay(it, loadedTrip, false)
                        processPostTripModals(postTripModalsToDisplay)
                    }

                }) { e ->
                    logE(this, tagLog, "Error loading discarded trip from cache/database", e)
                    // A load failure calls resetNavItem and sends neither completion callback.
                    holder?.resetNavItem()
                }

    }

    /**
     * Replaces any earlier holder. It must be bound before a trip event, or that event's callbacks
     * are lost.
     */
    override fun bindHolder(holder: CompleteTripControllerHolder) {
        this.holder = holder
    }

    override fun onTripCompleted(data: Intent, trip: Trip) {
        this.trip = trip
        // The trip is stored before the asynchronous work starts, so a later result intent can
        // resolve it by uuid or id.
        tempActiveTripDataStore.store(trip)
        // Sync tasks and modal building run at the same time, and each reports its own completion
        // callback to the holder.
        executePostTripSyncTasks(trip, data)
        val postTripModalsToDisplay = determinePostTripModalsToDisplay(data, trip, true)
        processPostTripModals(postTripModalsToDisplay)
    }

    override fun canModalHandleActivityResult(requestCode: Int): Boolean {
        return modalProvider.canModalHandleActivityResult(requestCode)
    }

    companion object {
        /**
         * The extra key under which a modal intent carries the modals still to be shown after it.
         */
        const val EXTRA_ADDITIONAL_POST_ACTIVITY_INTENTS = "callevel.intent.extra.additionalPostActivityIntents"
        
        /**
         * Builds the controller from the given providers and the app-wide preference, tracking and
         * trip-store instances obtained from the context and modules.
         */
        fun newInstance(context: Context, modalHandlerProvider: PostTripModalHandlerProvider, syncTaskProvider: PostTripSyncTaskProvider): CompleteTripController =
            CompleteTripControllerImpl(modalHandlerProvider,
                    syncTaskProvider,
                    RKPreferenceManager.getInstance(context),
                    PreferencesModule.currentTrackingSettings(context),
                    PreferencesModule.rxWorkoutSettings(context),
                    TripsModule.dependenciesProvider.completeTripModalTracker,
                    TempActiveTripDataStoreImpl.getInstance()
            )
    }
}
