/*
 * Drives the audio coaching plan overview screen: view events come in through init,
 * processViewEvent sends each to a handler, and results go back to the view as
 * AudioCoachingWorkoutModelEvent values on events. Download progress for a one-off workout goes
 * out on a separate downloadResult stream that replays its latest value. A ViewInForeground event
 * loads the plan from the provider, checks that it may be shown, and builds either single-workout
 * or multi-workout view data. The one-off workout fields are set only when a OneOffWorkout plan
 * loads, so start, download and return-from-upgrade events need that load to have happened first.
 */
package com.ixmevel.callevel.audioCoaching.planWorkoutOverview

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.audioCoaching.AudioCoachingNavHelper
import com.ixmevel.callevel.audioCoaching.AudioCoachingPlanEnroller
import com.ixmevel.callevel.audioCoaching.AudioCoachingPlanModelProvider
import com.ixmevel.callevel.audioCoaching.AudioCoachingWorkoutFileManager
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlan
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanType
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingWorkoutCompletedStatus
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingWorkoutCompletedStatus.Completed
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingWorkoutContent
import com.ixmevel.callevel.audioCoaching.planWorkoutOverview.AudioCoachingWorkoutModelEvent.FetchedPlanUuidAndName
import com.ixmevel.callevel.audioCoaching.planWorkoutOverview.AudioCoachingWorkoutModelEvent.FetchedPlansContentError
import com.ixmevel.callevel.audioCoaching.planWorkoutOverview.AudioCoachingWorkoutModelEvent.FetchingPlansContent
import com.ixmevel.callevel.audioCoaching.planWorkoutOverview.AudioCoachingWorkoutViewEvent.CtaState
import com.ixmevel.callevel.audioCoaching.planWorkoutOverview.AudioCoachingWorkoutViewEvent.PlanType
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
import com.ixmevel.callevel.core.util.extensions.doAfterFirst
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Reacts to nothing until init is given the view's event stream.
 */
class AudioCoachingPlanOverviewViewModel(
    private val acProvider: AudioCoachingPlanModelProvider,
    private val planEnroller: AudioCoachingPlanEnroller,
    private val fileManager: AudioCoachingWorkoutFileManager,
    private val eventLogger: EventLogger,
    private val preferenceManager: RKPreferenceManager,
    private val navHelper: AudioCoachingNavHelper,
    private val startTripController: StartTripControllerType,
    private val startTripLocationProvider: StartTripLocationProviderType
) : ViewModel() {

    companion object {
        const val TAG = "AudioCoachingPlanOverviewViewModel"
    }

    /**
     * Set only in loadedPlan's OneOffWorkout branch. startWorkout, startDownload and
     * loadDownloadData read it, so they throw UninitializedPropertyAccessException if no plan or a
     * Phases plan was loaded.
     */
    private lateinit var oneOffWorkout: AudioCoachingWorkoutContent
    /**
     * Taken from the plan's first workout; startWorkout passes whether it is Completed into the
     * active workout.
     */
    private lateinit var oneOffWorkoutCompletedStatus: AudioCoachingWorkoutCompletedStatus
    /**
     * Kept so updateWorkoutContent can re-emit the same data with a fresh hasElite value without
     * reloading the plan.
     */
    private lateinit var oneOffWorkoutViewData: AudioCoachingOneOffWorkoutViewData

    /**
     * Filled by startLoadingData for each matching plan; while null, settings clicks emit no
     * event.
     */
    private var planUuid: String? = null
    private var planName: String? = null
    private val disposables = CompositeDisposable()
    /**
     * A PublishRelay drops events sent before the view subscribes, and relays never terminate, so
     * each upstream error must be handled where it is subscribed.
     */
    private val viewModelEventRelay = PublishRelay.create<AudioCoachingWorkoutModelEvent>()
    /**
     * Starts at None so a subscriber that arrives late gets the current download state at once.
     */
    private val viewModelDownloadRelay = BehaviorRelay.createDefault<ProgressOrResult>(
        ProgressOrResult.None
    )

    val events: Observable<AudioCoachingWorkoutModelEvent> = viewModelEventRelay
    val downloadResult: Observable<ProgressOrResult> = viewModelDownloadRelay

    /**
     * OneOffWorkout maps to the single-workout label; every other plan type is logged as
     * multi-workout.
     */
    private fun analyticPageViewed(planType: AudioCoachingPlanType, planName: String) {
        if (planType is AudioCoachingPlanType.OneOffWorkout) {
            logAcPlanWorkoutOverviewPageViewed(PlanType.SINGLE_WORKOUT.type, planName)
        } else {
            logAcPlanWorkoutOverviewPageViewed(PlanType.MULTI_PLAN_WORKOUT.type, planName)
        }
    }

    /**
     * PlanEnrolled(planId) is emitted only after the enroll Completable finishes; on failure the
     * error is only logged and the view gets no event.
     */
    private fun enrollInPlan(planId: String) {
        logButtonClicked(CtaState.JOIN_PLAN.buttonType)
        disposables.add(
            planEnroller
                .enrollInPlan(planId)
                .subscribeOn(Schedulers.io())
                .andThen(Single.just(AudioCoachingWorkoutModelEvent.PlanEnrolled(planId)))
                .subscribe(viewModelEventRelay) {
                    LogUtil.e(TAG, "Error when enrolling plan ")
                }
        )
    }

    private fun failedToLoadData() {
        viewModelEventRelay.accept(FetchedPlansContentError)
    }

    /**
     * Each emission of the active-downloads map is split into entries, only the entry keyed by
     * this workout's uuid is kept, and its progress stream is merged into the download relay.
     */
    private fun loadDownloadData() {
        disposables.add(
            fileManager.getActiveDownloads()
                .subscribeOn(Schedulers.io())
                .map { it.entries }
                .flatMapIterable { it }
                .filter { it.key == oneOffWorkout.uuid }
                .flatMap { it.value }
                .subscribe(
                    { result ->
                        viewModelDownloadRelay.accept(result)
                        // The Error is sent first and then replaced by None, so current
                        // subscribers see the failure while later subscribers of the BehaviorRelay
                        // start from None.
                        if (result is ProgressOrResult.Error) {
                            viewModelDownloadRelay.accept(ProgressOrResult.None)
                        }
                    }, {
                        LogUtil.e(TAG, "Error in active downloads sub", it)
                    }
                )
        )
    }

    private fun loadedPlan(audioCoachingPlan: AudioCoachingPlan) {
        val planContent = audioCoachingPlan.content
        when (val planType = planContent.planType) {
            is AudioCoachingPlanType.OneOffWorkout -> {
                oneOffWorkout = (planContent.planType as AudioCoachingPlanType.OneOffWorkout).workout
                // With an empty workouts list, first() throws inside onNext, and the subscription
                // in startLoadingData passes that to its error handler, which emits
                // FetchedPlansContentError.
                oneOffWorkoutCompletedStatus = audioCoachingPlan.workouts.first().completedStatus

                // Must come after oneOffWorkout is assigned, because the download filter reads its
                // uuid. Each loaded plan adds another download subscription.
                loadDownloadData()

                // The last flag is true when the audio file is missing or not valid on disk,
                // telling the view that a download is still needed.
                val oneOffWorkoutViewData = AudioCoachingOneOffWorkoutViewData(
                    planContent.heroImage,
                    planContent.planArt,
                    planContent.name,
                    planContent.difficulty,
                    planContent.description,
                    oneOffWorkout.length,
                    planContent.details,
                    oneOffWorkout.coach.name,
                    oneOffWorkout.coach.imageUrl,
                    oneOffWorkout.coach.description,
                    oneOffWorkout.requiresGo,
                    preferenceManager.hasElite(),
                    PlanType.SINGLE_WORKOUT.type,
                    !fileManager.fileExistsAndValid(oneOffWorkout)
                )
                this.oneOffWorkoutViewData = oneOffWorkoutViewData
                viewModelEventRelay.accept(
                    AudioCoachingWorkoutModelEvent.FetchedSingleWorkoutContentData(
                        oneOffWorkoutViewData
                    )
                )
            }

            is AudioCoachingPlanType.Phases -> {
                val planPhases = planType.phases

                val workouts = mutableListOf<AudioCoachingWorkoutContent>()
                // Phases are flattened in order, so workouts[0] is the first workout of the first
                // phase, and its coach stands for the whole plan.
                planPhases.forEach { workouts.addAll(it.workouts) }

                // Sorted so that first and last give the shortest and longest workout; lengths 30,
                // 20 and 45 give a range of 20 to 45. An empty plan makes first() throw, and that
                // ends in the load error handler.
                val workoutLengths = workouts.map { it.length }.sorted()

                // The requiresGo flag is true only when every workout in every phase requires it.
                val multiWorkoutViewData = AudioCoachingMultiWorkoutViewData(
                    planContent.heroImage,
                    planContent.planArt,
                    planContent.name,
                    planContent.difficulty,
                    planContent.description,
                    workoutLengths.first(),
                    workoutLengths.last(),
                    workouts.size,
                    planContent.details,
                    workouts[0].coach.name,
                    workouts[0].coach.imageUrl,
                    workouts[0].coach.description,
                    PlanType.MULTI_PLAN_WORKOUT.type,
                    planContent.outcome,
                    workouts.all { it.requiresGo }
                )
                viewModelEventRelay.accept(
                    AudioCoachingWorkoutModelEvent.FetchedMultiWorkoutContentData(
                        multiWorkoutViewData
                    )
                )
            }
        }
    }

    private fun logAcPlanWorkoutOverviewPageViewed(planType: String, planName: String) {
        ViewEventNameAndProperties.AudioCoachingOverviewScreenViewed(planType, planName).apply {
            eventLogger.logEventExternal(this.name, this.properties)
        }
    }

    private fun logButtonClicked(buttonType: String) {
        ActionEventNameAndProperties.AudioCoachingOverviewScreenButtonPressed(buttonType).apply {
            eventLogger.logEventExternal(this.name, this.properties)
        }
    }

    /**
     * Background only unregisters updates. Foreground calls onViewVisible first, then registers
     * again.
     */
    private fun notifyLocationProviderOnViewInBackground() {
        startTripLocationProvider.unregisterForLocationUpdates()
    }

    private fun notifyLocationProviderOnViewInForeground() {
        startTripLocationProvider.onViewVisible()
        startTripLocationProvider.registerForLocationUpdates()
    }

    /**
     * After the paywall, the view's UpdateWorkoutAfterReturnFromUpgradeView event has
     * updateWorkoutContent pick up a changed hasElite.
     */
    private fun openPayWallToUpgrade(buttonType: String) {
        logButtonClicked(buttonType)
        viewModelEventRelay.accept(AudioCoachingWorkoutModelEvent.UpgradeToGoOpenPayWall)
    }

    private fun processViewEvent(event: AudioCoachingWorkoutViewEvent) {
        when (event) {
            is AudioCoachingWorkoutViewEvent.BackButtonClicked -> {
                logButtonClicked(event.buttonType)
            }
            is AudioCoachingWorkoutViewEvent.StartButtonClicked -> {
                startWorkout(event.buttonType)
            }
            is AudioCoachingWorkoutViewEvent.SettingsButtonClicked -> {
                settingsButtonClicked(event.buttonType)
            }
            is AudioCoachingWorkoutViewEvent.UpgradeButtonClicked -> {
                openPayWallToUpgrade(event.buttonType)
            }
            is AudioCoachingWorkoutViewEvent.ViewInForeground -> {
                // Each foreground event starts a new plan subscription. Earlier ones stay active
                // in disposables until onCleared.
                startLoadingData(event.planId)
                notifyLocationProviderOnViewInForeground()
            }
            is AudioCoachingWorkoutViewEvent.ViewInBackground -> {
                notifyLocationProviderOnViewInBackground()
            }
            is AudioCoachingWorkoutViewEvent.JoiningPlan -> {
                enrollInPlan(event.planId)
            }
            is AudioCoachingWorkoutViewEvent.DownloadButtonClicked -> {
                logButtonClicked(event.buttonType)
                startDownload()
            }
            is AudioCoachingWorkoutViewEvent.UpdateWorkoutAfterReturnFromUpgradeView -> {
                // Needs oneOffWorkoutViewData, which exists only after a one-off plan has loaded.
                updateWorkoutContent()
            }
        }
    }

    private fun settingsButtonClicked(buttonType: String) {
        // The settings event is sent only once a plan has loaded; the click is logged in both
        // cases.
        if (planUuid != null && planName != null) {
            viewModelEventRelay.accept(FetchedPlanUuidAndName(planUuid!!, planName!!))
        }
        logButtonClicked(buttonType)
    }

    /**
     * The result of this subscription is ignored; progress reaches the view through the
     * active-downloads watch started in loadDownloadData.
     */
    private fun startDownload() {
        disposables.add(
            fileManager.startDownload(oneOffWorkout)
                .subscribe(
                    {},
                    {
                        LogUtil.e(TAG, "Error in workout download subscription")
                    }
                )
        )
    }

    private fun startLoadingData(planId: String) {
        // FetchingPlansContent is emitted when the subscription starts. Each plans list is then
        // flattened and only the plan whose content uuid equals planId goes on.
        val observable = acProvider.plans
            .doOnSubscribe { viewModelEventRelay.accept(FetchingPlansContent) }
            .flatMapIterable { it }
            .filter { it.content.uuid == planId }
            .map {
                // The throw ends the whole subscription through its error handler, so later
                // emissions from the provider are no longer seen.
                if (!navHelper.isPlanViewable(it)) {
                    throw Exception("Received unviewable plan ${it.content.uuid}")
                }
                it
            }
            .doOnNext {
                // Saved here so settingsButtonClicked can send them later.
                planUuid = it.content.uuid
                planName = it.content.name
            }

        disposables.add(
            observable.doAfterFirst {
                // The page view is logged only after the first matching plan, while every later
                // emission still reloads the view data.
                analyticPageViewed(it.content.planType, it.content.name)
            }
                .subscribe(
                    { loadedPlan(it) }
                ) {
                    // Besides logging, the view is told that loading failed, since the stream has
                    // ended and will deliver no more plans.
                    LogUtil.e(
                        TAG, "Error fetching plan data", it
                    )
                    failedToLoadData()
                }
        )
    }

    private fun startWorkout(buttonType: String) {
        logButtonClicked(buttonType)

        // The path of the downloaded audio file goes into the active workout that the trip
        // controller will play.
        val audioPath = fileManager.audioCoachingWorkoutPath(oneOffWorkout)
        val activeAudioCoachingWorkout = ActiveAudioCoachingWorkout(
            oneOffWorkout.name, audioPath, oneOffWorkout.length,
            oneOffWorkoutCompletedStatus is Completed, oneOffWorkout.uuid, oneOffWorkout.activityType
        )

        // The workout-started event is logged on the main thread and only after the start request
        // succeeds; errors are only logged by LogErrorObserver.
        startTripController
            .handleStartTripRequest(
                StartTripRequestOptions.createAudioCoachingWorkoutStartTripRequestOptions(
                    activeAudioCoachingWorkout, oneOffWorkout.activityType
                )
            )
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterSuccess {
                ActionEventNameAndProperties.AudioCoachingWorkoutStarted(
                    activeAudioCoachingWorkout.name
                ).apply { eventLogger.logEventExternal(this.name, this.properties) }
            }
            .subscribe(
                RxUtils.LogErrorObserver(TAG, "Error handling a start trip request")
            )
    }

    private fun updateWorkoutContent() {
        // copy keeps every other field and replaces only hasElite with the current preference
        // value.
        val updatedOneOffWorkoutViewData = oneOffWorkoutViewData.copy(
            hasElite = this.preferenceManager.hasElite()
        )
        this.oneOffWorkoutViewData = updatedOneOffWorkoutViewData

        viewModelEventRelay.accept(
            AudioCoachingWorkoutModelEvent.FetchedSingleWorkoutContentData(
                updatedOneOffWorkoutViewData
            )
        )
    }

    /**
     * Any error on the view stream is only logged, and the subscription then ends, so later view
     * events are no longer processed.
     */
    fun init(viewEvents: Observable<AudioCoachingWorkoutViewEvent>) {
        disposables.add(
            viewEvents.subscribe(
                { processViewEvent(it) }
            ) {
                LogUtil.e(TAG, "Error in view event subscription")
            }
        )
    }

    override fun onCleared() {
        // Disposes every subscription added to disposables, including those from init, loading,
        // downloads and enrolment, before the ViewModel goes away.
        disposables.dispose()
        super.onCleared()
    }
}
