/*
 * Shows one audio coaching workout and lets the user download it, start it, upgrade to unlock it,
 * or open its settings. Button clicks and the screen's resume and pause events go into one merged
 * stream, which is handed to the view model once in onCreate. The view model's answers arrive on
 * the main thread and are routed by processViewModelEvent. Fetched content fills the views and
 * subscribes to the download stream, which decides which single call-to-action button is visible.
 * Returning from the paywall pushes a refresh event back into the same stream.
 */
package com.ixmevel.callevel.audioCoaching.planWorkoutOverview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.Glide
import com.ixmevel.callevel.audioCoaching.AudioCoachingFactory
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanDifficulty
import com.ixmevel.callevel.audioCoaching.mainView.AudioCoachingSettingsActivity
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.eliteSignup.EliteSignupActivity
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.AudioCoachingWorkoutOverviewWithToolbarBinding
import com.ixmevel.callevel.trips.starttrip.StartTripAnalyticsLoggerType
import com.ixmevel.callevel.trips.starttrip.StartTripController
import com.ixmevel.callevel.trips.starttrip.StartTripLocationProvider
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.core.util.ProgressOrResult
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Activity that displays the details and actions surrounding an individual one-off workout
 */
class AudioCoachingOneOffWorkoutActivity : BaseActivity(), StartTripAnalyticsLoggerType {
    /**
     * Assigned in onCreate before any other member touches a view; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: AudioCoachingWorkoutOverviewWithToolbarBinding

    /**
     * Set to true while the download-failed dialog is open, and set back to false by the OK button
     * or by any dismissal.
     */
    private var errorIsShowing: Boolean = false

    /**
     * The lambda builds the view model. One location provider instance is shared by the start-trip
     * controller and the view model, so both work with the same provider.
     */
    private val viewModel: AudioCoachingPlanOverviewViewModel by viewModelBuilder {
        val locationProvider = StartTripLocationProvider.newInstance(false, this@AudioCoachingOneOffWorkoutActivity)
        // The activity is passed in as the analytics logger, which is why it implements
        // StartTripAnalyticsLoggerType; no login helper is supplied.
        val startTripController = StartTripController.newInstance(
            activity = this@AudioCoachingOneOffWorkoutActivity,
            loginHelper = null,
            locationProvider = locationProvider,
            startTripAnalyticsLogger = this@AudioCoachingOneOffWorkoutActivity
        )

        AudioCoachingPlanOverviewViewModel(
            AudioCoachingFactory.modelProvider(this@AudioCoachingOneOffWorkoutActivity),
            AudioCoachingFactory.enroller(this@AudioCoachingOneOffWorkoutActivity),
            AudioCoachingFactory.fileManager(this@AudioCoachingOneOffWorkoutActivity),
            EventLogger.getInstance(this@AudioCoachingOneOffWorkoutActivity),
            RKPreferenceManager.getInstance(this@AudioCoachingOneOffWorkoutActivity),
            AudioCoachingFactory.navHelper(this@AudioCoachingOneOffWorkoutActivity),
            startTripController = startTripController,
            startTripLocationProvider = locationProvider
        )
    }

    // Primary subject which component events are emitted into from the views
    // These are then merged with view lifecycle events and transmitted to the view model
    private val eventSubject = PublishSubject.create<AudioCoachingWorkoutViewEvent>()

    /**
     * Creates a view event observable which emits based on LifeCycle events. Utilised primarily to emit when the
     * screen is visible/backgrounded
     * @param planUUID The planUUID associated with the details that are being displayed
     * @return An observable that emits AudioCoachingWorkoutViewEvents
     */
    private fun extractViewEventFromLifecycle(planUUID: String): Observable<AudioCoachingWorkoutViewEvent> {
        // Only resume and pause are forwarded. Resume carries the plan UUID, so each return to the
        // foreground tells the view model which plan to show; pause carries no data.
        return lifecycle().filter { it == Lifecycle.Event.ON_RESUME || it == Lifecycle.Event.ON_PAUSE }
            .map {
                if (it == Lifecycle.Event.ON_RESUME) {
                    AudioCoachingWorkoutViewEvent.ViewInForeground(planUUID)
                } else {
                    AudioCoachingWorkoutViewEvent.ViewInBackground
                }
            }
    }

    /**
     * Emitted before super is called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any return from the paywall triggers the refresh, whatever the resultCode, so the screen
        // re-checks the workout after both a purchase and a cancel.
        if (requestCode == PAY_WALL_LAUNCH_REQUEST) {
            eventSubject.onNext(AudioCoachingWorkoutViewEvent.UpdateWorkoutAfterReturnFromUpgradeView)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Use the duration in seconds to display the duration in minutes.
     */
    private fun getOneOffWorkoutDuration(durationSeconds: Long) = TimeUnit.SECONDS.toMinutes(durationSeconds).toString()

    private fun goBadgeVisibility(hasWorkoutPremiumGoTag: Boolean) {
        // GONE rather than INVISIBLE, so a hidden badge takes no layout space.
        binding.wktViewContent.wktGoBadge.visibility = if (hasWorkoutPremiumGoTag) View.VISIBLE else View.GONE
    }

    // Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AudioCoachingWorkoutOverviewWithToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // If the extra is missing, init is never called and nothing subscribes to eventSubject. A
        // PublishSubject with no subscriber drops what it is sent, so button clicks then reach no
        // one.
        intent.getStringExtra("ac_single_plan_uuid")?.let { planUUID ->
            val viewEvents = eventSubject.mergeWith(extractViewEventFromLifecycle(planUUID = planUUID))
            viewModel.init(viewEvents)
        }

        // Setup button actions
        autoDisposable.add(
            binding.downloadButton.clicks().subscribe(
                {
                    // Each CTA click carries its enum's buttonType string as ctaState.
                    eventSubject.onNext(AudioCoachingWorkoutViewEvent.DownloadButtonClicked(ctaState = AudioCoachingWorkoutViewEvent.CtaState.DOWNLOAD.buttonType))
                },
                {
                    // Supplying an error consumer keeps RxJava from sending a stream error to its
                    // global error handler.
                    LogUtil.e(TAG, "Error in Download button subscription", it)
                }
            )
        )

        autoDisposable.add(
            binding.upgradeToGoButton.clicks().subscribe(
                {
                    eventSubject.onNext(AudioCoachingWorkoutViewEvent.UpgradeButtonClicked(ctaState = AudioCoachingWorkoutViewEvent.CtaState.UPGRADE.buttonType))
                },
                {
                    LogUtil.e(TAG, "Error in Upgrade button subscription", it)
                }
            )
        )

        autoDisposable.add(
            binding.startWorkoutButton.clicks().subscribe(
                {
                    eventSubject.onNext(AudioCoachingWorkoutViewEvent.StartButtonClicked(ctaState = AudioCoachingWorkoutViewEvent.CtaState.START.buttonType))
                },
                {
                    LogUtil.e(TAG, "Error in Start button subscription", it)
                }
            )
        )

        // Observed on the main thread because every handler in processViewModelEvent changes
        // views.
        autoDisposable.add(
            viewModel.events
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        processViewModelEvent(it)
                    },
                    {
                        LogUtil.e(TAG, "Error in View Model event subscription", it)
                    }
                )
        )
    }

    // Binding and UI related Events
    /**
     * Tie download progress to the UI state/progress bar.
     */
    private fun subscribeToDownloadResult(
        hasWorkoutPremiumGoTag: Boolean,
        shouldDownload: Boolean
    ) {
        // Each call adds one more subscription to autoDisposable, so fetching content twice leaves
        // two subscribers updating the same buttons.
        autoDisposable.add(
            viewModel.downloadResult
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { progressOrResult ->
                    goBadgeVisibility(hasWorkoutPremiumGoTag)

                    // Read again on every emission, so a purchase made in the paywall counts on
                    // the next download update.
                    val hasElite = RKPreferenceManager.getInstance(this).hasElite()
                    // Branch order matters. The premium check comes first and overrides every
                    // download state. For example, a premium workout for a non-elite user that
                    // emits Success still shows the upgrade button, not the start button.
                    when {
                        hasWorkoutPremiumGoTag && !hasElite -> {
                            // disable download if user is not elite and workout is premium
                            showUpgradeCta()
                        }
                        // A paused download shows the same progress UI as an active one, at the
                        // progress it stopped at.
                        progressOrResult is ProgressOrResult.Pause -> {
                            handleDownloadPause(progressOrResult.progress)
                        }
                        progressOrResult is ProgressOrResult.Progress -> {
                            handleDownloadProgress(progressOrResult.progress)
                        }
                        progressOrResult is ProgressOrResult.Success -> {
                            handleDownloadSuccess()
                        }
                        progressOrResult is ProgressOrResult.Error -> {
                            handleDownloadError()
                        }
                        // Reached only when the emission is none of the four result types;
                        // shouldDownload then picks between the download and start buttons.
                        shouldDownload -> {
                            // it's an initial UI setup/entry
                            showDownloadCta()
                        }
                        else -> {
                            // it's an initial UI setup/entry
                            showStartWorkoutCta()
                        }
                    }
                }
        )
    }

    /**
     * Setup Content UI with current Workout data.
     */
    private fun setUpView(workoutData: AudioCoachingOneOffWorkoutViewData) {
        // Subscribed before the images load, so the button state does not wait on Glide.
        subscribeToDownloadResult(workoutData.premiumGoWorkout, workoutData.shouldDownload)
        // Each image shows a placeholder while loading and a fallback drawable if loading fails.
        Glide.with(this)
            .load(workoutData.wktImage)
            .placeholder(R.drawable.loading_banner)
            .error(R.drawable.loading)
            .into(binding.wktViewContent.wktBannerPhoto)

        // label - General
        Glide.with(this)
            .load(workoutData.acWktGeneralTitleImage)
            .placeholder(R.drawable.loading_banner)
            .error(R.drawable.loading)
            .into(binding.wktViewContent.acWktGeneralTitleImage)

        // Coach image, name, description
        Glide.with(applicationContext)
            .load(workoutData.coachImage)
            .placeholder(R.drawable.loading_banner)
            .error(R.drawable.loading)
            .into(binding.wktViewContent.includeWktWhatToExpect.wktCoachIcon)

        binding.wktViewContent.wktTitle.text = workoutData.name
        // Used as an expression over an enum, so the when must cover every difficulty; a new enum
        // value fails to compile until a label is added here.
        binding.wktViewContent.wktAllLevels.text = when (workoutData.difficultyLevel) {
            AudioCoachingPlanDifficulty.BEGINNER -> resources.getString(R.string.audio_coaching_plan_difficulty_beginner)
            AudioCoachingPlanDifficulty.INTERMEDIATE -> resources.getString(R.string.audio_coaching_plan_difficulty_intermediate)
            AudioCoachingPlanDifficulty.ADVANCED -> resources.getString(R.string.audio_coaching_plan_difficulty_advanced)
            AudioCoachingPlanDifficulty.ALL -> resources.getString(R.string.audio_coaching_plan_difficulty_all)
        }

        binding.wktViewContent.wktDescription.text = workoutData.description
        // The duration string resource is filled with the whole-minute count from
        // getOneOffWorkoutDuration.
        binding.wktViewContent.includeWktWhatToExpect.wktDurationLabel.text = getString(
            R.string.audio_coaching_duration,
            getOneOffWorkoutDuration(workoutData.workoutDurationSeconds)
        )
        binding.wktViewContent.includeWktWhatToExpect.wktPaceLabel.text = workoutData.paceDetails
        binding.wktViewContent.includeWktWhatToExpect.wktCoachIconTitle.text = workoutData.coachName
        binding.wktViewContent.includeWktWhatToExpect.wktCoachIconSubtitle.text = workoutData.coachDescription
    }

    // Download CTA lifecycle
    private fun showDownloadCta() {
        // Each show*Cta method sets all five controls, so exactly one action is visible no matter
        // what was shown before.
        binding.downloadButton.visibility = View.VISIBLE
        binding.downloadingButton.visibility = View.GONE
        binding.startWorkoutButton.visibility = View.GONE
        binding.upgradeToGoButton.visibility = View.GONE
        binding.progressBarContainer.root.visibility = View.GONE
    }

    private fun showDownloadProgress(downloadProgress: Int) {
        binding.downloadButton.visibility = View.GONE
        binding.downloadingButton.visibility = View.VISIBLE
        binding.startWorkoutButton.visibility = View.GONE
        binding.upgradeToGoButton.visibility = View.GONE
        binding.progressBarContainer.root.visibility = View.VISIBLE
        // Moves the bar to the new value with animation rather than jumping.
        binding.progressBarContainer.downloadProgressBar.setProgress(downloadProgress, true)
    }

    /**
     * Called from every Error emission, so repeated failures show at most one dialog.
     */
    private fun showDownloadErrorPopup() {
        // Repeated Error emissions would otherwise stack dialogs. The flag is cleared when the
        // dialog is dismissed.
        if (!errorIsShowing) {
            errorIsShowing = true

            val errorDialog = RKAlertDialogBuilder(this)
            errorDialog.setTitle(R.string.audio_coaching_download_failed_title)
            errorDialog.setMessage(R.string.audio_coaching_download_failed_message)
            errorDialog.setPositiveButton(R.string.global_ok) { dialog, _ ->
                errorIsShowing = false
                // Cancelling a dialog also dismisses it, so the dismiss listener resets the flag
                // as well.
                dialog.cancel()
            }
            val alertDialog = errorDialog.create()
            // Covers dismissal by back press or an outside touch, which skips the OK button
            // handler.
            alertDialog.setOnDismissListener { errorIsShowing = false }
            alertDialog.show()
        }
    }

    private fun showStartWorkoutCta() {
        binding.downloadButton.visibility = View.GONE
        binding.downloadingButton.visibility = View.GONE
        binding.startWorkoutButton.visibility = View.VISIBLE
        binding.upgradeToGoButton.visibility = View.GONE
        binding.progressBarContainer.root.visibility = View.GONE
    }

    private fun showUpgradeCta() {
        binding.downloadButton.visibility = View.GONE
        binding.downloadingButton.visibility = View.GONE
        binding.startWorkoutButton.visibility = View.GONE
        binding.upgradeToGoButton.visibility = View.VISIBLE
        binding.progressBarContainer.root.visibility = View.GONE
    }

    private fun showErrorView() {
        binding.acWorkoutErrorView.root.visibility = View.VISIBLE
        // INVISIBLE keeps the layout's size while the error view covers the content.
        binding.wktScrollview.visibility = View.INVISIBLE
        binding.downloadButton.visibility = View.INVISIBLE
    }

    // UI Events
    private fun handleDownloadProgress(progress: Int) {
        showDownloadProgress(progress)
    }

    private fun handleDownloadSuccess() {
        showStartWorkoutCta()
    }

    /**
     * Going back to the download button lets the user retry before the failure popup appears.
     */
    private fun handleDownloadError() {
        showDownloadCta()
        showDownloadErrorPopup()
    }

    private fun handleDownloadPause(progress: Int) {
        handleDownloadProgress(progress = progress)
    }

    private fun openPaywall() {
        // Launched for a result so onActivityResult can recognise the return by its request code.
        startActivityForResult(
            EliteSignupActivity.create(applicationContext, PurchaseChannel.AUDIO_COACHING_STANDALONE_WORKOUT),
            PAY_WALL_LAUNCH_REQUEST
        )
    }

    /**
     * Handles the initial collection of plan uuid and name and then starts the settings activity.
     */
    private fun launchSettings(planUuid: String, planName: String) {
        // Opens settings for this workout with savedStart set to false.
        startActivity(
            AudioCoachingSettingsActivity.newIntent(
                context = this,
                savedStart = false,
                planUUID = planUuid,
                planName = planName
            )
        )
    }

    /**
     * Process the view model event returned by the view model as it's received
     * @param event The event emitted from the view model
     */
    private fun processViewModelEvent(event: AudioCoachingWorkoutModelEvent) {
        // Any other event type only logs an error and changes nothing on screen.
        when (event) {
            is AudioCoachingWorkoutModelEvent.FetchedSingleWorkoutContentData -> setUpView(event.viewDataSingle)
            is AudioCoachingWorkoutModelEvent.FetchedPlanUuidAndName -> launchSettings(
                planUuid = event.planUuid,
                planName = event.planName
            )
            is AudioCoachingWorkoutModelEvent.UpgradeToGoOpenPayWall -> openPaywall()
            is AudioCoachingWorkoutModelEvent.FetchedPlansContentError -> showErrorView()
            else -> LogUtil.e(TAG, "Reading incorrect View Model event")
        }
    }

    // Menu Options
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.audio_coaching_workout_menu, menu)
        // The menu is inflated first, and the base class result is returned so it can still add to
        // the menu or veto it.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The back event is emitted before onBackPressed, while the activity is still alive to
            // send it.
            android.R.id.home -> {
                eventSubject.onNext(
                    AudioCoachingWorkoutViewEvent.BackButtonClicked(
                        AudioCoachingWorkoutViewEvent.ButtonType.BACK.buttonType
                    )
                )
                onBackPressed()
                return true
            }
            // Only emits the event. The settings screen opens later, when the view model answers
            // with FetchedPlanUuidAndName.
            R.id.menu_action_settings -> {
                eventSubject.onNext(
                    AudioCoachingWorkoutViewEvent.SettingsButtonClicked(
                        AudioCoachingWorkoutViewEvent.ButtonType.SETTINGS.buttonType
                    )
                )
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        private val TAG: String = AudioCoachingOneOffWorkoutActivity::class.java.simpleName
        /**
         * Request code that onActivityResult compares against to detect a return from the paywall.
         */
        private const val PAY_WALL_LAUNCH_REQUEST = 8731

        /**
         * The UUID key must match the one read in onCreate; without that extra the screen never
         * reaches the view model.
         */
        fun newIntent(context: Context, planUuid: String, planName: String): Intent {
            val intent = Intent(context, AudioCoachingOneOffWorkoutActivity::class.java)
            // Intent extra where Workout UUID is stored
            intent.putExtra("ac_single_plan_uuid", planUuid)
            intent.putExtra("ac_single_plan_name", planName)
            return intent
        }
    }

    /*
     * Needed for start trip controller protocol. Analytic log is not tied to
     * AudioCoachingOneOffWorkoutActivity. Noop.
     */
    override fun logStartActivityClicked(isManualEntry: Boolean, startActivityType: String?) {}
}
