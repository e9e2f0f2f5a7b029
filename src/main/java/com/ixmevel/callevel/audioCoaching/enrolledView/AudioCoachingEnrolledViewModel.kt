/*
 * Drives the screen for a plan the user is enrolled in. View events arrive through init, move to
 * the main thread and are routed by processViewEvent; results go back to the view only through the
 * events relay. A ViewCreated event loads the plan, keeps it only if it is phase-based and
 * viewable, and builds per-phase workout states, each with its own download-progress relay. It
 * then picks a phase and emits FetchedCurrentPlan. Phase changes, settings, starts, downloads and
 * the elite refresh all read the lateinit state that this load sets, so that load must finish
 * first.
 */
package com.ixmevel.callevel.audioCoaching.enrolledView

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.audioCoaching.AudioCoachingNavHelper
import com.ixmevel.callevel.audioCoaching.AudioCoachingPlanModelProvider
import com.ixmevel.callevel.audioCoaching.AudioCoachingWorkoutFileManager
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPhase
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlan
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanType
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingWorkout
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingWorkoutCompletedStatus
import com.ixmevel.callevel.audioCoaching.repository.ActiveAudioCoachingWorkout
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.starttrip.StartTripControllerType
import com.ixmevel.callevel.trips.starttrip.StartTripLocationProviderType
import com.ixmevel.callevel.trips.starttrip.StartTripRequestOptions
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.core.util.ProgressOrResult
import com.ixmevel.callevel.core.util.RxUtils
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Collaborators come in through the constructor; the class creates none of them.
 */
class AudioCoachingEnrolledViewModel(
    private val acProvider: AudioCoachingPlanModelProvider,
    private val fileManager: AudioCoachingWorkoutFileManager,
    private val preferenceManager: RKPreferenceManager,
    private val eventLogger: EventLogger,
    private val startTripController: StartTripControllerType,
    private val startTripLocationProvider: StartTripLocationProviderType,
    private val navHelper: AudioCoachingNavHelper
) : ViewModel() {

    companion object {
        internal const val TAG = "AudioCoachingEnrolledViewModel"
    }

    private val disposables = CompositeDisposable()
    /**
     * Kept inside disposables so onCleared also ends it; each set call disposes the previous
     * active-downloads subscription, so reloading the plan does not stack download listeners.
     */
    private val downloadDisposable = SerialDisposable().also { disposables.add(it) }
    /**
     * Events sent while nothing is subscribed are dropped, not replayed, so the view should
     * subscribe to events before it sends ViewCreated.
     */
    private val viewModelEventRelay: PublishRelay<AudioCoachingEnrolledViewModelEvent> = PublishRelay.create()
    val events: Observable<AudioCoachingEnrolledViewModelEvent> = viewModelEventRelay

    /**
     * Null until the first load picks a phase; afterwards it holds the shown phase, so a later
     * emission of the plan list reopens the same phase.
     */
    private var currentPhaseUUID: String? = null
    /**
     * Every workout in the plan, flattened in phase order then workout order; its indices are the
     * ones used for the enabled and locked rules.
     */
    private lateinit var workoutsInPlan: List<AudioCoachingWorkout>
    private lateinit var phases: List<AcEnrolledPhaseState>
    private lateinit var viewState: AcEnrolledViewState
    private lateinit var planUuid: String
    private lateinit var planName: String
    private lateinit var planInternalName: String

    /**
     * Call this once; each call adds another subscription, and each event would then be handled
     * twice. An error from viewEvents is logged and ends that subscription, so later view events
     * are ignored.
     */
    fun init(viewEvents: Observable<AudioCoachingEnrolledViewEvent>) {
        disposables.add(
            viewEvents
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { event -> processViewEvent(event) },
                    { LogUtil.e(TAG, "Error in view event subscription") }
                )
        )
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    private fun lockedButtonClicked(buttonType: String) {
        logAcEnrolledPlanButtonPressed(buttonType)
        viewModelEventRelay.accept(AudioCoachingEnrolledViewModelEvent.LockedWorkoutSelected)
    }

    private fun upgradeToGoClicked(buttonType: String) {
        logAcEnrolledPlanButtonPressed(buttonType)
        viewModelEventRelay.accept(AudioCoachingEnrolledViewModelEvent.RequestUpgradeToGo)
    }

    /**
     * Runs before loadedData, so launchSettings and startWorkout can read these names even when
     * the phase state fails to build.
     */
    private fun cachePlanInfo(plan: AudioCoachingPlan) {
        planUuid = plan.content.uuid
        planName = plan.content.name
        planInternalName = plan.content.internalName
    }

    /**
     * Throws UninitializedPropertyAccessException if no plan has been cached yet.
     */
    private fun launchSettings() {
        viewModelEventRelay.accept(AudioCoachingEnrolledViewModelEvent.FetchedPlanUuidAndName(planUuid, planName))
    }

    private fun failedToLoadData() {
        viewModelEventRelay.accept(AudioCoachingEnrolledViewModelEvent.FetchedCurrentPlanError)
    }

    private fun loadedData(plan: AudioCoachingPlan) {
        // Checked again here because buildPhasesState casts planType to Phases without testing it.
        if (plan.content.planType !is AudioCoachingPlanType.Phases) {
            failedToLoadData()
            return
        }
        buildPhasesState(plan)
        // Example for the first load: phase 0 is fully completed and phase 1 has an open workout,
        // so the index is 1. If every workout is completed, indexOfFirst gives -1 and maxOf clamps
        // it to phase 0.
        val currentPhaseIndex: Int = if (currentPhaseUUID.isNullOrEmpty()) {
            // set the current phase to the first phase with an incomplete workout
            maxOf(0, phases.indexOfFirst { phaseState -> phaseState.workoutsState.any { !it.isCompleted } })
        } else {
            // Requires the stored UUID to still exist among the rebuilt phases; otherwise the
            // index is -1 and the lookups below throw.
            phases.indexOfFirst { it.uuid == currentPhaseUUID }
        }
        viewState = AcEnrolledViewState(
            plan.content.name,
            plan.content.heroImage,
            plan.content.planArt,
            phases[currentPhaseIndex].workoutsState,
            phases[currentPhaseIndex].name,
            phases.size > 1 && currentPhaseIndex != phases.size - 1,
            currentPhaseIndex > 0
        )
        viewModelEventRelay.accept(AudioCoachingEnrolledViewModelEvent.FetchedCurrentPlan(viewState))
        currentPhaseUUID = phases[currentPhaseIndex].uuid
    }

    private fun startViewLoading(planUUID: String) {
        // Each emission of getPlans runs the whole chain. If no plan has the UUID, first throws
        // and failedToLoadData is emitted. An unviewable or non-phase plan is logged and filtered
        // out, so the view gets no event at all.
        disposables.add(acProvider.getPlans()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { plans -> plans.first { it.content.uuid == planUUID } }
            .doOnNext { plan -> checkAndLogUnsupportedPlan(plan) }
            .filter { plan -> planFilter(plan) }
            .doOnNext { plan -> cachePlanInfo(plan) }
            .subscribe(
                { plan -> loadedData(plan) },
                { failedToLoadData() }
            ))
    }

    private fun checkAndLogUnsupportedPlan(plan: AudioCoachingPlan) {
        if (!navHelper.isPlanViewable(plan)) {
            LogUtil.e(TAG, "Received unviewable plan ${plan.content.uuid}")
        }
    }

    private fun planFilter(plan: AudioCoachingPlan): Boolean {
        return plan.content.planType is AudioCoachingPlanType.Phases && navHelper.isPlanViewable(plan)
    }

    private fun buildPhasesState(plan: AudioCoachingPlan) {
        // The cast is safe only because loadedData has already checked planType.
        val planType: AudioCoachingPlanType.Phases = plan.content.planType as AudioCoachingPlanType.Phases
        val phaseContent: List<AudioCoachingPhase> = planType.phases.sortedBy { it.position }
        val fullWorkouts: List<List<AudioCoachingWorkout>> = phaseContent.map { phase ->
            phase.workouts.sortedBy { it.position }.map { phaseWorkout ->
                plan.workouts.first { it.content.uuid == phaseWorkout.uuid }
            }
        }
        workoutsInPlan = fullWorkouts.flatten()
        val downloadRelays: MutableMap<String, BehaviorRelay<ProgressOrResult>> = mutableMapOf()
        workoutsInPlan.forEach { workout ->
            val itemDownloadPublishRelay: BehaviorRelay<ProgressOrResult> = BehaviorRelay.createDefault(ProgressOrResult.None)
            downloadRelays[workout.content.uuid] = itemDownloadPublishRelay
        }
        // Must come after workoutsInPlan is set, because loadDownloadData filters active downloads
        // against it.
        loadDownloadData(downloadRelays)
        // Counted across the whole flattened plan, not per phase; -1 when nothing is completed.
        val lastCompletedIndex: Int = workoutsInPlan.indexOfLast { it.completedStatus is AudioCoachingWorkoutCompletedStatus.Completed }
        phases = phaseContent.mapIndexed { pos, phase ->
            AcEnrolledPhaseState(
                uuid = phase.uuid,
                name = phase.name,
                position = phase.position,
                workoutsState = fullWorkouts[pos].map {
                    // The non-null assertion holds because a relay was just created for every UUID
                    // in workoutsInPlan.
                    mapWorkoutItemState(lastCompletedIndex, it, workoutsInPlan, downloadRelays[it.content.uuid]!!)
                }
            )
        }
    }

    private fun mapWorkoutItemState(
        lastCompletedIndex: Int,
        workout: AudioCoachingWorkout,
        fullList: List<AudioCoachingWorkout>,
        itemDownloadPublishRelay: BehaviorRelay<ProgressOrResult>
    ): AcEnrolledWorkoutItemState {
        // Position in the flattened plan; if a UUID appears twice, the first position is used.
        val workingIndex = fullList.indexOfFirst { it.content.uuid == workout.content.uuid }
        val isCompleted = workout.completedStatus is AudioCoachingWorkoutCompletedStatus.Completed
        return AcEnrolledWorkoutItemState(
            name = workout.content.name,
            description = workout.content.description,
            durationMinutes = TimeUnit.SECONDS.toMinutes(workout.content.length),
            isCompleted = isCompleted,
            isEnabled = (workingIndex == 0 && !isCompleted) || workingIndex == lastCompletedIndex + 1,
            isLocked = workingIndex > lastCompletedIndex + 1,
            trackGoAppReleased = workout.content.requiresGo,
            isElite = preferenceManager.hasElite(),
            shouldDownload = shouldDownload(workout),
            downloadProgress = itemDownloadPublishRelay,
            workoutUuid = workout.content.uuid
        )
    }

    private fun shouldDownload(workout: AudioCoachingWorkout): Boolean {
        // True when the audio file for the workout is missing or fails the file manager's validity
        // check.
        return !fileManager.fileExistsAndValid(workout.content)
    }

    private fun processViewEvent(event: AudioCoachingEnrolledViewEvent) {
        when (event) {
            is AudioCoachingEnrolledViewEvent.ViewCreated -> startViewLoading(event.planUUID)
            is AudioCoachingEnrolledViewEvent.PhaseChanged -> updateCurrentPhase(event.state)
            is AudioCoachingEnrolledViewEvent.LaunchSettings -> launchSettings()
            is AudioCoachingEnrolledViewEvent.ButtonClicked -> logAcEnrolledPlanButtonPressed(event.buttonType)
            is AudioCoachingEnrolledViewEvent.UpgradeToGoButtonClicked -> upgradeToGoClicked(event.buttonType)
            is AudioCoachingEnrolledViewEvent.LockedButtonClicked -> lockedButtonClicked(event.buttonType)
            is AudioCoachingEnrolledViewEvent.StartWorkoutCtaClicked -> startWorkout(event.workoutUuid, event.buttonType)
            is AudioCoachingEnrolledViewEvent.DownloadCtaClicked -> {
                logAcEnrolledPlanButtonPressed(event.buttonType)
                startDownload(event.workoutUuid)
            }
            is AudioCoachingEnrolledViewEvent.ViewInForeground -> {
                notifyLocationProviderOnViewInForeground()
                logAcEnrolledPlanViewed()
            }
            is AudioCoachingEnrolledViewEvent.ViewInBackground -> notifyLocationProviderOnViewInBackground()
            is AudioCoachingEnrolledViewEvent.UpdateStateAfterReturnFromUpgradeView -> refreshStateWithEliteStatus()
        }
    }

    private fun refreshStateWithEliteStatus() {
        // Turns a phase position into a list index by subtracting 1, which assumes positions run
        // 1..n in sorted order. Example: position 2 gives index 1.
        val currentPhaseIndex = phases.first { it.uuid == currentPhaseUUID }.position - 1
        // Rebuilds every phase, not only the visible one, so switching phases later also shows the
        // updated elite flag.
        phases = phases.map { phase ->
            phase.copy(
                workoutsState = phase.workoutsState.map { workout ->
                    workout.copy(isElite = preferenceManager.hasElite())
                }
            )
        }
        viewState = viewState.copy(workoutsState = phases[currentPhaseIndex].workoutsState)
        viewModelEventRelay.accept(AudioCoachingEnrolledViewModelEvent.UpdatedCurrentPhase(viewState))
    }

    private fun startWorkout(workoutUuid: String, buttonType: String) {
        logAcEnrolledPlanButtonPressed(buttonType)
        // The UUID must belong to the loaded plan; first throws otherwise.
        val workout: AudioCoachingWorkout = workoutsInPlan.first { it.content.uuid == workoutUuid }
        val filePath = fileManager.audioCoachingWorkoutPath(workout.content)
        val workoutDetails = ActiveAudioCoachingWorkout(
            planInternalName,
            filePath,
            workout.content.length,
            workout.completedStatus is AudioCoachingWorkoutCompletedStatus.Completed,
            workout.content.uuid,
            workout.content.activityType
        )

        (startTripController.handleStartTripRequest(
            StartTripRequestOptions.createAudioCoachingWorkoutStartTripRequestOptions(
                workoutDetails,
                workout.content.activityType
            )
        ))
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterSuccess {
                val workoutStartedEvents = ActionEventNameAndProperties.AudioCoachingWorkoutStarted(
                    workoutDetails.name
                )
                eventLogger.logEventExternal(workoutStartedEvents.name, workoutStartedEvents.properties)
            }
            .subscribe(RxUtils.LogErrorObserver(TAG, "Error handling a start trip request"))
    }

    private fun logAcEnrolledPlanButtonPressed(buttonType: String) {
        with(ActionEventNameAndProperties.AudioCoachingEnrolledPlanScreenButtonPressed(buttonType)) {
            eventLogger.logEventExternal(this.name, this.properties)
        }
    }

    private fun logAcEnrolledPlanViewed() {
        with(ViewEventNameAndProperties.AudioCoachingEnrolledPlanScreenViewed()) {
            eventLogger.logEventExternal(this.name, this.properties)
        }
    }

    /**
     * The values from this stream are ignored. The UI sees progress through the relays that
     * loadDownloadData feeds from the file manager's active downloads.
     */
    private fun startDownload(workoutUuid: String) {
        val workout = workoutsInPlan.first { it.content.uuid == workoutUuid }
        disposables.add(fileManager.startDownload(workout.content)
            .subscribe({ }, { LogUtil.e(TAG, "Error in workout download subscription") }))
    }

    private fun loadDownloadData(viewModelDownloadRelays: Map<String, BehaviorRelay<ProgressOrResult>>) {
        downloadDisposable.set(
            fileManager
                .getActiveDownloads()
                .map { activeDownloads ->
                    activeDownloads.filter { entry -> workoutsInPlan.map { it.content.uuid }.contains(entry.key) }.entries
                }
                .flatMapIterable { it }
                .flatMap { entry -> entry.value.flatMap { progress -> Flowable.just(Pair(entry.key, progress)) } }
                .subscribe({
                    viewModelDownloadRelays[it.first]?.accept(it.second)
                    // After an Error is delivered, the relay is reset to None. The view sees the
                    // failure once, and later subscribers see an idle item that can be downloaded
                    // again.
                    if (it.second is ProgressOrResult.Error) {
                        viewModelDownloadRelays[it.first]?.accept(ProgressOrResult.None)
                    }
                }, { LogUtil.e(TAG, "Error in workout download subscription") })
        )
    }

    private fun updateCurrentPhase(state: AudioCoachingEnrolledViewEvent.PhaseChangedState) {
        // Uses the same position-minus-1 rule as refreshStateWithEliteStatus. Example: current
        // position 2 gives index 1; FORWARD moves to index 2.
        val currentPhaseIndex = phases.first { it.uuid == currentPhaseUUID }.position - 1
        // There is no bounds check, so the view should send FORWARD only while hasNextPhase is
        // true and BACKWARD only while hasPreviousPhase is true; otherwise phases[nextPosition]
        // throws.
        val nextPosition = if (state == AudioCoachingEnrolledViewEvent.PhaseChangedState.FORWARD) {
            currentPhaseIndex + 1
        } else {
            currentPhaseIndex - 1
        }
        // Updated first, so the next PhaseChanged or elite refresh starts from the new phase.
        currentPhaseUUID = phases[nextPosition].uuid
        viewState = viewState.copy(
            workoutsState = phases[nextPosition].workoutsState,
            phaseName = phases[nextPosition].name,
            hasNextPhase = nextPosition < phases.size - 1,
            hasPreviousPhase = nextPosition > 0
        )
        viewModelEventRelay.accept(AudioCoachingEnrolledViewModelEvent.UpdatedCurrentPhase(viewState))
    }

    /**
     * Paired with notifyLocationProviderOnViewInBackground, so location updates run only while the
     * screen is in the foreground.
     */
    private fun notifyLocationProviderOnViewInForeground() {
        startTripLocationProvider.onViewVisible()
        startTripLocationProvider.registerForLocationUpdates()
    }

    private fun notifyLocationProviderOnViewInBackground() {
        startTripLocationProvider.unregisterForLocationUpdates()
    }
}
