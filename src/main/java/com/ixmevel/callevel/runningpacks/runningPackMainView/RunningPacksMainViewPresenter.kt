/*
 * Presents one running pack screen: it loads a pack from the running packs manager, turns its
 * workouts into carousel cells, tracks which workout the user selected, and drives the
 * call-to-action button through its upgrade, locked, download and start-run states. Control starts
 * in onViewInitialized, which fetches the pack off the main thread and then pushes cells, the
 * header and audio downloads in turn. Selection, button taps and download callbacks all read the
 * shared runningPack and selectedWorkout fields, so nothing acts until the fetch succeeds and a
 * workout is selected. The startedTrip and shouldAnimateWorkout flags carry state between
 * lifecycle calls for analytics and the completion animation.
 */
package com.ixmevel.callevel.runningpacks.runningPackMainView

import android.content.Context

import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.runningpacks.ActiveRunningPackWorkout
import com.ixmevel.callevel.runningpacks.RunningPack
import com.ixmevel.callevel.runningpacks.RunningPackWorkout
import com.ixmevel.callevel.runningpacks.RunningPackWorkoutDownloadProgressListener
import com.ixmevel.callevel.runningpacks.RunningPacksManager
import com.ixmevel.callevel.runningpacks.RunningPacksManagerType
import com.ixmevel.callevel.runningpacks.runningPackMainView.workoutCellCarousel.RunningPackWorkoutCell
import com.ixmevel.callevel.runningpacks.runningPackMainView.workoutCellCarousel.RunningPackWorkoutSpacingCell
import com.ixmevel.callevel.trips.starttrip.StartTripController
import com.ixmevel.callevel.trips.starttrip.StartTripControllerType
import com.ixmevel.callevel.trips.starttrip.StartTripLocationProvider
import com.ixmevel.callevel.trips.starttrip.StartTripLocationProviderType
import com.ixmevel.callevel.trips.starttrip.StartTripRequestOptions
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.core.util.RxUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Acts as presenter, download progress listener and workout completion listener at once, passing
 * itself to the manager so that download and completion events come back here.
 */
class RunningPacksMainViewPresenter(
    private val view: RunningPacksMainViewContract.View,
    private val runningPacksManager: RunningPacksManagerType,
    private val rkPreferenceManager: RKPreferenceManager,
    private val mainViewEventLogger: RunningPacksMainViewEventLoggerType,
    private val startTripController: StartTripControllerType,
    private val startTripLocationProvider: StartTripLocationProviderType
) : RunningPacksMainViewContract.Presenter, RunningPackWorkoutDownloadProgressListener,
    RunningPackWorkoutCompletionListener {

    /**
     * Prefix for every LogUtil message written by this presenter.
     */
    private val tag = "RPMainViewPresenter"

    /**
     * Stays null until fetchFirstRunningPack succeeds; every UI responder checks it and does
     * nothing, or only logs, while it is null.
     */
    private var runningPack: RunningPack? = null
    /**
     * Set only through selectWorkout, so the CTA button does nothing until the view has selected a
     * workout.
     */
    private var selectedWorkout: RunningPackWorkout? = null
    /**
     * Reset on each view initialisation and reported when the view stops, so the stop event says
     * whether a start request was issued during this visit.
     */
    private var startedTrip = false

    // region Layout Lifecycle

    override fun onViewInitialized() {

        // Without an access token nothing is fetched and no listeners are registered, so the
        // screen stays empty.
        val accessToken = rkPreferenceManager.rkAccessToken

        if (accessToken != null) {
            fetchRunningPackWorkouts()
            startedTrip = false

            // This is the same provider instance that create hands to the start trip controller,
            // so location updates begin while the user is still choosing a workout.
            startTripLocationProvider.onViewVisible()
            startTripLocationProvider.registerForLocationUpdates()

            // Paired with the removal in onViewDestroyed.
            runningPacksManager.addWorkoutCompletedListener(this)
        }
    }

    override fun onViewStopped() {
        startTripLocationProvider.unregisterForLocationUpdates()
        // The exit event is logged only if the pack was loaded.
        runningPack?.let { mainViewEventLogger.logMainViewEvent(it, startedTrip) }
    }

    override fun onViewDestroyed() {
        runningPacksManager.removeWorkoutCompletedListener(this)
    }

    // endregion

    // region Fetch Running Packs (and workouts)

    private fun fetchRunningPackWorkouts() {
        this.runningPacksManager
            .fetchFirstRunningPack()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ runningPack ->
                this.runningPack = runningPack as RunningPack
                // Cells and the header image reach the view before it is told the pack arrived.
                setupView(runningPack)
                this.view.onRunningPackFetched()
                // Audio downloads begin only after the view is set up; because this presenter is
                // the listener, each progress event refreshes the CTA.
                kickOffDownloads(runningPack)
            }, { throwable ->
                LogUtil.e(tag, "Error fetching running pack", throwable)
                // Every fetch failure, whatever its cause, is shown to the user as a connection
                // error.
                this.onLostConnection()
            })
    }

    private fun kickOffDownloads(runningPack: RunningPack) {
        runningPacksManager.downloadAudioContentForRunningPack(runningPack, this)
    }

    // endregion

    // region UI Responders

    override fun exitPlanPressed() {
        runningPack?.let { runningPack ->
            mainViewEventLogger.logExitPlanPressed(runningPack)
            this.view.showAlert(R.string.rp_exit_plan,
                R.string.rp_exit_plan_message,
                R.string.global_ok,
                R.string.global_button_cancel,
                {
                    // On confirmation the pack is exited and the screen returns to the start
                    // screen; cancelling only logs.
                    mainViewEventLogger.logExitConfirmed(runningPack)
                    runningPacksManager.exitRunningPack(runningPack)
                    this.view.navigateToStartScreen()
                },
                {
                    mainViewEventLogger.logExitCancelled(runningPack)
                }
            )
        }
    }

    /**
     * Checks run in a fixed order: a paywalled workout for a non-elite user opens elite signup,
     * then missing audio triggers a download of just this workout, and only downloaded audio
     * starts a trip. Locked workouts are not checked here.
     */
    override fun onCtaButtonTapped() {
        runningPack?.let { runningPack ->
            selectedWorkout?.let { selectedWorkout ->

                if (runningPack.workoutHasPaywall(selectedWorkout) && !rkPreferenceManager.hasElite()) {
                    view.showEliteSignup(PurchaseChannel.RUNNING_PACKS)
                    mainViewEventLogger.logUpgradeToGoButtonClicked(runningPack, selectedWorkout)
                } else if (!this.runningPacksManager.hasDownloadedAudioForWorkout(selectedWorkout)) {
                    runningPacksManager.downloadAudioContentForRunningPackWorkout(
                        selectedWorkout,
                        runningPack,
                        this,
                        true
                    )
                } else {
                    // Workout downloaded and ready to start
                    mainViewEventLogger.logWorkoutStartEvent(
                        runningPack,
                        selectedWorkout
                    )
                    // The start request is wrapped in running-pack options for the selected
                    // workout, and any error in the stream is only logged.
                    this.startTripController
                        .handleStartTripRequest(
                            StartTripRequestOptions
                                .createRunningPackWorkoutStartTripRequestOptions(
                                    ActiveRunningPackWorkout.CREATOR.from(selectedWorkout)
                                )
                        )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(RxUtils.LogErrorObserver(tag, "Error handling a start trip request"))

                    // Set as soon as the request is subscribed, not when a trip actually begins.
                    startedTrip = true
                }
                // Returning here skips the warning below, which is reached only when the pack or
                // the selected workout is still null.
                return
            }
        }

        LogUtil.w(tag, "Not ready to take action yet")
    }

    override fun onLockedButtonTapped() {
        this.view.showAlert(R.string.alert_title_locked, R.string.alert_message_locked)
    }

    override fun onEliteUpsellCompleted() {
        // Logs the upsell result together with the elite status read after signup.
        runningPack?.let { runningPack ->
            selectedWorkout?.let { selectedWorkout ->
                mainViewEventLogger.logOnEliteSignupActivityCompleted(
                    runningPack,
                    selectedWorkout,
                    PurchaseChannel.RUNNING_PACKS,
                    rkPreferenceManager.hasElite()
                )
            }
        }
    }

    fun onLostConnection() {
        this.view.showConnectionError()
    }

    /**
     * One-shot flag raised by the completion listener and cleared on read.
     */
    private var shouldAnimateWorkout = false

    override fun onWorkoutCompleted() {
        shouldAnimateWorkout = true
    }

    /**
     * Reads and clears the flag, so a completion is reported true once; a second call returns
     * false until onWorkoutCompleted fires again.
     */
    override fun wasWorkoutCompleted(): Boolean {
        val hasCompleted = shouldAnimateWorkout
        shouldAnimateWorkout = false
        return hasCompleted
    }

    // endregion

    // region Workout Selection

    override fun selectWorkout(index: Int) {
        // Indices outside the workout list are ignored. The carousel also holds a trailing spacing
        // cell at index workouts.size, and selecting it changes nothing.
        runningPack?.let { runningPack ->
            runningPack.workouts.let { workouts ->
                if (index in workouts.indices) {
                    workouts[index].let { workout ->
                        setSelectedWorkout(workout)
                        logSelectedWorkoutEvents(runningPack, workout)
                    }
                }
            }
        }
    }

    private fun logSelectedWorkoutEvents(runningPack: RunningPack, workout: RunningPackWorkout) {
        mainViewEventLogger.logWorkoutSelectedEvent(runningPack, workout)

        // Uses the index-based paywall check through the private helper below.
        if (workoutHasPaywall(workout)) {
            mainViewEventLogger.logOnPremiumWorkoutSelectedByFreeUser(runningPack, workout)
        }
    }

    /**
     * indexOfFirst gives -1 when every workout is completed, and max turns that into 0. For
     * completed flags [true, true, false] it returns 2; for all true it returns 0. It also returns
     * 0 with a warning if the pack is not loaded.
     */
    override fun getFirstIncompleteWorkout() = runningPack?.workouts?.let { workouts ->
        val firstIncompleteWorkoutIndex = workouts.indexOfFirst { !it.completed }
        Math.max(firstIncompleteWorkoutIndex, 0)
    } ?: run {
        LogUtil.w(tag, "Workouts aren't initialised")
        0
    }

    // endregion

    // region View Helpers

    private fun setSelectedWorkout(workout: RunningPackWorkout?) {
        // Assigned before the view updates so the selected-workout check in
        // updateViewWithDownloadInfo passes for this workout.
        selectedWorkout = workout

        workout?.let {
            updateViewForSelectedWorkout(it)
            updateViewWithDownloadInfo(it)
        }
    }

    private fun setupView(runningPack: RunningPack) {
        setupWorkouts(runningPack)
        this.view.setPackHeaderImage(runningPack.packHeader)
    }

    private fun setupWorkouts(runningPack: RunningPack) {
        val workouts = runningPack.workouts
        // One cell per workout, in pack order, so the cell index matches the index used by
        // selectWorkout.
        val model = ArrayList<Any?>(workouts.size)

        workouts.forEach { workout ->
            val workoutTitle = workout.name
            // Divides by 60 with integer division, so a length of 1530 shows as 25 mins.
            val formattedTime = workout.length.formatWorkoutLength()
            val workoutCompleted = workout.completed
            val workoutIsLocked = runningPack.isWorkoutLocked(workout)
            val workoutHasPaywall = runningPack.workoutHasPaywall(workout)

            model.add(
                RunningPackWorkoutCell(
                    workoutTitle,
                    workoutIsLocked,
                    workoutHasPaywall,
                    workoutCompleted,
                    formattedTime
                )
            )
        }

        // Appends the spacing cell last, producing a new list one element longer than the workout
        // list.
        val cellModels = model + RunningPackWorkoutSpacingCell()

        this.view.updateWorkoutData(cellModels.toList())
    }

    /**
     * Download events for any workout other than the selected one are ignored. A paywalled workout
     * for a non-elite user, or a locked workout, also returns early so progress never replaces the
     * upgrade or locked CTA.
     */
    private fun updateViewWithDownloadInfo(workout: RunningPackWorkout) {
        if (selectedWorkout != workout
            || (runningPack?.workoutHasPaywall(workout) == true && !rkPreferenceManager.hasElite())
            || runningPack?.isWorkoutLocked(workout) == true
        ) {
            return
        }

        // No recorded state means no download was started, so the steady CTA is shown.
        with(runningPacksManager.getWorkoutDownloadState(workout)) {
            if (this == null) {
                // We have not kicked off a download for this workout
                updateSteadyStateCta(workout)
                return
            }

            when {
                // Download is in progress
                started && !completed -> this@RunningPacksMainViewPresenter.view.showWorkoutDownloadProgress(
                    progress
                )
                // Download was completed or errored
                completed || error != null -> updateSteadyStateCta(workout)
            }
        }
    }

    /**
     * The progress bar is always hidden first. Priority is paywall for non-elite users, then the
     * lock, then a start or download label chosen by whether the audio is on disk.
     */
    private fun updateSteadyStateCta(workout: RunningPackWorkout) {
        this.view.hideWorkoutDownloadProgress()
        // TODO: Can break out this conditional logic to its own method
        if (runningPack?.workoutHasPaywall(workout) == true && !rkPreferenceManager.hasElite()) {
            this.view.showUnlockedCtaState(R.string.upgrade_to_go)
        } else if (runningPack?.isWorkoutLocked(workout) == true) {
            this.view.showLockedCtaState()
        } else {
            val runningButtonText =
                if (runningPacksManager.hasDownloadedAudioForWorkout(workout)) R.string.runningPackStartRun else R.string.download_now

            this.view.showUnlockedCtaState(runningButtonText)
        }
    }

    /**
     * Text, CTA and the elite banner are refreshed together on each selection.
     */
    private fun updateViewForSelectedWorkout(workout: RunningPackWorkout) {
        updateWorkoutInformation(workout)
        updateSteadyStateCta(workout)
        updateEliteView(workout)
    }

    private fun updateEliteView(workout: RunningPackWorkout) {
        if (workoutHasPaywall(workout) && !rkPreferenceManager.hasElite()) {
            view.showEliteGoView()
        } else {
            view.hideEliteGoView()
        }
    }

    /**
     * Looks the workout up by its position in the pack. It returns false when no pack is loaded.
     */
    private fun workoutHasPaywall(workout: RunningPackWorkout): Boolean {
        return runningPack?.let { runningPack ->
            val workoutIndex = runningPack.workouts.indexOf(workout)
            runningPack.workoutHasPaywall(workoutIndex)
        } ?: false
    }

    private fun updateWorkoutInformation(workout: RunningPackWorkout) {
        this.view.updateViewPackDescription(workout.workoutDescription)
        this.view.updateViewPackDuration(workout.length.formatWorkoutLength())
        // Lowercases the name and then capitalises its first character, so "TEMPO RUN" becomes
        // "Tempo run".
        this.view.updateViewPackTitle(workout.name.toLowerCase().capitalize())
    }

    // endregion

    override fun onDownloadStarted(workout: RunningPackWorkout) {
        // All four download callbacks send the same refresh; progress is read back from the
        // manager's stored state rather than from the callback arguments.
        updateViewWithDownloadInfo(workout)
    }

    override fun onDownloadProgressUpdate(workout: RunningPackWorkout, progress: Int) {
        updateViewWithDownloadInfo(workout)
    }

    override fun onDownloadCompleted(workout: RunningPackWorkout) {
        updateViewWithDownloadInfo(workout)
    }

    override fun onDownloadError(workout: RunningPackWorkout, throwable: Throwable) {
        updateViewWithDownloadInfo(workout)
    }

    /**
     * Pads with non-breaking spaces on both sides, so 90 becomes one mins with integer division.
     */
    private fun Int.formatWorkoutLength(): String = "\u00A0${this / 60} mins\u00A0"

    companion object {

        /**
         * Wires the dependencies: the analytics logger serves both the presenter and the start
         * trip controller, one location provider is shared by both, and preferences use the
         * application context.
         */
        fun create(
            context: Context,
            view: RunningPacksMainViewContract.View,
            fragment: BaseFragment
        ): RunningPacksMainViewContract.Presenter {
            val runningPacksManager = RunningPacksManager.getInstance(context)
            val analyticsLogger = RunningPacksMainViewEventLogger.newInstance(context)
            val rkPreferenceManager = RKPreferenceManager.getInstance(context.applicationContext)
            val locationProvider =
                StartTripLocationProvider.newInstance(false, context)
            val startTripController =
                StartTripController.newInstance(
                    fragment.requireActivity(),
                    fragment,
                    locationProvider,
                    analyticsLogger
                )

            return RunningPacksMainViewPresenter(
                view,
                runningPacksManager,
                rkPreferenceManager,
                analyticsLogger,
                startTripController,
                locationProvider
            )
        }
    }
}
