/*
 * Drives a screen that shows a guided-workout plan split into phases, one phase at a time, with a
 * state per workout. The view's event stream comes in through init and is observed on the main
 * thread, and processViewEvent routes each event to a handler. Loading a plan runs cachePlanInfo,
 * then loadedData, then buildPhasesState, which fills the shared fields phases, workoutsInPlan,
 * viewState and currentPhaseUUID. Phase navigation, reset and upgrade refresh only re-slice those
 * fields and emit through the events relay, so a plan must have loaded first. Download progress
 * reaches each workout through its own BehaviorRelay, and onCleared disposes every subscription in
 * disposables.
 */
package com.ixmevel.callevel.guidedworkouts.planDetails

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.util.ProgressOrResult
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutTripTracker
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsDomainProvider
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsFactory
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsNavHelper
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsPlanAction
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsStartTripRequestOptionsBuilder
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsWorkoutFileManager
import com.ixmevel.callevel.guidedworkouts.data.domain.GuidedWorkoutLength
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlan
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanActionStatus
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanType
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkout
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutCompletedStatus
import com.ixmevel.callevel.guidedworkouts.planWorkoutOverview.ButtonType
import com.ixmevel.callevel.guidedworkouts.utility.GuidedWorkoutsTripWorkoutAnalyticsProvider
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.go.GoAccessSettings
import com.ixmevel.callevel.trips.start.StartTripController
import com.ixmevel.callevel.trips.starttrip.StartTripLocationProvider
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.UUID

/**
 * Keeps the plan and phase state between events. Most of its fields are written in handlers that
 * run on the main thread, because view events and plan loads are both observed there.
 */
class GuidedWorkoutsPlanDetailsViewModel(
    private val gwDomainProvider: GuidedWorkoutsDomainProvider,
    private val planAction: GuidedWorkoutsPlanAction,
    private val fileManager: GuidedWorkoutsWorkoutFileManager,
    private val eventLogger: EventLogger,
    private val startTripController: StartTripController,
    private val startTripLocationProvider: StartTripLocationProvider,
    private val navHelper: GuidedWorkoutsNavHelper,
    private val goAccessSettings: GoAccessSettings,
    private val distanceUnits: Distance.DistanceUnits,
    private val guidedWorkoutTripTracker: GuidedWorkoutTripTracker,
    private val userSettings: UserSettings
) : ViewModel() {

    /**
     * Used as the tag for every LogUtil.e call in this class.
     */
    companion object { private val tagLog = GuidedWorkoutsPlanDetailsViewModel::class.java.simpleName }

    /**
     * True only for the Enrolled or Reset action status. It decides whether workouts are locked,
     * and BackClicked reports it.
     */
    private var enrolledInPlan: Boolean = false
    /**
     * Null until the first load. Once set, getCurrentPhaseIndex keeps showing this phase when
     * plans are emitted again, instead of jumping to the phase with the next incomplete workout.
     * resetCurrentPhase clears it to force that jump.
     */
    private var currentPhaseUUID: String? = null
    /**
     * These four are set by cachePlanInfo. Any button handler that reads them through
     * logButtonClicked before a plan is cached throws UninitializedPropertyAccessException.
     */
    private lateinit var planName: String
    private lateinit var planInternalName: String
    private lateinit var planType: String
    private lateinit var planUuid: String
    /**
     * One entry per plan phase, in position order. Each load rebuilds it, and
     * refreshStateWithEliteStatus replaces it.
     */
    private lateinit var phases: List<GuidedWorkoutsEnrolledPhaseState>
    /**
     * State of the phase on screen. Handlers change it with copy and emit it again.
     */
    private lateinit var viewState: GuidedWorkoutsEnrolledViewState
    /**
     * Every workout in the plan, flattened in phase order and then workout order. startWorkout and
     * startDownload look workouts up here by uuid, and loadDownloadData uses it to filter active
     * downloads.
     */
    private lateinit var workoutsInPlan: List<GuidedWorkoutsWorkout>
    private val disposables = CompositeDisposable()

    /**
     * A PublishRelay does not replay, so any event sent before the view subscribes to events is
     * lost.
     */
    private val viewModelEventRelay: PublishRelay<GuidedWorkoutsEnrolledViewModelEvent> = PublishRelay.create()
    val events: Observable<GuidedWorkoutsEnrolledViewModelEvent> = viewModelEventRelay

    private fun backButtonClicked() {
        logButtonClicked(ButtonType.BACK.buttonType)
        viewModelEventRelay.accept(
            GuidedWorkoutsEnrolledViewModelEvent.BackClicked(
                isEnrolledInPlan = enrolledInPlan,
                planUuid = planUuid,
                planInternalName = planInternalName
            )
        )
    }

    /**
     * Sorts phases by position, then each phase's workouts by position, and maps each content uuid
     * to the matching entry in plan.workouts. first throws if that entry is missing. Example:
     * phase A has wk2 at position 1 and wk1 at position 0, and phase B has wk3. The flattened
     * order is then wk1, wk2, wk3.
     */
    private fun buildPhasesState(plan: GuidedWorkoutsPlan) {
        // This cast is only safe because loadedData has already rejected non-phase plans before
        // calling here.
        val phaseType = plan.content.planType as GuidedWorkoutsPlanType.Phases
        val planPhases = phaseType.phases.sortedBy { it.position }

        val orderedWorkouts = planPhases.map { phase ->
            phase.workouts.sortedBy { it.position }.map { workoutContent ->
                plan.workouts.first { it.content.uuid == workoutContent.uuid }
            }
        }.flatten()
        // Must be assigned before loadDownloadData runs, because its filter reads workoutsInPlan.
        workoutsInPlan = orderedWorkouts
        // Each workout gets a relay that starts at None. If two workouts share a uuid, associate
        // keeps the last one.
        val downloadRelayStates = orderedWorkouts.associate {
            Pair(it.content.uuid, BehaviorRelay.createDefault<ProgressOrResult>(ProgressOrResult.None))
        }
        loadDownloadData(downloadRelayStates)

        // Picks the latest completion date, not the highest position. Example: wk1 was finished
        // after wk3, so wk1 counts as last completed and lastCompletedIndex is 0.
        val lastCompletedWorkout =
            orderedWorkouts.filter { it.completedStatus is GuidedWorkoutsWorkoutCompletedStatus.Completed }
                .maxByOrNull {
                    (it.completedStatus as GuidedWorkoutsWorkoutCompletedStatus.Completed).completionDate
                }
        // -1 means nothing is completed yet. mapWorkoutItemState then marks the workout at global
        // index 0 as next.
        val lastCompletedIndex = if (lastCompletedWorkout == null) -1 else
            orderedWorkouts.indexOf(lastCompletedWorkout)

        // Each phase's item states are built against the global ordered list, so the
        // last-completed and next-incomplete flags line up across phase borders.
        phases = planPhases.map { phase ->
            val phaseWorkouts = phase.workouts.sortedBy { it.position }.map { workoutContent ->
                plan.workouts.first { it.content.uuid == workoutContent.uuid }
            }

            val workoutItems = phaseWorkouts.map {
                mapWorkoutItemState(
                    enrolledInPlan,
                    lastCompletedIndex,
                    it,
                    orderedWorkouts,
                    downloadRelayStates.getValue(it.content.uuid)
                )
                }

            GuidedWorkoutsEnrolledPhaseState(
                uuid = phase.uuid,
                name = phase.name,
                position = phase.position,
                workoutsState = workoutItems
            )
        }
    }

    /**
     * Copies plan identity into the lateinit fields. Enrolled and Reset both count as enrolled.
     */
    private fun cachePlanInfo(plan: GuidedWorkoutsPlan) {
        planUuid = plan.content.uuid
        planName = plan.content.name
        planInternalName = plan.content.internalName
        planType = plan.content.planType.analyticsName
        enrolledInPlan = (plan.actionStatus is GuidedWorkoutsPlanActionStatus.Enrolled ||
                plan.actionStatus is GuidedWorkoutsPlanActionStatus.Reset)
    }

    /**
     * Only logs. Non-viewable plans are dropped later by planFilter.
     */
    private fun checkAndLogUnsupportedPlan(plan: GuidedWorkoutsPlan) {
        if (!navHelper.isPlanViewable(plan)) {
            LogUtil.e(tagLog, "Received non viewable plan ${plan.content.uuid}")
        }
    }

    private fun enrollInPlan(planUUID: String) {
        logButtonClicked(ButtonType.JOIN_PLAN.buttonType)
        // take(1) reacts to one plan list after enrolling. The result is observed on the main
        // thread, so loadedData runs there. A missing plan only logs; it sends no error
        // event.
        disposables.add(
            planAction.enrollInPlan(planUUID)
                .subscribeOn(Schedulers.io())
                .andThen(gwDomainProvider.getPlans())
                .take(1)
                .map { it.first { plan -> plan.content.uuid == planUUID } }
                .doOnNext { checkAndLogUnsupportedPlan(it) }
                .filter { planFilter(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { cachePlanInfo(it) }
                .subscribe(
                    { loadedData(it, null) },
                ) { logE("Error when enrolling plan ") }
        )
    }

    private fun failedToLoadData() {
        viewModelEventRelay.accept(
            GuidedWorkoutsEnrolledViewModelEvent.FetchedCurrentPlanError
        )
    }

    /**
     * After returning from an activity, decides whether the UI should first show the phase holding
     * the last completed workout. Example: phases P0, P1, P2, current index 2, and the last
     * completed workout is in P1. Then 1 == 2-1, and phaseUpdateViewState shows P1 with
     * hasNextPhase true (3>1 and 1≠2) and hasPreviousPhase true, with updateToNewPhase set. In
     * every other case phaseUpdateViewState is the unchanged viewState and updateToNewPhase is
     * false.
     */
    private fun getCompletedWorkoutViewState(
        plan: GuidedWorkoutsPlan,
        currentPhaseIndex: Int
    ): CompletedWorkoutViewState? {
        var currentViewState = viewState

        // Check if the last completed workout is in the phase before the current one
        val lastCompletedPhaseIndex = phases.indexOfFirst { phaseItem ->
            phaseItem.workoutsState.any { item -> item.isLastCompletedWorkout }
        }
        val alreadyOnLastCompletedPhase = lastCompletedPhaseIndex == currentPhaseIndex - 1

        // Uses the same latest-completion-date rule as buildPhasesState, here over plan.workouts.
        // loadedData calls this only when the returning workout is Completed, so the list is never
        // empty at that point.
        val completedWorkout: GuidedWorkoutsWorkout? =
            plan.workouts.filter { it.completedStatus is GuidedWorkoutsWorkoutCompletedStatus.Completed }
                .maxBy { (it.completedStatus as GuidedWorkoutsWorkoutCompletedStatus.Completed).completionDate }

        if (!alreadyOnLastCompletedPhase) {
            return CompletedWorkoutViewState(
                lastCompletedWorkoutId = completedWorkout!!.content.uuid,
                updateToNewPhase = false,
                phaseUpdateViewState = currentViewState,
                currentViewState = viewState.copy()
            )
        }

        val lastCompletedPhase = currentPhaseIndex - 1
        currentViewState = currentViewState.copy(
            workoutsState = phases[lastCompletedPhase].workoutsState,
            phaseName = phases[lastCompletedPhase].name,
            hasNextPhase = phases.size > 1 && lastCompletedPhase != phases.size - 1,
            hasPreviousPhase = lastCompletedPhase > 0
        )
        return CompletedWorkoutViewState(
            lastCompletedWorkoutId = completedWorkout!!.content.uuid,
            updateToNewPhase = true,
            phaseUpdateViewState = currentViewState,
            currentViewState = viewState.copy()
        )
    }

    /**
     * Checks in this order: everything completed means the last phase, then a pinned
     * currentPhaseUUID, then the phase holding the next incomplete workout. If no workout is
     * flagged as next, it also falls back to the last phase. Example: nothing pinned and the next
     * workout is in the second phase, so the result is 1.
     */
    private fun getCurrentPhaseIndex(isAllWorkoutsCompleted: Boolean): Int {
        return when {
            isAllWorkoutsCompleted -> phases.size - 1

            !currentPhaseUUID.isNullOrEmpty() -> phases.indexOfFirst { it.uuid == currentPhaseUUID }

            else -> {
                val firstIncompleteWorkoutPhase = phases.indexOfFirst { phaseItem ->
                    phaseItem.workoutsState.any { item -> item.isNextIncompleteWorkout }
                }
                if (firstIncompleteWorkoutPhase < 0) {
                    return phases.size - 1
                }
                firstIncompleteWorkoutPhase
            }
        }
    }

    /**
     * Wraps the meter value in Distance and returns its magnitude in the user's distanceUnits.
     */
    private fun getWorkoutDistance(workoutLengthMeters: Double): Double {
        val distance = Distance(workoutLengthMeters, Distance.DistanceUnits.METERS)
        return distance.getDistanceMagnitude(distanceUnits)
    }

    /**
     * Not being enrolled takes precedence over Go. Example: enrolled, requiresGo true and no
     * subscription gives LOCKED_GO. Not enrolled gives LOCKED_UNENROLLED whatever the Go settings
     * are.
     */
    private fun getWorkoutLockedStatus(isEnrolled: Boolean, workoutRequiresGo: Boolean): LockedStatus {
        return if (!isEnrolled) {
            LockedStatus.LOCKED_UNENROLLED
        } else if (workoutRequiresGo && !goAccessSettings.hasGoSubscription) {
            LockedStatus.LOCKED_GO
        } else {
            LockedStatus.NOT_LOCKED
        }
    }

    /**
     * Each emission of active downloads (a map from uuid to a Flowable of progress) is cut down to
     * this plan's workouts. Each entry becomes (uuid, result) pairs, and flatMap merges them so
     * all downloads feed their relays at the same time.
     */
    private fun loadDownloadData(viewModelDownloadRelays: Map<String, BehaviorRelay<ProgressOrResult>>) {
        disposables.add(
            fileManager.getActiveDownloads()
                .map {
                    it.filterKeys { workoutUuid ->
                        workoutsInPlan.map { workout -> workout.content.uuid }.contains(workoutUuid)
                    }.entries
                }
                .flatMapIterable { it }
                .flatMap { e ->
                    e.value.flatMap { result -> Flowable.just(Pair(e.key, result)) }
                }
                .subscribe(
                    {
                        // The ?. skips any uuid that has no relay in the map this subscription was
                        // built with.
                        viewModelDownloadRelays[it.first]?.accept(it.second)
                        if (it.second is ProgressOrResult.Error) {
                            // Subscribers see the Error value first, and then the relay's current
                            // value returns to None. A view that subscribes later therefore sees
                            // the not-downloaded state.
                            viewModelDownloadRelays[it.first]?.accept(ProgressOrResult.None)
                        }
                    },
                ) {
                    LogUtil.e(tagLog, "Error in workout download subscription")
                }
        )
    }

    /**
     * buildPhasesState must run before getCurrentPhaseIndex, because that reads phases. A plan
     * that is not phase-based only sends FetchedCurrentPlanError.
     */
    private fun loadedData(plan: GuidedWorkoutsPlan, postActivityWorkoutUUID: String?) {
        if (plan.content.planType !is GuidedWorkoutsPlanType.Phases) {
            failedToLoadData()
            return
        }

        buildPhasesState(plan)

        // all is true for an empty workout list, so a plan without workouts opens on its last
        // phase.
        val isAllWorkoutsCompleted = plan.workouts.all {
            it.completedStatus is GuidedWorkoutsWorkoutCompletedStatus.Completed
        }
        val currentPhaseIndex = getCurrentPhaseIndex(isAllWorkoutsCompleted)
        // Pins this phase, so later emissions of plans keep the user on it.
        currentPhaseUUID = phases[currentPhaseIndex].uuid
        viewState = GuidedWorkoutsEnrolledViewState(
            planName = plan.content.name,
            heroImageUrl = plan.content.heroImage,
            planArtUrl = plan.content.planArt,
            workoutsState = phases[currentPhaseIndex].workoutsState,
            phaseName = phases[currentPhaseIndex].name,
            hasNextPhase = phases.size > 1 && currentPhaseIndex != phases.size - 1,
            hasPreviousPhase = currentPhaseIndex > 0
        )

        // Sends FetchedDataForCompletedWorkout instead of FetchedCurrentPlan only when the
        // returning workout is found and Completed. The return stops both events from being sent.
        // A workout that is missing or not completed falls through to the normal event.
        if (postActivityWorkoutUUID != null) {
            val completedWorkout =
                plan.workouts.find { it.content.uuid == postActivityWorkoutUUID }
            val isCompletedWorkout = when (completedWorkout?.completedStatus) {
                is GuidedWorkoutsWorkoutCompletedStatus.Completed -> true
                else -> false
            }
            if (isCompletedWorkout) {
                val completedWorkoutViewState =
                    getCompletedWorkoutViewState(
                        plan = plan,
                        currentPhaseIndex = currentPhaseIndex
                    )
                viewModelEventRelay.accept(
                    GuidedWorkoutsEnrolledViewModelEvent.FetchedDataForCompletedWorkout(
                        viewState = completedWorkoutViewState!!
                    )
                )
                return
            }
        }

        viewModelEventRelay.accept(
            GuidedWorkoutsEnrolledViewModelEvent.FetchedCurrentPlan(
                viewState = viewState,
                isEnrolled = enrolledInPlan
            )
        )
    }

    /**
     * take(1) logs one screen-view analytics event each time the view comes to the foreground.
     * There is no observeOn, so the logging runs off the main thread. A missing plan uuid makes
     * first throw, which sends FetchedCurrentPlanError.
     */
    private fun logAcEnrolledPlanViewed(planUUID: String) {
        disposables.add(
            gwDomainProvider.getPlans()
                .take(1)
                .subscribeOn(Schedulers.io())
                .map { it.first { plan -> plan.content.uuid == planUUID } }
                .doOnNext { checkAndLogUnsupportedPlan(it) }
                .filter { planFilter(it) }
                .subscribe(
                    { sendLogEnrolledPlanViewed(it) },
                ) { failedToLoadData() }
        )
    }

    /**
     * Reads the cached plan fields, so cachePlanInfo must have run first.
     */
    private fun logButtonClicked(buttonType: String) {
        ActionEventNameAndProperties.GuidedWorkoutsEnrolledPlanScreenButtonPressed(
            type = buttonType,
            name = planName,
            planType = planType,
            internalName = planInternalName,
            planUuid = planUuid
        ).also { event ->
            eventLogger.logEventExternal(event.name, event.properties)
        }
    }

    /**
     * workoutIndex is global across all phases. The next incomplete index is 0 when nothing is
     * completed. Otherwise it is the first workout with Incomplete status after the last completed
     * one, or -1 if there is none. Example: w0 done, w1 done most recently, w2 and w3 incomplete
     * gives next = 2. If w1 is the latest completed but w0 is incomplete, w0 is never marked next
     * because the search starts at index 2.
     */
    private fun mapWorkoutItemState(
        isEnrolled: Boolean,
        lastCompletedWorkoutIndex: Int,
        workout: GuidedWorkoutsWorkout,
        workoutList: List<GuidedWorkoutsWorkout>,
        downloadProgress: BehaviorRelay<ProgressOrResult>
    ): GuidedWorkoutsEnrolledWorkoutItemState {
        val workoutIndex = workoutList.indexOfFirst {
            it.content.uuid == workout.content.uuid
        }
        val isComplete =
            workout.completedStatus is GuidedWorkoutsWorkoutCompletedStatus.Completed
        val nextIncompleteWorkoutIndex = if (lastCompletedWorkoutIndex < 0) {
            0
        } else {
            // When the last completed workout is the final one, subList(size, size) is empty and
            // the result is -1. No item is then flagged as next.
            val nextWorkout =
                workoutList.subList(lastCompletedWorkoutIndex + 1, workoutList.size).firstOrNull {
                    it.completedStatus is GuidedWorkoutsWorkoutCompletedStatus.Incomplete
                }
            if (nextWorkout != null) {
                workoutList.indexOf(nextWorkout)
            } else {
                -1
            }
        }
        val lockedStatus = getWorkoutLockedStatus(isEnrolled, workout.content.requiresGo)
        // For Time lengths distanceInMiles holds whole minutes from integer division, so 150 s
        // gives 2.0. Distance lengths are converted into the user's units, and any other length
        // gives 0.0. fileValid is a lambda, so the file check runs each time the view calls it.
        return GuidedWorkoutsEnrolledWorkoutItemState(
            name = workout.content.name,
            description = workout.content.description,
            distanceInMiles =
                when (workout.content.length) {
                    is GuidedWorkoutLength.Time -> (workout.content.length.seconds / 60L).toDouble()

                    is GuidedWorkoutLength.Distance -> getWorkoutDistance(workout.content.length.meters.toDouble())

                    else -> 0.0
                },
            guidedWorkoutLength = workout.content.length,
            isCompleted = isComplete,

            isLastCompletedWorkout = workoutIndex == lastCompletedWorkoutIndex,
            isNextIncompleteWorkout = workoutIndex == nextIncompleteWorkoutIndex,

            isGoRequired = workout.content.requiresGo,
            lockedStatus = lockedStatus,
            fileValid = { fileManager.fileExistsAndValid(workout.content) },
            downloadProgress = downloadProgress,
            workoutUuid = workout.content.uuid,
            isIntervalIconCTAEnabled = workout.content.intervalSet.isNotEmpty()
        )
    }

    private fun notifyLocationProviderOnViewInBackground() {
        startTripLocationProvider.unregisterForLocationUpdates()
    }

    /**
     * The provider is told the view is visible before it registers for location updates.
     */
    private fun notifyLocationProviderOnViewInForeground() {
        startTripLocationProvider.onViewVisible()
        startTripLocationProvider.registerForLocationUpdates()
    }

    /**
     * Keeps only plans that are phase-based and viewable. The error path is not involved, so
     * filtered-out plans produce no event at all.
     */
    private fun planFilter(plan: GuidedWorkoutsPlan): Boolean {
        return (plan.content.planType is GuidedWorkoutsPlanType.Phases) && navHelper.isPlanViewable(plan)
    }

    /**
     * Events that match no branch are ignored. JoiningPlan enrolls using the cached planUuid, so a
     * plan must already have loaded.
     */
    private fun processViewEvent(viewEvent: GuidedWorkoutsEnrolledViewEvent) {
        if (viewEvent is GuidedWorkoutsEnrolledViewEvent.ViewInForeground) {
            notifyLocationProviderOnViewInForeground()
            logAcEnrolledPlanViewed(viewEvent.planUUID)
        } else if (viewEvent is GuidedWorkoutsEnrolledViewEvent.PhaseChanged) {
            updateCurrentPhase(viewEvent.state)
        } else if (viewEvent is GuidedWorkoutsEnrolledViewEvent.ShareButtonClicked) {
            shareButtonClicked()
        } else if (viewEvent is GuidedWorkoutsEnrolledViewEvent.SettingsButtonClicked) {
            settingsButtonClicked()
        } else if (viewEvent is GuidedWorkoutsEnrolledViewEvent.ButtonClicked) {
            logButtonClicked(viewEvent.buttonType)
        } else if (viewEvent is GuidedWorkoutsEnrolledViewEvent.UpgradeToGoButtonClicked) {
            upgradeToGoClicked()
        } else if (viewEvent is GuidedWorkoutsEnrolledViewEvent.StartWorkoutCtaClicked) {
            startWorkout(viewEvent.workoutUuid)
        } else if (viewEvent is GuidedWorkoutsEnrolledViewEvent.DownloadCtaClicked) {
            startDownload(viewEvent.workoutUuid)
        } else if (viewEvent is GuidedWorkoutsEnrolledViewEvent.IntervalsButtonClicked) {
            showGWIntervals(viewEvent.workoutUuid)
        } else if (viewEvent is GuidedWorkoutsEnrolledViewEvent.UpdateStateAfterReturnFromUpgradeView) {
            refreshStateWithEliteStatus()
        } else if (viewEvent is GuidedWorkoutsEnrolledViewEvent.UpdateStateAfterReset) {
            resetCurrentPhase()
        } else if (viewEvent is GuidedWorkoutsEnrolledViewEvent.ViewCreated) {
            startViewLoading(viewEvent.planUUID, null)
        } else if (viewEvent is GuidedWorkoutsEnrolledViewEvent.ViewCreatedWithWorkoutId) {
            startViewLoading(viewEvent.planUUID, viewEvent.postActivityWorkoutUUID)
        } else if (viewEvent is GuidedWorkoutsEnrolledViewEvent.ViewInBackground) {
            notifyLocationProviderOnViewInBackground()
        } else if (viewEvent is GuidedWorkoutsEnrolledViewEvent.BackButtonClicked) {
            backButtonClicked()
        } else if (viewEvent is GuidedWorkoutsEnrolledViewEvent.JoiningPlan) {
            enrollInPlan(this.planUuid)
        } else if (viewEvent is GuidedWorkoutsEnrolledViewEvent.ShowEnrolledPlanOverviewClicked) {
            showEnrolledPlanOverview()
        }
    }

    /**
     * Recomputes only lockedStatus for every workout in every phase, so phases navigated to later
     * also show the updated Go access. The current phase is found through currentPhaseUUID before
     * viewState is re-sliced.
     */
    private fun refreshStateWithEliteStatus() {
        val currentPhaseIndex = phases.indexOfFirst { it.uuid == currentPhaseUUID }
        phases = phases.map { phaseState ->
            phaseState.copy(
            workoutsState = phaseState.workoutsState.map { workoutState ->
               workoutState.copy(
                   lockedStatus = getWorkoutLockedStatus(
                       enrolledInPlan, workoutState.isGoRequired
                   )
               )
            })
        }
        viewState = viewState.copy(
            workoutsState = phases[currentPhaseIndex].workoutsState,
        )
        viewModelEventRelay.accept(
            GuidedWorkoutsEnrolledViewModelEvent.UpdatedCurrentPhase(
                viewState = viewState
            )
        )
    }

    /**
     * Clearing the pin makes getCurrentPhaseIndex use the next-incomplete rule. It passes false so
     * the all-completed shortcut is skipped. It works on the phases already built and does not
     * reload the plan.
     */
    private fun resetCurrentPhase() {
        currentPhaseUUID = null
        val currentPhaseIndex = getCurrentPhaseIndex(false)
        currentPhaseUUID = phases[currentPhaseIndex].uuid
        viewState = viewState.copy(
            workoutsState = phases[currentPhaseIndex].workoutsState,
            phaseName = phases[currentPhaseIndex].name,
            hasNextPhase = phases.size > 1 && currentPhaseIndex != phases.size - 1,
            hasPreviousPhase = currentPhaseIndex > 0
        )
        viewModelEventRelay.accept(
            GuidedWorkoutsEnrolledViewModelEvent.UpdatedCurrentPhase(
                viewState = viewState
            )
        )
    }

    private fun sendLogEnrolledPlanViewed(plan: GuidedWorkoutsPlan) {
        ViewEventNameAndProperties.GuidedWorkoutsEnrolledPlanScreenViewed(
            planType = plan.content.planType.analyticsName,
            name = plan.content.name,
            internalName = plan.content.internalName,
            planUuid = plan.content.uuid
        ).also { event ->
            eventLogger.logEventExternal(event.name, event.properties)
        }
    }

    private fun settingsButtonClicked() {
        logButtonClicked(ButtonType.SETTINGS.buttonType)
        viewModelEventRelay.accept(
            GuidedWorkoutsEnrolledViewModelEvent.FetchedPlanUuidAndName(
                planUuid = planUuid,
                planTitle = planName,
                internalName = planInternalName,
                planType = planType
            )
        )
    }

    private fun shareButtonClicked() {
        logButtonClicked(ButtonType.SHARE.buttonType)
        viewModelEventRelay.accept(
            GuidedWorkoutsEnrolledViewModelEvent.SharePlan(
                internalName = planInternalName,
                name = planName
            )
        )
    }

    private fun showEnrolledPlanOverview() {
        logButtonClicked(ButtonType.PLAN_OVERVIEW.buttonType)
        viewModelEventRelay.accept(
            GuidedWorkoutsEnrolledViewModelEvent.ShowPlanOverview(
                planUuid = planUuid,
                internalName = planInternalName
            )
        )
    }

    /**
     * Sends no analytics and only forwards the plan and workout uuids.
     */
    private fun showGWIntervals(workoutUuid: String) {
        viewModelEventRelay.accept(
            GuidedWorkoutsEnrolledViewModelEvent.ShowGWIntervals(
            planUuid = planUuid,
            workoutUuid = workoutUuid
        ))
    }

    /**
     * first throws if the uuid is not in workoutsInPlan. Progress does not come back through this
     * subscription, whose success handler is empty. It arrives through getActiveDownloads in
     * loadDownloadData.
     */
    private fun startDownload(workoutUuid: String) {
        logButtonClicked(ButtonType.DOWNLOAD.buttonType)
        val workout = workoutsInPlan.first { it.content.uuid == workoutUuid }
        disposables.add(
            fileManager.startDownload(workout.content)
                .subscribe(
                    {  },
                ) {
                    LogUtil.e(tagLog, "Error in workout download subscription")
                }
        )
    }

    /**
     * There is no take(1), so every plan list emission rebuilds the state and emits a new event.
     * Results are observed on the main thread. A missing uuid makes first throw and emits
     * FetchedCurrentPlanError. A non-phase or non-viewable plan is dropped silently.
     */
    private fun startViewLoading(planUUID: String, postActivityWorkoutUUID: String?) {
        disposables.add(
            gwDomainProvider.getPlans()
                .subscribeOn(Schedulers.io())
                .map { it.first { plan -> plan.content.uuid == planUUID } }
                .doOnNext { checkAndLogUnsupportedPlan(it) }
                .filter { planFilter(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { cachePlanInfo(it) }
                .subscribe(
                    { loadedData(it, postActivityWorkoutUUID) },
                ) { failedToLoadData() }
        )
    }

    /**
     * workoutLength is meters for Distance, seconds for Time, and 0 otherwise. The analytics
     * provider is registered through GuidedWorkoutsFactory before the options are built. The same
     * tripUuid goes into the options and into workoutStarted, so the tracker links the workout to
     * that exact trip. workoutStarted runs only after the start request succeeds.
     */
    private fun startWorkout(workoutUuid: String) {
        logButtonClicked(ButtonType.START.buttonType)
        val workout = workoutsInPlan.first { it.content.uuid == workoutUuid }
        val workoutLength = when (workout.content.length) {
            is GuidedWorkoutLength.Distance -> workout.content.length.meters
            is GuidedWorkoutLength.Time -> workout.content.length.seconds
            else -> 0L
        }
        val tripUuid = UUID.randomUUID().toString()
        val guidedWorkoutsTripWorkoutAnalyticsProvider = GuidedWorkoutsTripWorkoutAnalyticsProvider(
            false,
            workoutName = workout.content.name,
            workoutUuid = workout.content.uuid,
            workoutLength = workoutLength,
        )
        GuidedWorkoutsFactory.setTripWorkoutAnalyticsProvider(
            userSettings, guidedWorkoutsTripWorkoutAnalyticsProvider
        )
        val options = GuidedWorkoutsStartTripRequestOptionsBuilder.buildOptions(
            tripUuid = tripUuid,
            activityType = workout.content.activityType,
            guidedWorkoutsTripWorkoutAnalyticsProvider = guidedWorkoutsTripWorkoutAnalyticsProvider
        )
        startTripController
            .handleStartTripRequest(options)
            .subscribeOn(Schedulers.io())
            .doAfterSuccess { workoutStarted(workout, tripUuid) }
            .subscribe(RxUtils.LogErrorObserver(tagLog, "Error handling a start trip request"))
    }

    /**
     * FORWARD moves one phase ahead, and anything else moves one back. The index must stay inside
     * phases, so the view may only send directions that hasNextPhase or hasPreviousPhase allow.
     * Example: three phases, current 1, FORWARD gives 2, with hasNextPhase false and
     * hasPreviousPhase true.
     */
    private fun updateCurrentPhase(changedState: GuidedWorkoutsEnrolledViewEvent.PhaseChangedState) {
        val currentPhaseIndex = phases.indexOfFirst { it.uuid == currentPhaseUUID }
        val nextPhaseIndex =
            if (changedState == GuidedWorkoutsEnrolledViewEvent.PhaseChangedState.FORWARD) {
                currentPhaseIndex + 1
            } else {
                currentPhaseIndex - 1
            }
        currentPhaseUUID = phases[nextPhaseIndex].uuid
        viewState = viewState.copy(
            workoutsState = phases[nextPhaseIndex].workoutsState,
            phaseName = phases[nextPhaseIndex].name,
            hasNextPhase = nextPhaseIndex < phases.size - 1,
            hasPreviousPhase = nextPhaseIndex > 0
        )
        viewModelEventRelay.accept(
            GuidedWorkoutsEnrolledViewModelEvent.UpdatedCurrentPhase(
                viewState = viewState
            )
        )
    }

    private fun upgradeToGoClicked() {
        logButtonClicked(ButtonType.UPGRADE.buttonType)
        viewModelEventRelay.accept(
            GuidedWorkoutsEnrolledViewModelEvent.RequestUpgradeToGo
        )
    }

    /**
     * Links the workout uuid to the trip before logging the start event with the cached plan
     * fields.
     */
    private fun workoutStarted(workout: GuidedWorkoutsWorkout, tripUuid: String) {

        guidedWorkoutTripTracker.associateWorkoutToTrip(workout.content.uuid, tripUuid)
        ActionEventNameAndProperties.GuidedWorkoutsWorkoutStarted(
            name = this.planName,
            planType = this.planType,
            planInternalName = this.planInternalName,
            planUuid = this.planUuid,
            workoutUuid = workout.content.uuid,
            workoutName = workout.content.name
        ).also { event ->
            eventLogger.logEventExternal(event.name, event.properties)
        }
    }

    /**
     * Each call adds another subscription, so calling it twice would handle every view event
     * twice. observeOn keeps every handler, and so every state change, on the main thread.
     */
    fun init(viewEvents: Observable<GuidedWorkoutsEnrolledViewEvent>) {
        disposables.add(
            viewEvents.observeOn(AndroidSchedulers.mainThread()).subscribe(
                { processViewEvent(it) },
            ) { LogUtil.e(tagLog, "Error in view event subscription") }
        )
    }

    /**
     * Disposes every subscription held in disposables, including the plan-load and download
     * streams.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
