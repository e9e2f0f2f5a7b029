/*
 * Runs the overview screen for one guided workout plan, taking view events through init and
 * answering with model events on events and download progress on downloadResult. A
 * ViewInForeground event looks up the plan by internal name, running an on-demand content sync and
 * retrying if it is not found, then emits either one-off or multi-workout view data. That load
 * stores the plan, the one-off workout and the plan name, uuid and type fields, and the later
 * button handlers read them. Start, download, intervals and upgrade-return handlers therefore need
 * a loaded one-off plan first. All subscriptions are held in one CompositeDisposable that is
 * disposed in onCleared.
 */
package com.ixmevel.callevel.guidedworkouts.planWorkoutOverview

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.core.util.ProgressOrResult
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutTripTracker
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsDomainProvider
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsFactory
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsNavHelper
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsPlanAction
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsStartTripRequestOptionsBuilder
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsWorkoutFileManager
import com.ixmevel.callevel.guidedworkouts.R
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutLength
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlan
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanActionStatus
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanType
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkout
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutCompletedStatus
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutContent
import com.ixmevel.callevel.guidedWorkouts.repository.ActiveGuidedWorkout
import com.ixmevel.callevel.guidedWorkouts.repository.GuidedWorkoutsSyncScheduler
import com.ixmevel.callevel.guidedworkouts.utility.GuidedWorkoutsTripWorkoutAnalyticsProvider
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.go.GoAccessSettings
import com.ixmevel.callevel.trips.start.StartTripController
import com.ixmevel.callevel.trips.starttrip.StartTripLocationProvider
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.UUID

class GuidedWorkoutsPlanOverviewViewModel
    (
    private val gwDomainProvider: GuidedWorkoutsDomainProvider,
    private val planAction: GuidedWorkoutsPlanAction,
    private val fileManager: GuidedWorkoutsWorkoutFileManager,
    private val eventLogger: EventLogger,
    private val navHelper: GuidedWorkoutsNavHelper,
    private val startTripController: StartTripController,
    private val startTripLocationProvider: StartTripLocationProvider,
    private val goAccessSettings: GoAccessSettings,
    private val contentSyncScheduler: GuidedWorkoutsSyncScheduler,
    private val guidedWorkoutTripTracker: GuidedWorkoutTripTracker,
    private val userSettings: UserSettings
    ) : ViewModel() {
    // Set by loadedPlan on each successful load and read by startWorkout and workoutStarted, so
    // those must run after a plan has loaded.
    private lateinit var guidedWorkoutPlan: GuidedWorkoutsPlan
    // This and planName, planType and planUuid stay null until a load succeeds, so button
    // analytics logged earlier carry null values.
    private var internalPlanName: String? = null
    // Set only when the loaded plan is a OneOffWorkout, so the download, intervals and start paths
    // depend on such a plan having loaded.
    private lateinit var oneOffWorkout: GuidedWorkoutsWorkoutContent
    private var oneOffWorkoutCompletedStatus: GuidedWorkoutsWorkoutCompletedStatus? = null
    // Kept so updateWorkoutContent can re-emit the same data with only the Go flag changed.
    private lateinit var oneOffWorkoutViewData: GuidedWorkoutsOneOffWorkoutViewData
    private var planName: String? = null
    private var planType: String? = null
    private var planUuid: String? = null

    private val disposables = CompositeDisposable()
    // A PublishRelay does not replay, so model events emitted before the view subscribes are lost
    // to it.
    private val viewModelEventRelay = PublishRelay.create<GuidedWorkoutsWorkoutModelEvent>()
    // A BehaviorRelay hands each new subscriber the latest download state, which starts as None
    // before any download is seen.
    private val viewModelDownloadRelay = BehaviorRelay.createDefault<ProgressOrResult>(ProgressOrResult.None)

    val events: Observable<GuidedWorkoutsWorkoutModelEvent> = viewModelEventRelay
    val downloadResult: Observable<ProgressOrResult> = viewModelDownloadRelay

    private fun backButtonClicked() {
        logButtonClicked(ButtonType.BACK.buttonType)
        viewModelEventRelay.accept(GuidedWorkoutsWorkoutModelEvent.BackPressed)
    }

    // Enrollment runs on the io scheduler and emits PlanEnrolled only when the completable
    // finishes; a failure is only logged, so the view gets no event for it.
    private fun enrollInPlan(planId: String) {
        logButtonClicked(ButtonType.JOIN_PLAN.buttonType)
        disposables.add(planAction.enrollInPlan(planId)
            .subscribeOn(Schedulers.io())
            .andThen(io.reactivex.Single.just(GuidedWorkoutsWorkoutModelEvent.PlanEnrolled(planId)))
            .subscribe(viewModelEventRelay,
                { error ->
                    LogUtil.e(tagLog,"Error when enrolling plan ", error)
                }
            )
        )
    }

    private fun failedToLoadData() {

        viewModelEventRelay.accept(GuidedWorkoutsWorkoutModelEvent.FetchedPlansContentError)
    }

    // Picks one icon for a multi-workout plan. If the activity types are mixed, the shoe is used;
    // if all share one non-RUN type, that type's icon is used; if all are RUN, the shoe is used.
    // For example, RUN plus WALK gives the shoe, and three WALK workouts give the WALK icon. The
    // list must be non-empty, because first() throws on an empty list.
    private fun getPlanActivityTypeIconResId(workoutList: List<GuidedWorkoutsWorkoutContent>): Int {
        if(workoutList.any { workoutList.first().activityType != it.activityType } ) {
            return R.drawable.ic_shoe
        } else if (workoutList.first().activityType != com.ixmevel.callevel.trips.model.ActivityType.RUN) {
            return getWorkoutActivityTypeIconResId(workoutList.first())
        }
        return R.drawable.ic_shoe
    }

    // take(1) reads just the current plan list rather than later updates. singleElement completes
    // empty when no viewable plan has this internal name and signals an error when more than one
    // matches.
    private fun getPlanWithInternalName(planInternalName: String): Maybe<GuidedWorkoutsPlan> {
        return gwDomainProvider.getPlans()
            .subscribeOn(Schedulers.io())
            .take(1)
            .flatMapIterable { plans -> plans }
            .filter { plan -> navHelper.isPlanViewable(plan) }
            .filter { plan -> plan.content.internalName == planInternalName }
            .singleElement()
    }

    // A RUN workout shows the shoe drawable, and every other activity type uses its own iconResId.
    private fun getWorkoutActivityTypeIconResId(workout: GuidedWorkoutsWorkoutContent): Int {
        return if (workout.activityType != com.ixmevel.callevel.trips.model.ActivityType.RUN) {
            workout.activityType.iconResId
        } else {
            R.drawable.ic_shoe
        }
    }

    private fun gwIntervalsClicked() {
        // Emits nothing until a plan has loaded and set planUuid.
        planUuid?.let {
            viewModelEventRelay.accept(GuidedWorkoutsWorkoutModelEvent.ShowGWIntervals(it, oneOffWorkout.uuid))
        }
    }

    // Watches the file manager's map of active downloads, keeps only entries keyed by the one-off
    // workout's uuid and flattens each entry's progress stream into viewModelDownloadRelay.
    private fun loadDownloadData() {
        disposables.add(fileManager.getActiveDownloads()
            .subscribeOn(Schedulers.io())
            .map { downloadMap -> downloadMap.entries }
            .flatMapIterable { it }
            .filter { (k, _) -> k == oneOffWorkout.uuid }
            .flatMap { (_, v) -> v }
            .subscribe(
                {
                    viewModelDownloadRelay.accept(it)
                    // An Error is passed on and then followed at once by None, so the relay does
                    // not keep replaying the failure to later subscribers.
                    if (it is ProgressOrResult.Error) {
                        viewModelDownloadRelay.accept(ProgressOrResult.None)
                    }
                },
                { error ->
                    LogUtil.e(tagLog, "Error in active downloads sub", error)
                }
            )
        )
    }

    private fun loadedPlan(plan: GuidedWorkoutsPlan) {
        val content = plan.content
        guidedWorkoutPlan = plan
        // The branch on the plan type decides whether single or multi-workout view data is built
        // and emitted.
        when (val planType = content.planType) {
            is GuidedWorkoutsPlanType.OneOffWorkout -> {
                planType.workout.let { workout ->
                    oneOffWorkout = workout
                    // Takes the completed status from the plan's first workout entry, which
                    // assumes the plan has at least one.
                    oneOffWorkoutCompletedStatus = plan.workouts.first().completedStatus
                    loadDownloadData()
                    // fileValidation is a lambda, so it checks the file for whatever oneOffWorkout
                    // holds when the view calls it, not when this data is built.
                    val data = GuidedWorkoutsOneOffWorkoutViewData(
                        wktImage = content.heroImage, acWktGeneralTitleImage = content.planArt, name = content.name,
                        difficultyLevel = content.difficulty, description = content.description,
                        workoutLength = workout.length, paceDetails = content.details,
                        activityTypeIconResId = getWorkoutActivityTypeIconResId(workout),
                        coachId = workout.coach.uuid, coachName = workout.coach.name, coachImage = workout.coach.imageUrl,
                        coachDescription = workout.coach.description, premiumGoWorkout = workout.requiresGo,
                        userHasGo = goAccessSettings.hasGoSubscription, planType = planType.analyticsName,
                        fileValidation = { fileManager.fileExistsAndValid(oneOffWorkout) }, hasIntervals = workout.intervalSet.isNotEmpty()
                    )
                    oneOffWorkoutViewData = data
                    viewModelEventRelay.accept(
                        GuidedWorkoutsWorkoutModelEvent.FetchedSingleWorkoutContentData(data))
                }
            }
            is GuidedWorkoutsPlanType.Phases -> {
                val workoutsTotal: Int?
                val workouts = planType.phases.flatMap { pp -> pp.workouts }
                // Lengths are reduced to raw numbers and sorted so first() and last() give the
                // shortest and longest. For example, 1800, 900 and 1200 seconds give min 900 and
                // max 1800. Seconds and meters would sort together as plain numbers, and the unit
                // shown comes from the first workout only.
                val totalTimeOrDistanceValues = workouts.map {
                        when (val length = it.length) {
                            is GuidedWorkoutLength.Time -> length.seconds
                            is GuidedWorkoutLength.Distance -> length.meters
                            else -> 0L
                        }
                }.sorted()
                val standardWorkouts = workouts.filter { !it.requiresGo }.size
                // A free-workout count is set only when the user lacks Go, at least one workout
                // requires Go and at least one does not. For example, 8 workouts with 3 needing Go
                // gives 5 for a user without Go, while 8 all needing Go gives null.
                if (!goAccessSettings.hasGoSubscription && workouts.size != workouts.filter { !it.requiresGo}.size && standardWorkouts != 0) {
                    workoutsTotal = workouts.filter { !it.requiresGo }.size
                } else {
                    workoutsTotal = null
                }
                val data = GuidedWorkoutsMultiWorkoutViewData(
                    wktImage = content.heroImage, acWktGeneralTitleImage = content.planArt, name = content.name,
                    difficultyLevel = content.difficulty, description = content.description,
                    minWorkoutLength = totalTimeOrDistanceValues.first(), maxWorkoutLength = totalTimeOrDistanceValues.last(),
                    workoutLengthUnit = workouts.first().length, multiWorkoutAmount = workouts.size, paceDescription = content.details,
                    activityTypeIconResId = getPlanActivityTypeIconResId(workouts),
                    coachId = workouts[0].coach.uuid, coachName = workouts[0].coach.name, coachDescription = workouts[0].coach.description,
                    coachImage = workouts[0].coach.imageUrl, planType = planType.analyticsName,
                    trophyOutcome = content.outcome,
                    requiresGo = workouts.all { workout -> workout.requiresGo },
                    isEnrolled = plan.actionStatus is GuidedWorkoutsPlanActionStatus.Enrolled || plan.actionStatus is GuidedWorkoutsPlanActionStatus.Reset,
                    numberOfFreeWorkouts = workoutsTotal
                )
                viewModelEventRelay.accept(
                    GuidedWorkoutsWorkoutModelEvent.FetchedMultiWorkoutContentData(data))
            }
        }
    }

    // Logs the overview-viewed event with the plan type's analytics name, name, internal name and
    // uuid taken straight from the loaded plan.
    private fun logAcPlanWorkoutOverviewPageViewed(plan: GuidedWorkoutsPlan) {
        plan.let {
            val event: EventNameAndProperties = ViewEventNameAndProperties.GuidedWorkoutsOverviewScreenViewed(
                it.content.planType.analyticsName,
                it.content.name,
                it.content.internalName,
                it.content.uuid
            )
            eventLogger.logEventExternal(event.name, event.properties)
        }
    }

    // Every button event carries the stored plan fields, so they reflect the most recent
    // successful load or null before one.
    private fun logButtonClicked(buttonType: String) {
        val event: EventNameAndProperties =
            ActionEventNameAndProperties.GuidedWorkoutsOverviewScreenButtonPressed(
                buttonType, planName, planType, internalPlanName, planUuid
            )
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun notifyLocationProviderOnViewInBackground() {
        // Location updates are stopped while the screen is in the background and registered again
        // on the next ViewInForeground.
        startTripLocationProvider.unregisterForLocationUpdates()
    }

    private fun notifyLocationProviderOnViewInForeground() {
        startTripLocationProvider.onViewVisible()
        startTripLocationProvider.registerForLocationUpdates()
    }

    private fun openPayWallToUpgrade() {
        logButtonClicked(ButtonType.UPGRADE.buttonType)
        viewModelEventRelay.accept(GuidedWorkoutsWorkoutModelEvent.UpgradeToGoOpenPayWall)
    }

    // Each ViewInForeground starts a new load, so returning to the screen refetches the plan and
    // emits fresh view data.
    private fun processViewEvent(viewEvent: GuidedWorkoutsWorkoutViewEvent) {
        when (viewEvent) {
            is GuidedWorkoutsWorkoutViewEvent.ViewInForeground -> {
                startLoadingData(viewEvent.planInternalName)
                notifyLocationProviderOnViewInForeground()
            }
            is GuidedWorkoutsWorkoutViewEvent.ViewInBackground -> {
                notifyLocationProviderOnViewInBackground()
            }
            is GuidedWorkoutsWorkoutViewEvent.JoiningPlan -> {
                enrollInPlan(viewEvent.planId)
            }
            is GuidedWorkoutsWorkoutViewEvent.BackButtonClicked -> {
                backButtonClicked()
            }
            is GuidedWorkoutsWorkoutViewEvent.ShareButtonClicked -> {
                shareButtonClicked()
            }
            is GuidedWorkoutsWorkoutViewEvent.SettingsButtonClicked -> {
                settingsButtonClicked()
            }
            is GuidedWorkoutsWorkoutViewEvent.UpgradeButtonClicked -> {
                openPayWallToUpgrade()
            }
            is GuidedWorkoutsWorkoutViewEvent.StartButtonClicked -> {
                startWorkout()
            }
            is GuidedWorkoutsWorkoutViewEvent.DownloadButtonClicked -> {
                startDownloadClicked()
            }
            is GuidedWorkoutsWorkoutViewEvent.IntervalsButtonClicked -> {
                gwIntervalsClicked()
            }
            is GuidedWorkoutsWorkoutViewEvent.UpdateWorkoutAfterReturnFromUpgradeView -> {
                updateWorkoutContent()
            }
            is GuidedWorkoutsWorkoutViewEvent.WorkoutCountCellClicked -> {
                workoutCountCellClicked()
            }
        }
    }

    // Completes once the on-demand content sync finishes; startLoadingData uses it only when the
    // plan was not found in the current list.
    private fun runContentSync(): Completable =
        contentSyncScheduler.runAndObserveOnDemandSync().doOnComplete {
            LogUtil.d(tagLog, "Completed guided workout plan content sync")
        }

    private fun settingsButtonClicked() {
        logButtonClicked(ButtonType.SETTINGS.buttonType)
        // Navigation to settings happens only once all four plan fields are set, while the button
        // press is logged even before that.
        if (planUuid != null && planName != null && planType != null && internalPlanName != null) {
            viewModelEventRelay.accept(GuidedWorkoutsWorkoutModelEvent.WorkoutSettings(planUuid!!, planName!!, internalPlanName!!, planType!!))
        }
    }

    private fun shareButtonClicked() {
        logButtonClicked(ButtonType.SHARE.buttonType)
        if (planName != null && internalPlanName != null) {
            viewModelEventRelay.accept(GuidedWorkoutsWorkoutModelEvent.ShareWorkout(internalPlanName!!, planName!!))
        }
    }

    // The returned stream's result is ignored; progress reaches the view through
    // loadDownloadData's subscription to active downloads, and errors here are only logged.
    private fun startDownload() {
        disposables.add(
            fileManager.startDownload(oneOffWorkout)
                .subscribe(
                    { },
                    {
                        LogUtil.e(tagLog, "Error in workout download subscription")
                    }
                )
        )
    }

    private fun startDownloadClicked() {
        logButtonClicked(ButtonType.DOWNLOAD.buttonType)
        startDownload()
    }

    // FetchingPlansContent is emitted on subscribe. If the plan is missing, the sync runs and the
    // lookup is retried, then toSingle fails when it is still missing, which leads to
    // FetchedPlansContentError. doAfterSuccess runs after the success callback, so loadedPlan runs
    // before the plan fields are stored and the view event is logged.
    private fun startLoadingData(planInternalName: String) {
        disposables.add(
            getPlanWithInternalName(planInternalName)
                .switchIfEmpty(runContentSync().andThen(getPlanWithInternalName(planInternalName)))
                .filter { plan -> navHelper.isPlanViewable(plan) }
                .toSingle()
                .doOnSubscribe { viewModelEventRelay.accept(GuidedWorkoutsWorkoutModelEvent.FetchingPlansContent) }
                .doAfterSuccess { plan ->
                    planUuid = plan.content.uuid
                    planName = plan.content.name
                    internalPlanName = plan.content.internalName
                    planType = plan.content.planType.analyticsName
                    logAcPlanWorkoutOverviewPageViewed(plan)
                }
                .subscribe(
                    {
                        loadedPlan(it)
                    },
                    {
                        LogUtil.e(tagLog, "Error fetching plan data", it)
                        failedToLoadData()
                    }
                )
        )
    }

    // Needs a loaded one-off plan. first throws if the plan holds no workout whose content uuid
    // matches oneOffWorkout.
    private fun startWorkout() {
        logButtonClicked(ButtonType.START.buttonType)
        val plan = guidedWorkoutPlan
        val workout = plan.workouts.first { it.content.uuid == oneOffWorkout.uuid }
        val workoutContent = workout.content
        // This random UUID is passed in the start-trip options and later tied to the workout in
        // workoutStarted, so both sides use the same trip id.
        val guidedWorkoutPlanUUID = UUID.randomUUID().toString()
        // The goal is meters for a distance workout and seconds for a timed one, so Time of 1800
        // gives 1800; any other length kind gives 0.
        val goalValue = when (val length = oneOffWorkout.length) {
            is GuidedWorkoutLength.Distance -> length.meters
            is GuidedWorkoutLength.Time -> length.seconds
            else -> 0L
        }
        val provider = GuidedWorkoutsTripWorkoutAnalyticsProvider(
            plan.content.planType is GuidedWorkoutsPlanType.OneOffWorkout,
            null, workoutContent.name, workoutContent.uuid, goalValue, null)
        // The analytics provider is registered with the factory before the trip options that also
        // carry it are built.
        GuidedWorkoutsFactory.setTripWorkoutAnalyticsProvider(userSettings, provider)
        // The live trip plays and tracks the workout it is handed, as the enrolled plan's start does.
        val activeGuidedWorkout = ActiveGuidedWorkout(plan.content.name, internalPlanName ?: "",
            fileManager.getPlayableContent(workoutContent), goalValue,
            workout.completedStatus is GuidedWorkoutsWorkoutCompletedStatus.Completed, workoutContent.uuid,
            oneOffWorkout.activityType, plan.content.uuid, true, workoutContent.name)
        val startTripRequestOptions = GuidedWorkoutsStartTripRequestOptionsBuilder.buildOptions(
            guidedWorkoutPlanUUID, oneOffWorkout.activityType, provider, activeGuidedWorkout)

        // Runs on the io scheduler, and the workout is recorded and logged only after the start
        // request succeeds; a failure is logged by the observer.
        startTripController.handleStartTripRequest(startTripRequestOptions)
            .subscribeOn(Schedulers.io())
            .doAfterSuccess {
                workoutStarted(workout, guidedWorkoutPlanUUID)
            }
            .subscribe(RxUtils.LogErrorObserver<Any>(tagLog, "Error handling a start trip request"))
    }

    // Used after returning from the upgrade screen. It re-reads the Go subscription into the
    // stored one-off view data and re-emits it, so it needs one-off data to have loaded.
    private fun updateWorkoutContent() {
        val updatedWorkout = oneOffWorkoutViewData.copy(userHasGo = goAccessSettings.hasGoSubscription)
        oneOffWorkoutViewData = updatedWorkout
        viewModelEventRelay.accept(GuidedWorkoutsWorkoutModelEvent.FetchedSingleWorkoutContentData(oneOffWorkoutViewData))
    }

    private fun workoutCountCellClicked() {
        logButtonClicked(ButtonType.WORKOUT_COUNT_CELL.buttonType)
        planUuid?.let { viewModelEventRelay.accept(GuidedWorkoutsWorkoutModelEvent.WorkoutCountCellPress(it)) }
    }

    // Ties the workout to the trip, logs the workout-started event and then marks the guided
    // workout milestone on the io scheduler.
    private fun workoutStarted(workout: GuidedWorkoutsWorkout, tripUuid: String) {
        guidedWorkoutTripTracker.associateWorkoutToTrip(workout.content.uuid, tripUuid)
        val event: EventNameAndProperties =
            ActionEventNameAndProperties.GuidedWorkoutsWorkoutStarted(
                planName = guidedWorkoutPlan.content.name,
                planType = guidedWorkoutPlan.content.planType.analyticsName,
                internalPlanName = internalPlanName,
                planUuid = planUuid,
                workoutUuid = workout.content.uuid,
                workoutName = workout.content.name
            )
        eventLogger.logEventExternal(event.name, event.properties)

        val workoutStartsCompletable = GuidedWorkoutsModule.guidedWorkoutsModuleExternalWorkProvider.setGuidedWorkoutMilestoneCompleted()
            .subscribeOn(Schedulers.io())

        disposables.add(
            workoutStartsCompletable.subscribe(
                {
                    logD("Successfully completed the guided workout milestone")
                    // The task-completion event is logged only when the milestone completable
                    // succeeds; an error is logged and nothing else happens.
                    val completionEvent: EventNameAndProperties =
                        ActionEventNameAndProperties.WelcomeToCallevelTaskCompletion("Guided Workout Started")
                    eventLogger.logEventExternal(completionEvent.name, completionEvent.properties)
                },
                {
                    logE("Error completing guided workout milestone", it)
                }
            )
        )
    }

    // Subscribes to the view's events and routes each one through processViewEvent. An error ends
    // this subscription after it is logged, so later view events are no longer handled.
    fun init(viewEvents: Observable<GuidedWorkoutsWorkoutViewEvent>) {
        disposables.add(viewEvents.subscribe(
            { viewEvent ->
                processViewEvent(viewEvent)
            },
            {
                LogUtil.e(tagLog, "Error in view event subscription")
            }
        ))
    }

    override fun onCleared() {
        // Disposing the composite ends every tracked stream, and anything added to it afterwards
        // is disposed straight away.
        disposables.dispose()
        super.onCleared()
    }

    companion object {
        /**
         * Tag used for all LogUtil calls in this view model.
         */
        private val tagLog = GuidedWorkoutsPlanOverviewViewModel::class.java.simpleName
    }
}
