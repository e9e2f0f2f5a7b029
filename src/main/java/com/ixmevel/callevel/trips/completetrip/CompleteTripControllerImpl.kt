/*
 * After a trip is finished or discarded, this code runs background sync tasks and builds a chain
 * of modal screens. It launches the first modal through the bound holder and stores the remaining
 * ones as an array extra on that modal's intent. When a modal activity returns, its result goes to
 * the handler with the matching request code. That handler may redirect to another modal or to a
 * nav item; otherwise the next stored modal starts, or the holder is told processing is complete.
 * bindHolder must be called first, because every UI callback goes through the holder and is
 * skipped while it is null.
 */
package com.ixmevel.callevel.trips.completetrip

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutTripTracker
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.completetrip.modals.BuildModalResult
import com.ixmevel.callevel.trips.completetrip.modals.ModalIntentInfo
import com.ixmevel.callevel.trips.completetrip.modals.PostTripModalHandler
import com.ixmevel.callevel.trips.completetrip.modals.PostTripModalHandlerProvider
import com.ixmevel.callevel.trips.completetrip.modals.PostTripModalHandlerProviderType
import com.ixmevel.callevel.trips.completetrip.modals.PostTripModalResult
import com.ixmevel.callevel.trips.completetrip.tasks.PostTripSyncTaskProvider
import com.ixmevel.callevel.trips.completetrip.tasks.PostTripSyncTaskProviderType
import com.ixmevel.callevel.trips.model.Trip
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Arrays

/**
 * Implements logic for handling operations after a user completes or discards a trip:
 * - running the post trip sync tasks
 * - displaying the post trip modals
 */
class CompleteTripControllerImpl(
    private val modalProvider: PostTripModalHandlerProviderType,
    private val postTripSyncTaskProvider: PostTripSyncTaskProviderType,
    private val preferenceManager: RKPreferenceManager
) : CompleteTripController {

    /**
     * Every use is a safe call, so callbacks that arrive before bindHolder are silently dropped.
     */
    private var holder: CompleteTripControllerHolder? = null
    private val tagLog = CompleteTripControllerImpl::class.java.simpleName
    private val tag = CompleteTripControllerImpl::class.java.name

    /**
     * This class assigns it only in onTripDeleted. extractTripFromResultIntent falls back to it
     * when a result intent carries no trip.
     */
    override var trip: Trip? = null
    override var completedSyncTasks = false
    override var completedModalProcessing = false

    override fun bindHolder(holder: CompleteTripControllerHolder) {
        this.holder = holder
    }

    override fun canModalHandleActivityResult(requestCode: Int): Boolean {
        return modalProvider.canModalHandleActivityResult(requestCode)
    }

    override fun handleModalActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handlers are fetched again and matched by requestCode. If none matches, modalResult is
        // null and the else branch continues the chain.
        val trip = extractTripFromResultIntent(data)
        val matchedModal = modalProvider.getModalHandlersForTrip(trip, data)
                .firstOrNull { requestCode == it.requestCode }

        val modalResult = matchedModal?.handleResult(requestCode, resultCode, data)

        when (modalResult) {
            is PostTripModalResult.ModalIntercept -> {
                startModalActivityForResult(modalResult.modalIntentInfo)
            }
            is PostTripModalResult.NavItemIntercept -> {
                holder?.navigateToNavMenu(modalResult.navItem, modalResult.extras)
            }
            else -> {
                // Example: if the returned intent stored [B, C, D], B is launched carrying [C, D].
                // If nothing is stored, the holder is told that modal processing is complete.
                getRemainingModalsToDisplay(data)
                        .takeUnless { it.isEmpty() }
                        ?.let { modals -> createPostActivityIntent(modals) }
                        ?.let { modal ->
                            startModalActivityForResult(modal)
                        } ?: holder?.onCompletedProcessingPostTripModals()
            }
        }
    }

    override fun onTripCompleted(data: Intent, trip: Trip) {
        // Sync tasks and modal building are started independently, and neither waits for the
        // other.
        executePostTripSyncTasks(trip, data)
        determinePostTripModalsToDisplay(data, trip, true)
                .processPostTripModals()
    }

    override fun onTripDeleted(data: Intent?) {
        clearFeaturedWorkout()

        // Without a "discardedTrip" extra, no modals are processed and only the nav item is reset.
        data?.getParcelableExtra<Trip>("discardedTrip")
                ?.let { discardedTrip ->
                    this.trip = discardedTrip
                    // No sync tasks run for a discarded trip, so the holder is told at once that
                    // sync is finished.
                    holder?.onCompletedProcessingPostTripSyncTasks()
                    determinePostTripModalsToDisplay(data, discardedTrip, false)
                            .processPostTripModals()
                }
                ?: holder?.resetNavItem()
    }

    /**
     * Returns the first modal of the list, or null if the list is empty. If the list
     * holds more than 1 modal, the following ones are stashed on the first modal's
     * Intent so that they can be displayed after it.
     */
    private fun createPostActivityIntent(modals: List<ModalIntentInfo>): ModalIntentInfo? {
        // Example: [A, B, C] returns A, with [B, C] put on A's intent. If A's intent is null, B
        // and C are not stored anywhere.
        return if (modals.isNotEmpty()) {
            val primaryIntent = modals[0]
            if (modals.size > 1) {
                val secondaryIntents = modals.subList(1, modals.size).toTypedArray()
                primaryIntent.intent?.putExtra("callevel.intent.extra.additionalPostActivityIntents", secondaryIntents)
            }

            primaryIntent
        } else {
            null
        }
    }

    @SuppressLint("CheckResult")
    private fun executePostTripSyncTasks(trip: Trip, data: Intent) {
        // Tasks run one after another on the io scheduler. The first failure stops the remaining
        // tasks, and the error passed on carries only messageOnError, not the original exception.
        Completable.fromCallable {
                    postTripSyncTaskProvider.getTasks(trip, data).forEach { task ->
                        try {
                            task.doWork()
                            LogUtil.d(task.tag, task.messageOnComplete)
                        } catch (e: Exception) {
                            throw Exception(task.messageOnError)
                        }
                    }
                    Completable.complete()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { holder?.onCompletedProcessingPostTripSyncTasks() },
                        { error ->
                            LogUtil.e(tagLog, "Error executing post trip sync tasks", error)
                            // The holder is notified on failure as well as success, so the flow
                            // continues either way.
                            holder?.onCompletedProcessingPostTripSyncTasks()
                        }
                )
    }

    /**
     * Each handler's buildModal Single is zipped, so the list is emitted only after every build
     * finishes, in handler order. Any build error fails the whole Single.
     */
    private fun determinePostTripModalsToDisplay(data: Intent, trip: Trip, isCompletedTrip: Boolean): Single<List<ModalIntentInfo>> {
        return Single.fromCallable {
                    if (isCompletedTrip) {
                        modalProvider.getModalHandlersForTrip(trip, data)
                    } else {
                        modalProvider.getModalHandlersForDiscardedTrip(trip, data)
                    }
                }
                .map { modalHandlers: List<PostTripModalHandler> ->
                    modalHandlers.map { handler ->
                        handler.buildModal(trip, data)
                    }
                }.flatMap { modalSingles: List<Single<BuildModalResult>> ->
                    if (modalSingles.isEmpty()) Single.just(listOf()) else Single.zip(modalSingles) {
                        // zip hands over an Object array; filterIsInstance casts it back while
                        // keeping the order.
                        it.filterIsInstance<BuildModalResult>()
                    }
                }.map { modalBuildResults: List<BuildModalResult> ->
                    modalBuildResults.filterIsInstance<BuildModalResult.ModalRequired>()
                }.map { modalRequiredResults: List<BuildModalResult.ModalRequired> ->
                        modalRequiredResults.map { it.modalIntentInfo }
                }
    }

    /**
     * Returns an empty list when data is null or has no stored modals.
     */
    private fun getRemainingModalsToDisplay(data: Intent?): List<ModalIntentInfo> {
        return data
                ?.getParcelableArrayExtra("callevel.intent.extra.additionalPostActivityIntents")
                ?.let { parcelables: Array<Parcelable> ->
                    val intentInfos = Arrays.copyOf(parcelables, parcelables.size, Array<ModalIntentInfo>::class.java)
                    intentInfos
                            .map { it.intent }
                            .forEach { intent ->
                                intent?.setExtrasClassLoader(data.extras?.classLoader)
                            }

                    intentInfos.toList()
                } ?: listOf()
    }

    @SuppressLint("CheckResult")
    private fun Single<List<ModalIntentInfo>>.processPostTripModals() {
        // Building runs on io and the result is delivered on the main thread before any activity
        // is started.
        subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            createPostActivityIntent(it)
                                    ?.let {modalIntent ->
                                        startModalActivityForResult(modalIntent) } ?: holder?.onCompletedProcessingPostTripModals()
                        },
                        { error ->
                            LogUtil.e(tag, "Error in processing post trip modals", error)
                            // On error, the failure is logged and completion is reported, so the
                            // holder is not left waiting.
                            holder?.onCompletedProcessingPostTripModals()
                        }
                )
    }

    private fun startModalActivityForResult(modal: ModalIntentInfo) {
        // A modal with a null intent launches nothing and does not trigger any completion
        // callback.
        modal.intent?.let { intent ->
            holder?.startPostTripActivityForResult(intent, modal.requestCode)
        }
    }

    private fun extractTripFromResultIntent(data: Intent?): Trip? {
        // A trip in the result intent takes priority over the controller's trip field.
        return if (data?.hasExtra("completedTripObject") == true) {
            data.getParcelableExtra("completedTripObject")
        } else {
            trip
        }
    }

    private fun clearFeaturedWorkout() {
        // Both preferences use -1 or null to mean none is set.
        val promotionWorkoutId = preferenceManager.promotionWorkoutId
        val workoutId = preferenceManager.workoutId
        if (promotionWorkoutId > -1L) {
            preferenceManager.promotionWorkoutId = -1L
            if (workoutId != null) {
                // Example: promotion 42 and workout 42 clears both; promotion 42 and workout 7
                // clears only the promotion.
                if (promotionWorkoutId == workoutId.toLong()) {
                    preferenceManager.noIntervalWorkout()
                }
            }
        }
    }

    companion object {
        /**
         * Wires the default providers and the preference singleton for the given context.
         */
        fun newInstance(context: Context): CompleteTripController {
            val tripTracker: GuidedWorkoutTripTracker = GuidedWorkoutsModule.getActiveGuidedWorkoutTracker(context)
            val modalsProvider = PostTripModalHandlerProvider(context, tripTracker)
            val postTripSyncTaskProvider = PostTripSyncTaskProvider.newInstance(context)
            val preferenceManager = RKPreferenceManager.getInstance(context)

            return CompleteTripControllerImpl(
                    modalsProvider,
                    postTripSyncTaskProvider,
                    preferenceManager
            )
        }
    }
}
