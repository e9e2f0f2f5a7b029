/*
 * Drives the screen for a plan the user is enrolled in by turning view events into view-model
 * events that carry a view state of phases and their workouts. Loading fetches the plans and keeps
 * only a viewable, phase-based plan with the requested uuid. It then caches that plan's identity
 * fields and builds the flat ordered workout list and the per-phase item states, from which
 * completion, lock status and the current phase are derived. Later events such as phase paging,
 * reset and the return from the upgrade screen reuse phases, workoutsInPlan, currentPhaseUUID and
 * viewState, so they need a successful load first. All chains deliver on the main thread, and
 * every state change is published through the events relay.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import android.util.Log
import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Distance.DistanceUnits
import com.ixmevel.callevel.core.util.ProgressOrResult
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsDomainProvider
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsNavHelper
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsStartTripRequestOptionsBuilder
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsWorkoutFileManager
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutLength
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlan
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanType
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkout
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutCompletedStatus
import com.ixmevel.callevel.guidedworkouts.enrolledView.GuidedWorkoutsEnrolledViewEvent.PhaseChangedState
import com.ixmevel.callevel.guidedworkouts.planWorkoutOverview.ButtonType
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.guidedWorkouts.repository.ActiveGuidedWorkout
import com.ixmevel.callevel.trips.start.StartTripController
import com.ixmevel.callevel.trips.starttrip.StartTripLocationProvider
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.schedulers.Schedulers
import com.ixmevel.callevel.trips.audiocue.player.media.MediaFileValidator

import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit

/**
 * The class holds no view reference. The view sends its events through init and reads every result
 * from the events stream.
 */
class GuidedWorkoutsEnrolledViewModel(
    private val gwDomainProvider: GuidedWorkoutsDomainProvider,
    private val fileManager: GuidedWorkoutsWorkoutFileManager,
    internal val eventLogger: EventLogger,
    private val startTripController: StartTripController,
    private val startTripLocationProvider: StartTripLocationProvider,
    private val navHelper: GuidedWorkoutsNavHelper,
    private val userSettings: UserSettings,
    private val distanceUnits: DistanceUnits
) : ViewModel() {
    /**
     * Owns the subscriptions added here, including downloadDisposable, and is disposed in
     * onCleared.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds only the current download-progress subscription. Calling set in loadDownloadData
     * disposes the previous one, so a reload of the plan does not keep feeding relays from an
     * earlier build.
     */
    private val downloadDisposable = SerialDisposable().also { disposables.add(it) }

    /**
     * These are set only by cachePlanInfo. Any handler that reads them, such as share or
     * settings, throws UninitializedPropertyAccessException if it runs before a plan has
     * loaded.
     */
    private lateinit var planUuid: String
    private lateinit var planName: String
    private lateinit var planInternalName: String
    internal lateinit var planType: String

    /**
     * A publish relay does not replay, so events sent before the view subscribes are lost. The
     * view should subscribe to events before calling init.
     */
    private val viewModelEventRelay = PublishRelay.create<GuidedWorkoutsEnrolledViewModelEvent>()
    val events: Observable<GuidedWorkoutsEnrolledViewModelEvent> = viewModelEventRelay

    /**
     * Phases sorted by position, each holding its workouts' item states. The list is rebuilt on
     * every plan emission and re-mapped when the Go lock is refreshed.
     */
    private lateinit var phases: List<GuidedWorkoutsEnrolledPhaseState>
    /**
     * All workouts of the plan, flattened in phase order and then workout order. An index into
     * this list is the workout's global position, which the completion and lock rules use.
     */
    private lateinit var workoutsInPlan: List<GuidedWorkoutsWorkout>
    /**
     * Uuid of the phase on screen. Null means none has been chosen yet, which makes
     * getCurrentPhaseIndex pick the first phase that has an incomplete workout.
     */
    private var currentPhaseUUID: String? = null

    /**
     * Last state sent to the view. Phase paging, reset and refresh copy it and change only the
     * phase-specific fields.
     */
    private lateinit var viewState: GuidedWorkoutsEnrolledViewState

    /**
     * Call once, before any view event. Handlers run on the main thread, where every other chain
     * here also delivers, so the lateinit state is touched from a single thread.
     */
    fun init(viewEvents: Observable<GuidedWorkoutsEnrolledViewEvent>) {
        disposables.add(
            viewEvents
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { viewEvent ->
                        processViewEvent(viewEvent)
                    }, {
                        // An error ends this subscription, so any later view events are not
                        // processed.
                        Log.e(tagLog, "Received error from viewEvents stream: $it")
                    }
                )
        )
    }

    override fun onCleared() {
        // This also stops plan fetches and download-progress forwarding that may still be running.
        disposables.dispose()
        super.onCleared()
    }

    private fun processViewEvent(viewEvent: GuidedWorkoutsEnrolledViewEvent) {
        when (viewEvent) {
            is GuidedWorkoutsEnrolledViewEvent.ViewCreated -> {
                // A null workout uuid means no post-activity handling, so loadedData emits
                // FetchedCurrentPlan.
                startViewLoading(viewEvent.planUUID, null)
            }
            is GuidedWorkoutsEnrolledViewEvent.ViewCreatedWithWorkoutId -> {
                // Used when returning from an activity. If that workout is now completed,
                // loadedData emits FetchedDataForCompletedWorkout instead.
                startViewLoading(viewEvent.planUUID, viewEvent.postActivityWorkoutUUID)
            }
            is GuidedWorkoutsEnrolledViewEvent.ViewInForeground -> {
                notifyLocationProviderOnViewInForeground()
                // Fetches the plans again just to build the analytics event.
                logAcEnrolledPlanViewed(viewEvent.planUUID)
            }
            is GuidedWorkoutsEnrolledViewEvent.ViewInBackground -> {
                notifyLocationProviderOnViewInBackground()
            }
            is GuidedWorkoutsEnrolledViewEvent.PhaseChanged -> {
                updateCurrentPhase(viewEvent.state)
            }
            is GuidedWorkoutsEnrolledViewEvent.ButtonClicked -> {
                logButtonClicked(viewEvent.buttonType)
            }
            is GuidedWorkoutsEnrolledViewEvent.DownloadCtaClicked -> {
                startDownload(viewEvent.workoutUuid)
            }
            is GuidedWorkoutsEnrolledViewEvent.ShareButtonClicked -> {
                shareButtonClicked()
            }
            is GuidedWorkoutsEnrolledViewEvent.StartWorkoutCtaClicked -> {
                startWorkout(viewEvent.workoutUuid)
            }
            is GuidedWorkoutsEnrolledViewEvent.SettingsButtonClicked -> {
                settingsButtonClicked()
            }
            is GuidedWorkoutsEnrolledViewEvent.UpgradeToGoButtonClicked -> {
                upgradeToGoClicked()
            }
            is GuidedWorkoutsEnrolledViewEvent.LockedButtonClicked -> {
                lockedButtonClicked()
            }
            is GuidedWorkoutsEnrolledViewEvent.IntervalsButtonClicked -> {
                showGWIntervals(viewEvent.workoutUuid)
            }
            is GuidedWorkoutsEnrolledViewEvent.UpdateStateAfterReturnFromUpgradeView -> {
                refreshStateWithEliteStatus()
            }
            is GuidedWorkoutsEnrolledViewEvent.UpdateStateAfterReset -> {
                resetCurrentPhase()
            }
            is GuidedWorkoutsEnrolledViewEvent.BackButtonClicked -> {
                backButtonClicked()
            }
        }
    }

    /**
     * getPlans is not limited with take, so each emission rebuilds the whole state and emits a
     * fresh event. first throws NoSuchElementException when the uuid is missing, and that error
     * reaches the handler as FetchedCurrentPlanError. A plan dropped by planFilter emits nothing
     * at all.
     */
    private fun startViewLoading(planUUID: String, postActivityWorkoutUUID: String?) {
        disposables.add(
            gwDomainProvider.getPlans()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { planList ->
                    return@map planList.first { it.content.uuid == planUUID }
                }
                .doOnNext { plan ->
                    return@doOnNext checkAndLogUnsupportedPlan(plan)
                }
                .filter { plan ->
                    return@filter planFilter(plan)
                }
                .doOnNext {
                    // Runs before loadedData, so the lateinit identity fields are set before the
                    // view gets any event it could answer with share or settings.
                    return@doOnNext cachePlanInfo(it)
                }
                .subscribe({ plan ->
                    loadedData(plan, postActivityWorkoutUUID)
                }, {
                    failedToLoadData()
                })
        )
    }

    private fun backButtonClicked() {
        logButtonClicked(ButtonType.BACK.buttonType)
        viewModelEventRelay.accept(GuidedWorkoutsEnrolledViewModelEvent.BackClicked)
    }

    private fun shareButtonClicked() {
        logButtonClicked(ButtonType.SHARE.buttonType)
        viewModelEventRelay.accept(GuidedWorkoutsEnrolledViewModelEvent.SharePlan(planInternalName, planName))
    }

    private fun settingsButtonClicked() {
        logButtonClicked(ButtonType.SETTINGS.buttonType)
        viewModelEventRelay.accept(
            GuidedWorkoutsEnrolledViewModelEvent.FetchedPlanUuidAndName(
                planUuid,
                planName,
                planInternalName,
                planType
            )
        )
    }

    private fun lockedButtonClicked() {
        logButtonClicked(ButtonType.LOCKED.buttonType)
        viewModelEventRelay.accept(GuidedWorkoutsEnrolledViewModelEvent.LockedWorkoutSelected)
    }

    private fun showGWIntervals(workoutUUID: String) {
        viewModelEventRelay.accept(GuidedWorkoutsEnrolledViewModelEvent.ShowGWIntervals(planUuid, workoutUUID))
    }

    private fun notifyLocationProviderOnViewInForeground() {
        // onViewVisible is called before registering for updates each time the view comes to the
        // foreground. The background handler only unregisters.
        startTripLocationProvider.onViewVisible()
        startTripLocationProvider.registerForLocationUpdates()
    }

    private fun notifyLocationProviderOnViewInBackground() {
        startTripLocationProvider.unregisterForLocationUpdates()
    }

    /**
     * Called after the upgrade screen. Only lockType is recomputed, since the hasElite setting may
     * now differ; completion flags and download relays are kept. Example: a Go-only workout at
     * global index 1, with index 0 completed, goes from LOCKED_GO to NOT_LOCKED once hasElite is
     * non-zero.
     */
    private fun refreshStateWithEliteStatus() {
        val currentPhaseIndex = phases.indexOfFirst { it.uuid == currentPhaseUUID }
        val lastCompletedWorkoutIndex = workoutsInPlan.indexOfLast {
            it.completedStatus is GuidedWorkoutsWorkoutCompletedStatus.Completed
        }
        phases = phases.map { phase ->
            phase.copy(
                workoutsState = phase.workoutsState.map { workout ->
                    val workoutIndex = workoutsInPlan.indexOfFirst { it.content.uuid == workout.workoutUuid }
                    // The global index, not the position within the phase, feeds the lock rule, so
                    // locks carry across phase boundaries.
                    workout.copy(
                        lockType = getWorkoutLockedStatus(
                            workout.isGoRequired,
                            workoutIndex,
                            lastCompletedWorkoutIndex
                        )
                    )
                }
            )
        }
        viewState = viewState.copy(currentWorkoutsState = phases[currentPhaseIndex].workoutsState)

        viewModelEventRelay.accept(GuidedWorkoutsEnrolledViewModelEvent.UpdatedCurrentPhase(viewState))
    }

    private fun resetCurrentPhase() {
        // Clearing the uuid forces getCurrentPhaseIndex into its completion-based branch. Because
        // false is passed even for a finished plan, a plan with every workout done falls back to
        // phase 0 through Math.max.
        currentPhaseUUID = null
        val previousPhaseIndex = getCurrentPhaseIndex(false)

        currentPhaseUUID = phases[previousPhaseIndex].uuid

        // With three phases, index 1 gives hasNextPhase and hasPreviousPhase both true. Index 2
        // gives false and true.
        viewState = viewState.copy(
            currentWorkoutsState = phases[previousPhaseIndex].workoutsState,
            currentPhaseName = phases[previousPhaseIndex].name,
            hasNextPhase = phases.size > 1 && previousPhaseIndex != phases.size - 1,
            hasPreviousPhase = previousPhaseIndex > 0
        )

        viewModelEventRelay.accept(GuidedWorkoutsEnrolledViewModelEvent.UpdatedCurrentPhase(viewState))
    }

    private fun upgradeToGoClicked() {
        logButtonClicked(ButtonType.UPGRADE.buttonType)
        viewModelEventRelay.accept(GuidedWorkoutsEnrolledViewModelEvent.RequestUpgradeToGo)
    }

    /**
     * Throws NoSuchElementException when the uuid is not in workoutsInPlan. Otherwise it builds
     * the active workout and hands it to the start-trip controller.
     */
    private fun startWorkout(workoutUUID: String) {
        logButtonClicked(ButtonType.START.buttonType)
        workoutsInPlan.find {
            it.content.uuid == workoutUUID
        }?.let { workout ->
            val activeGuidedWorkout = ActiveGuidedWorkout(
                planName,
                planInternalName,
                fileManager.getPlayableContent(workout.content),
                when (workout.content.length) {
                    is GuidedWorkoutLength.Time -> {
                        // A time workout passes its length as raw seconds and a distance workout
                        // as whole meters, with toLong dropping any fraction. Any other length
                        // passes 0.
                        val length = workout.content.length as GuidedWorkoutLength.Time
                        length.seconds
                    }
                    is GuidedWorkoutLength.Distance -> {
                        val length = workout.content.length as GuidedWorkoutLength.Distance
                        length.meters.toLong()
                    }
                    else -> 0L
                },
                workout.completedStatus is GuidedWorkoutsWorkoutCompletedStatus.Completed,
                workout.content.uuid,
                workout.content.activityType,
                planUuid,
                false,
                workout.content.name
            )

            // Request options are built from the active workout and its activity type.
            val options = GuidedWorkoutsStartTripRequestOptionsBuilder.buildOptions(
                activeGuidedWorkout,
                workout.content.activityType
            )

            // The result is observed only for errors, which are logged. Success does nothing here.
            startTripController.handleStartTripRequest(
                options
            ).observeOn(AndroidSchedulers.mainThread())
                .doAfterSuccess {
                }.subscribe(
                    RxUtils.LogErrorObserver(tagLog, "Error handling a start trip request")
                )

            return
        }
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

    /**
     * This subscription only logs errors. Per-workout progress relays are fed from
     * fileManager.getActiveDownloads() in loadDownloadData. The lookup throws NoSuchElementException
     * when the uuid is not in workoutsInPlan.
     */
    private fun startDownload(workoutUUID: String) {
        logButtonClicked(ButtonType.DOWNLOAD.buttonType)

        workoutsInPlan.find {
            it.content.uuid == workoutUUID
        }?.let { workout ->
            disposables.add(
                fileManager.startDownload(workout.content)
                    .subscribe(
                        {
                        }, {
                            Log.e(tagLog, "Received unknown error trying to download the workout: $it", it)
                        }
                    )
            )
            return
        }
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

    private fun planFilter(plan: GuidedWorkoutsPlan): Boolean {
        // Both conditions must hold. Only phase-based plans are shown, and non-viewable plans are
        // dropped after checkAndLogUnsupportedPlan has logged them.
        return plan.content.planType is GuidedWorkoutsPlanType.Phases && navHelper.isPlanViewable(plan)
    }

    /**
     * Copies the plan identity into the lateinit fields that share, settings, intervals, start and
     * button logging read. planType stores the analytics name, not the type object.
     */
    private fun cachePlanInfo(plan: GuidedWorkoutsPlan) {
        plan.content.let { planContent ->
            planUuid = planContent.uuid
            planName = planContent.name
            planInternalName = planContent.internalName
            planType = planContent.planType.analyticsName
        }
    }

    /**
     * Order matters here. buildPhasesState must fill phases and workoutsInPlan before the phase
     * index is computed and the view state is built.
     */
    private fun loadedData(plan: GuidedWorkoutsPlan, postActivityWorkoutUUID: String?) {
        plan.content.let { planContent ->
            when (planContent.planType) {
                is GuidedWorkoutsPlanType.Phases -> {
                    buildPhasesState(plan)

                    val allWorkoutsInPlanAreCompleted = plan.workouts.all {
                        (it.completedStatus is GuidedWorkoutsWorkoutCompletedStatus.Completed)
                    }

                    // A fully completed plan opens on its last phase. Otherwise the kept
                    // currentPhaseUUID is used, or the first phase with an incomplete workout.
                    val currentPhaseIndex = getCurrentPhaseIndex(allWorkoutsInPlanAreCompleted)

                    currentPhaseUUID = phases[currentPhaseIndex].uuid

                    viewState = GuidedWorkoutsEnrolledViewState(
                        planName = planContent.name,
                        planBackgroundPhotoUrl = planContent.heroImage,
                        planArtPhotoUrl = planContent.planArt,
                        currentWorkoutsState = phases[currentPhaseIndex].workoutsState,
                        currentPhaseName = phases[currentPhaseIndex].name,
                        hasNextPhase = phases.size > 1 && currentPhaseIndex != phases.size - 1,
                        hasPreviousPhase = currentPhaseIndex > 0
                    )

                    // True only when a post-activity uuid was given, that uuid is found in the
                    // plan, and the workout is Completed. A uuid that is absent counts as not
                    // completed.
                    val isWorkoutCompleted = postActivityWorkoutUUID?.let { workoutUUID ->
                        plan.workouts.find {
                            it.content.uuid == workoutUUID
                        }?.completedStatus is GuidedWorkoutsWorkoutCompletedStatus.Completed
                    } ?: false

                    // The completed branch guarantees at least one Completed workout, which
                    // getCompletedWorkoutViewState needs in order not to throw.
                    if (isWorkoutCompleted) {
                        viewModelEventRelay.accept(
                            GuidedWorkoutsEnrolledViewModelEvent.FetchedDataForCompletedWorkout(
                                getCompletedWorkoutViewState(plan, currentPhaseIndex)
                            )
                        )
                    } else {
                        viewModelEventRelay.accept(GuidedWorkoutsEnrolledViewModelEvent.FetchedCurrentPlan(viewState))
                    }
                }
                else -> {
                    failedToLoadData()
                }
            }
        }
    }

    /**
     * Builds the post-activity state. When finishing a workout moved the current phase forward,
     * the returned view state shows the previous phase, where that workout sits, and the unchanged
     * current-phase state is passed alongside it.
     */
    private fun getCompletedWorkoutViewState(
        plan: GuidedWorkoutsPlan,
        currentPhaseIndex: Int
    ): CompletedWorkoutViewState {
        val phaseWithLastCompletedWorkout =
            phases.indexOfFirst { phase ->
                phase.workoutsState.any { workout -> workout.isLastCompletedWorkout }
            }

        // Example: with phases 0, 1 and 2, the last completed workout in phase 0 and a current
        // index of 1, this is true. The view state then shows phase 0, with hasPreviousPhase false
        // and hasNextPhase true.
        val lastCompletedWorkoutInPreviousPhase = phaseWithLastCompletedWorkout == (currentPhaseIndex - 1)

        val viewState = if (lastCompletedWorkoutInPreviousPhase) {
            this.viewState.copy(
                currentWorkoutsState = phases[currentPhaseIndex - 1].workoutsState,
                currentPhaseName = phases[currentPhaseIndex - 1].name,
                hasNextPhase = phases.size > 1 && currentPhaseIndex - 1 != phases.size - 1,
                hasPreviousPhase = (currentPhaseIndex - 1) > 0
            )
        } else {
            this.viewState
        }

        // Read from this.viewState, which is the current phase, even when the returned state shows
        // the previous phase.
        val firstIncompleteWorkoutIndex = this.viewState.currentWorkoutsState.indexOfFirst {
            it.isFirstIncompleteWorkout
        }

        // False when the current phase has no first-incomplete workout (index -1) or when that
        // workout is locked.
        val firstIncompleteWorkoutUnlockedStatus = (firstIncompleteWorkoutIndex > -1) &&
            (this.viewState.currentWorkoutsState[firstIncompleteWorkoutIndex].lockType == LockedStatus.NOT_LOCKED)

        // The last Completed workout in plan.workouts order supplies the uuid. If there is none,
        // the method throws below.
        plan.workouts.findLast {
            it.completedStatus is GuidedWorkoutsWorkoutCompletedStatus.Completed
        }?.let { lastWorkout ->
            val lastCompletedWorkoutUUID = lastWorkout.content.uuid

            // True when the last Incomplete workout in plan.workouts sits after index 0. False
            // when no workout is incomplete or only the first one is.
            val shouldInitializeNextWorkout = plan.workouts.indexOfLast {
                it.completedStatus is GuidedWorkoutsWorkoutCompletedStatus.Incomplete
            } > 0

            // Arguments in order: the last completed uuid, the next-workout flag, the
            // previous-phase flag, the state to show, a copy of the current-phase state, and the
            // unlock flag of the first incomplete workout.
            return CompletedWorkoutViewState(
                lastCompletedWorkoutUUID,
                shouldInitializeNextWorkout,
                lastCompletedWorkoutInPreviousPhase,
                viewState,
                this.viewState.copy(),
                firstIncompleteWorkoutUnlockedStatus
            )
        }

        throw NoSuchElementException("List contains no element matching the predicate.")
    }

    private fun failedToLoadData() {
        viewModelEventRelay.accept(GuidedWorkoutsEnrolledViewModelEvent.FetchedCurrentPlanError)
    }

    /**
     * Example for the incomplete branch with no phase chosen: if phase 0 is all completed and
     * phase 1 has an incomplete workout, the result is 1. If no phase has one, indexOfFirst gives
     * -1 and Math.max returns 0. An empty uuid is treated like null. A set uuid returns its index,
     * or -1 if that uuid is no longer among the phases.
     */
    private fun getCurrentPhaseIndex(allWorkoutsCompleted: Boolean): Int {
        return if (allWorkoutsCompleted) {
            phases.size - 1
        } else {
            when (currentPhaseUUID.isNullOrEmpty()) {
                false -> {
                    phases.indexOfFirst { phase -> phase.uuid == currentPhaseUUID }
                }
                true -> {
                    Math.max(0, phases.indexOfFirst { phase -> phase.workoutsState.any { !it.isCompleted } })
                }
            }
        }
    }

    /**
     * Sorts phases by position and their workouts by position, then matches each referenced
     * workout by uuid in plan.workouts. A uuid missing from plan.workouts throws
     * NoSuchElementException.
     */
    private fun buildPhasesState(plan: GuidedWorkoutsPlan) {
        val planContent = plan.content
        val phasePlan = planContent.planType as GuidedWorkoutsPlanType.Phases
        val planPhases = phasePlan.phases
        val phases = planPhases.sortedBy { phase ->
            phase.position
        }

        // Flattening in that sorted order gives each workout a global index across phases. For
        // example, phases of 3 and 2 workouts give indices 0 to 4, with the second phase starting
        // at 3.
        workoutsInPlan =
            phases.map { phase ->
                phase.workouts.sortedBy { workout ->
                    workout.position
                }
            }.map { workouts ->
                workouts.map { workout ->
                    plan.workouts.find { guidedWorkouts ->
                        guidedWorkouts.content.uuid == workout.uuid
                    } ?: throw NoSuchElementException("Collection contains no element matching the predicate.")
                }
            }.flatten()

        // One relay per workout uuid, starting at ProgressOrResult.None so a new subscriber gets a
        // value at once. The same relay goes into the item state and into loadDownloadData, which
        // links download progress to the row. If a uuid appears twice, associate keeps only the
        // later relay.
        val workoutDownloadStateMap =
            workoutsInPlan.associate { workout ->
                workout.content.uuid to BehaviorRelay.createDefault<ProgressOrResult>(ProgressOrResult.None)
            }

        // Called before the item states are built, so the subscription feeds the same relays that
        // the items hold.
        loadDownloadData(workoutDownloadStateMap)

        // This is -1 when nothing is completed. Index 0 is then both the first incomplete workout
        // and the only workout not locked by the previous-incomplete rule.
        val lastCompletedWorkoutIndex = workoutsInPlan.indexOfLast {
            it.completedStatus is GuidedWorkoutsWorkoutCompletedStatus.Completed
        }

        this.phases = phases.map { phase ->
            val sortedPhases = phase.workouts.sortedBy { workout ->
                workout.position
            }

            return@map GuidedWorkoutsEnrolledPhaseState(
                uuid = phase.uuid,
                name = phase.name,
                position = phase.position,
                workoutsState = sortedPhases.map { guidedWorkout ->
                    plan.workouts.find { workout ->
                        workout.content.uuid == guidedWorkout.uuid
                    } ?: throw NoSuchElementException("Collection contains no element matching the predicate.")
                }.map { guidedWorkout ->
                    val downloadProgressRelay = workoutDownloadStateMap[guidedWorkout.content.uuid]!!
                    // The !! holds because the map was built from the same phases and workouts.
                    mapWorkoutItemState(lastCompletedWorkoutIndex, guidedWorkout, workoutsInPlan, downloadProgressRelay)
                }
            )
        }
    }

    private fun loadDownloadData(workoutDownloadStateMap: Map<String, BehaviorRelay<ProgressOrResult>>) {
        // Active downloads are narrowed to this plan's workouts, so the !! lookup below always
        // finds a relay. Each matching entry's progress stream is merged and forwarded as a (uuid,
        // progress) pair into that workout's relay.
        downloadDisposable.set(
            fileManager.getActiveDownloads().map { downloads ->
                downloads.filter { entry -> entry.key in workoutsInPlan.map { it.content.uuid } }.entries
            }.flatMapIterable { entryIter ->
                entryIter
            }.flatMap { entry ->
                entry.value.map { progress -> Pair(entry.key, progress) }
            }
                .subscribe(
                    { (guidedWorkoutUUID, progress) ->
                        workoutDownloadStateMap[guidedWorkoutUUID]!!.accept(progress)
                    },
                    { error ->
                        Log.e(tagLog, "Unable to map loading download data: $error")
                    }
                )
        )
    }

    /**
     * Builds one row. index is the workout's global position in workouts, which drives the
     * completion markers and the lock rule.
     */
    private fun mapWorkoutItemState(
        lastCompletedWorkoutIndex: Int,
        guidedWorkout: GuidedWorkoutsWorkout,
        workouts: List<GuidedWorkoutsWorkout>,
        downloadProgressRelay: BehaviorRelay<ProgressOrResult>
    ): GuidedWorkoutsEnrolledWorkoutItemState {
        val index = workouts.indexOfFirst { it.content.uuid == guidedWorkout.content.uuid }

        val isCompleted = guidedWorkout.completedStatus is GuidedWorkoutsWorkoutCompletedStatus.Completed

        // Example: with lastCompletedWorkoutIndex 2, only the workout at index 3 is first
        // incomplete. With none completed (-1), index 0 passes both tests.
        val isFirstIncompleteWorkout = (index == 0 && !isCompleted) || (index == lastCompletedWorkoutIndex + 1)
        // Time lengths become whole minutes, truncated by TimeUnit, so 150 seconds gives 2.0.
        // Distance lengths are converted from meters into the injected distanceUnits. Any other
        // length gives 0.0, and the raw length is kept in workoutLengthUnit.
        return GuidedWorkoutsEnrolledWorkoutItemState(
            name = guidedWorkout.content.name,
            description = guidedWorkout.content.description,
            workoutLength =
                when (guidedWorkout.content.length) {
                    is GuidedWorkoutLength.Time -> TimeUnit.SECONDS.toMinutes(
                        (guidedWorkout.content.length as GuidedWorkoutLength.Time).seconds
                    ).toDouble()
                    is GuidedWorkoutLength.Distance -> getWorkoutDistance(
                        (guidedWorkout.content.length as GuidedWorkoutLength.Distance).meters.toDouble()
                    )
                    else -> 0.0
                },
            workoutLengthUnit = guidedWorkout.content.length,
            isCompleted = isCompleted,
            isLastCompletedWorkout = (index == lastCompletedWorkoutIndex),
            isFirstIncompleteWorkout = isFirstIncompleteWorkout,
            isGoRequired = guidedWorkout.content.requiresGo,
            lockType = getWorkoutLockedStatus(guidedWorkout.content.requiresGo, index, lastCompletedWorkoutIndex),
            shouldDownload = shouldDownload(guidedWorkout),
            downloadResult = downloadProgressRelay,
            workoutUuid = guidedWorkout.content.uuid,
            hasIntervals = guidedWorkout.content.intervalSet.isNotEmpty()
        )
    }

    /**
     * The Go check comes first, so a Go-only workout shows LOCKED_GO when the hasElite setting is
     * 0, even if its turn has come. Otherwise a workout is locked when it lies more than one past
     * the last completed one: with lastCompletedWorkoutIndex 2, index 3 is NOT_LOCKED and index 4
     * is LOCKED_PREV_INCOMPLETE.
     */
    private fun getWorkoutLockedStatus(
        isGoRequired: Boolean,
        currentWorkoutIndex: Int,
        lastCompletedWorkoutIndex: Int
    ): LockedStatus {
        return if (isGoRequired && userSettings.getInt("hasElite") == 0) {
            LockedStatus.LOCKED_GO
        } else if (currentWorkoutIndex > lastCompletedWorkoutIndex + 1) {
            LockedStatus.LOCKED_PREV_INCOMPLETE
        } else {
            LockedStatus.NOT_LOCKED
        }
    }

    private fun getWorkoutDistance(meters: Double): Double {
        // Builds a Distance in meters and reads its magnitude in the injected distanceUnits.
        val distanceUnconverted = Distance(meters, DistanceUnits.METERS)
        return distanceUnconverted.getDistanceMagnitude(distanceUnits)
    }

    private fun shouldDownload(guidedWorkout: GuidedWorkoutsWorkout): Boolean {
        // True unless the file check returns Success, so missing and invalid files both ask for a
        // download.
        return fileManager.fileExistsAndValid(guidedWorkout.content) !is MediaFileValidator.ValidationResult.Success
    }

    /**
     * Steps one phase away from the current one, and any state other than FORWARD steps back. The
     * step must land inside phases, so the view should send FORWARD only when hasNextPhase is true
     * and step back only when hasPreviousPhase is true; otherwise the lookup throws.
     */
    private fun updateCurrentPhase(state: PhaseChangedState) {
        var index = phases.indexOfFirst {
            it.uuid == currentPhaseUUID
        }

        index = if (state == PhaseChangedState.FORWARD) {
            index + 1
        } else {
            index - 1
        }

        currentPhaseUUID = phases[index].uuid

        // hasNextPhase is written here as index < size - 1. For any index inside the list it gives
        // the same result as the form used in loadedData.
        viewState = viewState.copy(
            currentWorkoutsState = phases[index].workoutsState,
            currentPhaseName = phases[index].name,
            hasNextPhase = index < phases.size - 1,
            hasPreviousPhase = index > 0
        )
        viewModelEventRelay.accept(GuidedWorkoutsEnrolledViewModelEvent.UpdatedCurrentPhase(viewState))
    }

    private fun logAcEnrolledPlanViewed(planUUID: String) {
        // take(1) logs a single view event per foreground, even if getPlans emits again. A load
        // error here also sends FetchedCurrentPlanError to the view.
        disposables.add(
            gwDomainProvider.getPlans()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { planList ->
                    return@map planList.first { it.content.uuid == planUUID }
                }
                .doOnNext { plan ->
                    return@doOnNext checkAndLogUnsupportedPlan(plan)
                }
                .filter { plan ->
                    return@filter planFilter(plan)
                }.take(1).subscribe({ plan ->
                    val acModel =
                        ViewEventNameAndProperties.GuidedWorkoutsEnrolledPlanScreenViewed(
                            planTypeAnalytics = plan.content.planType.analyticsName,
                            planName = plan.content.name,
                            planInternalName = plan.content.internalName,
                            planUuid = plan.content.uuid
                        )
                    eventLogger.logEventExternal(acModel.name, acModel.properties)
                }, {
                    failedToLoadData()
                })
        )
    }

    /**
     * This logs nothing until cachePlanInfo has run, because every field read here is lateinit.
     */
    private fun logButtonClicked(buttonType: String) {
        if (!this::planType.isInitialized) return
        val acModel = ActionEventNameAndProperties.GuidedWorkoutsEnrolledPlanScreenButtonPressed(
            buttonType = buttonType,
            planType = planType,
            planName = planName,
            internalPlanName = planInternalName,
            planUuid = planUuid
        )

        eventLogger.logEventExternal(acModel.name, acModel.properties)
    }

    private fun checkAndLogUnsupportedPlan(plan: GuidedWorkoutsPlan) {
        // Only logs. The plan is dropped afterwards by planFilter.
        if (!navHelper.isPlanViewable(plan)) {
            LogUtil.e(tagLog, "Received non viewable plan ${plan.content.uuid}")
        }
    }

    companion object {
        internal val tagLog = GuidedWorkoutsEnrolledViewModel::class.java.simpleName
    }
}
