/*
 * Shows one standalone guided workout, picked by the plan internal name in the launching intent,
 * and routes every user action through a view model. Download, upgrade, start and intervals
 * clicks, menu items and ON_RESUME/ON_PAUSE lifecycle changes go into one PublishSubject stream,
 * which is handed to viewModel.init. View model events come back on the main thread to
 * processViewModelEvent, which either fills the screen or opens settings, share, the paywall, the
 * intervals screen or back navigation. When content data arrives, setUpView binds the header and
 * subscribes to the view model's download result, which picks the single visible call to action:
 * upgrade, download, progress or start. errorIsShowing, showIntervals and downloadResultDisposable
 * are state shared between these callbacks.
 */
package com.ixmevel.callevel.guidedworkouts.planWorkoutOverview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.ixmevel.callevel.billing.paywall.PaywallLauncher
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.util.ProgressOrResult
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsFactory
import com.ixmevel.callevel.guidedworkouts.R
import com.ixmevel.callevel.guidedworkouts.coachView.GuidedWorkoutsCoachActivity
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutLength
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanDifficulty
import com.ixmevel.callevel.guidedworkouts.databinding.GuidedWorkoutsWorkoutOverviewWithToolbarBinding
import com.ixmevel.callevel.guidedworkouts.mainView.GuidedWorkoutsSettingsActivity
import com.ixmevel.callevel.guidedWorkouts.repository.GuidedWorkoutsSyncFactory
import com.ixmevel.callevel.guidedworkouts.workoutIntervals.GuidedWorkoutsIntervalsActivity
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.trips.audiocue.player.media.MediaFileValidator
import com.ixmevel.callevel.trips.start.StartTripAnalyticsLogger
import com.ixmevel.callevel.trips.start.StartTripFactory
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseActivity
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * Activity that shows a guided workout that has actual audio cues and the like. If the workout requires the user to
 * be a Go user, and the user does not have go, the UI will ask the user to upgrade, and will not immediately let the user
 * start the workout unless they are RK Go, in which case the workout is accessible
 */
class GuidedWorkoutsOneOffWorkoutActivity : BaseActivity(), StartTripAnalyticsLogger {

    /**
     * Assigned in onCreate before any click subscription or view model event can touch it; any
     * earlier access throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: GuidedWorkoutsWorkoutOverviewWithToolbarBinding

    /*
        Event Streams
     */
    private val eventSubject = PublishSubject.create<GuidedWorkoutsWorkoutViewEvent>()
    /**
     * Guards showErrorPopup so that at most one error dialog is open at a time; both dialog
     * callbacks clear it.
     */
    private var errorIsShowing = false

    /**
     * Holds the current download-result subscription so the next subscribeToDownloadResult call
     * can dispose it before subscribing again.
     */
    private var downloadResultDisposable: Disposable? = null

    /**
     * Copied from the latest view data's hasIntervals in setUpView and read by the Boolean
     * setGWIntervalsVisibility overload.
     */
    private var showIntervals = false

    /*
    ViewModel
     */
    private val viewModel: GuidedWorkoutsPlanOverviewViewModel by ViewModelLazy(
        GuidedWorkoutsPlanOverviewViewModel::class,
        { viewModelStore },
        {
            // ViewModelLazy calls this factory only when the activity's ViewModelStore has no
            // instance yet, so after a configuration change the existing view model is reused and
            // none of these dependencies are built again.
            object : ViewModelProvider.Factory {
                /**
                 * The factory ignores modelClass and always builds a
                 * GuidedWorkoutsPlanOverviewViewModel, so the result is cast to T unchecked.
                 */
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // One location provider instance is passed both to the start-trip controller
                    // and to the view model, so both work with the same provider.
                    val startTripLocationProvider =
                        StartTripFactory.locationProvider(false, this@GuidedWorkoutsOneOffWorkoutActivity)
                    // This activity is passed twice, once as the context and once as the
                    // StartTripAnalyticsLogger this class implements.
                    val startTripController = StartTripFactory.controller(
                        this@GuidedWorkoutsOneOffWorkoutActivity,
                        null,
                        startTripLocationProvider,
                        this@GuidedWorkoutsOneOffWorkoutActivity
                    )
                    // Run on GuidedWorkoutsFactory gives unqualified access to its builder
                    // functions (domain provider, plan action, file manager, nav helper, trip
                    // tracker).
                    return GuidedWorkoutsFactory.run {
                        GuidedWorkoutsPlanOverviewViewModel(
                            guidedWorkoutsDomainProvider(this@GuidedWorkoutsOneOffWorkoutActivity),
                            planAction(this@GuidedWorkoutsOneOffWorkoutActivity),
                            fileManager(this@GuidedWorkoutsOneOffWorkoutActivity),
                            EventLoggerFactory.getEventLogger(),
                            navHelper(this@GuidedWorkoutsOneOffWorkoutActivity),
                            startTripController,
                            startTripLocationProvider,
                            PreferencesModule.goAccessSettings(this@GuidedWorkoutsOneOffWorkoutActivity),
                            GuidedWorkoutsSyncFactory.getContentSyncScheduler(this@GuidedWorkoutsOneOffWorkoutActivity),
                            guidedWorkoutTripTracker(this@GuidedWorkoutsOneOffWorkoutActivity),
                            UserSettingsFactory.getInstance(this@GuidedWorkoutsOneOffWorkoutActivity)
                        )
                    } as T
                }
            }
        }
    )

    /*
    ActivityResultLauncher for the paywall activity.
    On return, just notify that we should update the UI upon returning from the paywall activity
     */
    private val paywallActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Fires for any result code, so the view model re-evaluates the workout, for example
        // whether the user now has access, however the paywall was closed.
        eventSubject.onNext(GuidedWorkoutsWorkoutViewEvent.UpdateWorkoutAfterReturnFromUpgradeView)
    }

    /**
     * Required by StartTripAnalyticsLogger; the body is empty, so start clicks reported through
     * this activity log nothing here.
     */
    override fun logStartActivityClicked(gpsWarningOverride: Boolean, activityType: String) {
    }

    /*
    Interface Methods
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The view binding must be inflated and set as content before the click streams below
        // subscribe to its views.
        super.onCreate(savedInstanceState)
        binding = GuidedWorkoutsWorkoutOverviewWithToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Pull plan internal name out of intent
        val planInternalName = intent.getStringExtra(PLAN_INTERNAL_NAME)

        // Without the extra, init is never called, so the view model never receives this
        // activity's event stream or lifecycle events.
        if (planInternalName != null) {
            // Combine lifecycle event stream into event stream to pass to the ViewModel
            val eventStreamWithLifecycle = eventSubject.mergeWith(extractViewEventFromLifecycle(planInternalName))
            // Because eventSubject is a PublishSubject, events pushed before the view model
            // subscribes to this merged stream are dropped rather than replayed.
            viewModel.init(eventStreamWithLifecycle)
        }

        // Handles Click on Download Button
        autoDisposable.add(
            binding.downloadButton.clicks()
                .subscribe(
                    { eventSubject.onNext(GuidedWorkoutsWorkoutViewEvent.DownloadButtonClicked) },
                    { e -> LogUtil.e(tagLog, "Error in Download button subscription", e) }
                )
        )

        // Handles Click on Upgrade Button
        autoDisposable.add(
            binding.upgradeToGoButton.clicks()
                .subscribe(
                    { eventSubject.onNext(GuidedWorkoutsWorkoutViewEvent.UpgradeButtonClicked) },
                    { e -> LogUtil.e(tagLog, "Error in Upgrade button subscription", e) }
                )
        )

        // Handles Click on Start Workout Button
        autoDisposable.add(
            binding.startWorkoutButton.clicks()
                .subscribe(
                    { eventSubject.onNext(GuidedWorkoutsWorkoutViewEvent.StartButtonClicked) },
                    { e -> LogUtil.e(tagLog, "Error in Start button subscription", e) }
                )
        )

        // Handles Click on Intervals Workout Button
        autoDisposable.add(
            binding.intervalsWorkoutButton.clicks()
                .subscribe(
                    { eventSubject.onNext(GuidedWorkoutsWorkoutViewEvent.IntervalsButtonClicked) },
                    { e -> LogUtil.e(tagLog, "Error in Start button subscription", e) }
                )
        )

        // Subscribe to view model event stream
        autoDisposable.add(
            viewModel.events
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { processViewModelEvent(it) },
                    { e -> LogUtil.e(tagLog, "Error in View Model event subscription", e) }
                )
        )
    }

    // Menu is needed specifically for share and settings
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.guided_workouts_workout_menu, menu)
        // Returns the superclass result, so whether the menu is shown follows BaseActivity's
        // handling.
        return super.onCreateOptionsMenu(menu)
    }

    // Click listener for menu items
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Share, settings and the toolbar home button are not handled here but sent as events; the
        // view model answers with a matching model event that processViewModelEvent acts on.
        when (item.itemId) {
            R.id.workout_share -> {
                eventSubject.onNext(GuidedWorkoutsWorkoutViewEvent.ShareButtonClicked)
                return true
            }
            R.id.workout_settings -> {
                eventSubject.onNext(GuidedWorkoutsWorkoutViewEvent.SettingsButtonClicked)
                return true
            }
            // android.R.id.home is the toolbar up arrow; the view model answers with BackPressed,
            // which goes through onBackPressedDispatcher.
            android.R.id.home -> {
                eventSubject.onNext(GuidedWorkoutsWorkoutViewEvent.BackButtonClicked)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /*
        Private Methods
     */

    /*
    If the workout is a premium workout and the user is not a Go user, show the upgrade to go button, otherwise
    figure out return object from downloadResult and invoke the appropriate function to show to the user
    [userHasGo] True if the user has go
    [isPremiumGoWorkout] True if the workout is a premium workout
    [fileValidation] a callback lambda that is only invoked when the download result needs a file check
     */
    private fun subscribeToDownloadResult(
        userHasGo: Boolean,
        isPremiumGoWorkout: Boolean,
        fileValidation: () -> MediaFileValidator.ValidationResult
    ) {
        // Each call replaces the previous subscription. It captures the userHasGo, premium
        // and validation values from the view data that was current when setUpView ran.
        downloadResultDisposable?.dispose()
        // The work runs on the io scheduler and results are delivered on the main thread, because
        // the subscriber changes view visibility.
        autoDisposable.add(
            viewModel.downloadResult
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The badge depends only on whether the workout is premium, so it is shown
                    // even to users who already have access.
                    goBadgeVisibility(isPremiumGoWorkout)
                    // For a premium workout without userHasGo, every emission shows the upgrade
                    // button and the download state is ignored.
                    if (isPremiumGoWorkout && !userHasGo) {
                        showUpgradeCta()
                    } else {
                        // Result and None both trigger a file check through the lambda, so its
                        // result decides between start, download and invalid-file states; a
                        // Progress of 40 instead shows the bar at 40.
                        when (it) {
                            is ProgressOrResult.Result<*>, is ProgressOrResult.None -> checkFileValidation(fileValidation.invoke())
                            is ProgressOrResult.Progress -> handleDownloadProgress(it.progress)
                            is ProgressOrResult.Pause -> handleDownloadPause(it.progress)
                            is ProgressOrResult.Error -> handleDownloadError()
                        }
                    }
                }.also { downloadResultDisposable = it }
        )
    }

    /**
     * Only Success lets the user start; a missing file offers a fresh download, and the three
     * other errors also show the download button plus an invalid-audio popup.
     */
    private fun checkFileValidation(fileValidation: MediaFileValidator.ValidationResult) {
        when (fileValidation) {
            is MediaFileValidator.ValidationResult.Success -> showStartWorkoutCta()
            is MediaFileValidator.ValidationResult.ErrorNotExist -> showDownloadCta()
            is MediaFileValidator.ValidationResult.ErrorNotValidAudio -> showInvalidFileCta()
            is MediaFileValidator.ValidationResult.ErrorNotValidDuration -> showInvalidFileCta()
            is MediaFileValidator.ValidationResult.ErrorOther -> showInvalidFileCta()
        }
    }

    /**
     * Opens the coach screen for the given coach id; the id comes from the view data captured in
     * setUpView.
     */
    private fun coachCellClicked(coachId: String) {
        val openCoachworkout = GuidedWorkoutsCoachActivity.startActivityIntent(this, coachId)
        startActivity(openCoachworkout)
    }

    /*
    Extracts the view lifecycle into an event for the view model.
     */
    private fun extractViewEventFromLifecycle(planInternalName: String): Observable<GuidedWorkoutsWorkoutViewEvent> =
        lifecycle().filter { event ->
            event == Lifecycle.Event.ON_RESUME || event == Lifecycle.Event.ON_PAUSE
        }.map { event ->
            when (event) {
                // Each resume emits ViewInForeground with the plan name again, so the view model
                // is told which plan to show every time the screen returns to the foreground.
                Lifecycle.Event.ON_RESUME -> {
                    // Only ON_RESUME and ON_PAUSE pass the filter above, so the else branch always
                    // means ON_PAUSE and maps to ViewInBackground.
                    GuidedWorkoutsWorkoutViewEvent.ViewInForeground(
                        planInternalName
                    )
                }
                else -> GuidedWorkoutsWorkoutViewEvent.ViewInBackground
            }
        }

    /**
     * Converts meters into the user's preferred distance unit and formats one decimal place; a
     * magnitude of 3.106 becomes "3.1".
     */
    private fun getOneOffWorkoutDistance(meters: Long): String {
        val distanceNoUnit = Distance(meters.toDouble(), Distance.DistanceUnits.METERS)
        // String.format without an explicit Locale uses the default locale, so the decimal
        // separator can be a comma, as in "3,1".
        return String.format(
            "%.1f",
            distanceNoUnit.getDistanceMagnitude(preferenceManager.getDistanceUnits())
        )
    }

    /**
     * Whole minutes by integer division, which truncates: 1799 seconds gives "29" and 59 seconds
     * gives "0".
     */
    private fun getOneOffWorkoutDuration(seconds: Long): String {
        return (seconds / 60).toString()
    }

    /**
     * GONE rather than INVISIBLE, so a hidden badge takes no layout space.
     */
    private fun goBadgeVisibility(show: Boolean) {
        binding.wktViewContent.wktGoBadge.apply {
            visibility = if (show) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * Shows the download button again, so the user can retry, and explains the failure in a popup.
     */
    private fun handleDownloadError() {
        showDownloadCta()
        val title = getString(R.string.guided_workouts_download_failed_title)
        val message = getString(R.string.guided_workouts_download_failed_message)
        showErrorPopup(title, message)
    }

    /**
     * A paused download is shown exactly like an active one, with the bar left at the reported
     * progress.
     */
    private fun handleDownloadPause(progress: Int) {
        handleDownloadProgress(progress)
    }

    private fun handleDownloadProgress(progress: Int) {
        showDownloadProgress(progress)
    }

    /**
     * The false argument and the plan identifiers are passed straight to
     * GuidedWorkoutsSettingsActivity.newIntent; their values come from the view model's
     * WorkoutSettings event.
     */
    private fun launchSettings(planUuid: String, planName: String, planInternalName: String, planType: String) {
        val settingsIntent = GuidedWorkoutsSettingsActivity.newIntent(
            this, false, planUuid, planName, planInternalName, planType
        )
        startActivity(settingsIntent)
    }

    /**
     * Builds a plain-text ACTION_SEND intent whose text combines the plan name with a share link
     * built from the internal plan name, and shows it through the system chooser.
     */
    private fun launchShare(internalPlanName: String, planName: String) {
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(
                Intent.EXTRA_TEXT,
                resources.getString(
                    R.string.guided_workouts_share_description, planName, GuidedWorkoutsFactory.getShareLink(
                        internalPlanName
                    )
                )
            )
            putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.guided_workouts_share_title))
            type = "text/plain"
        }
        startActivity(
            Intent.createChooser(
                sendIntent,
                resources.getString(R.string.guided_workouts_share)
            )
        )
    }

    /**
     * Launched through paywallActivityLauncher rather than startActivity, so returning from the
     * paywall emits UpdateWorkoutAfterReturnFromUpgradeView.
     */
    private fun openPaywall() {
        val intent = PaywallLauncher.newInstance()
            .intentWrapperForCorePaywall(PurchaseChannel.GUIDED_WORKOUTS_STANDALONE_WORKOUT)
            .buildIntent(this)
        paywallActivityLauncher.launch(intent)
    }

    /**
     * Runs on the main thread because of observeOn in onCreate; model events not listed here are
     * only logged as errors.
     */
    private fun processViewModelEvent(event: GuidedWorkoutsWorkoutModelEvent) {
        // FetchedSingleWorkoutContentData can arrive more than once, for example after each
        // resume, and each arrival re-runs setUpView with the new data.
        when (event) {
            is GuidedWorkoutsWorkoutModelEvent.FetchedSingleWorkoutContentData -> setUpView(event.viewDataSingle)
            is GuidedWorkoutsWorkoutModelEvent.FetchedPlansContentError -> showErrorView()
            is GuidedWorkoutsWorkoutModelEvent.WorkoutSettings -> launchSettings(
                event.planUuid,
                event.planName,
                event.planInternalName,
                event.planType
            )
            is GuidedWorkoutsWorkoutModelEvent.ShareWorkout -> launchShare(event.internalPlanName, event.planName)
            is GuidedWorkoutsWorkoutModelEvent.UpgradeToGoOpenPayWall -> openPaywall()
            is GuidedWorkoutsWorkoutModelEvent.BackPressed -> onBackPressedDispatcher.onBackPressed()
            is GuidedWorkoutsWorkoutModelEvent.ShowGWIntervals -> setGWIntervalsVisibility(event.planUuid, event.workoutUuid)
            else -> LogUtil.e(tagLog, "Reading incorrect View Model event")
        }
    }

    /*
    Event to handle intervals view display
     */
    private fun setGWIntervalsVisibility(planUuid: String, workoutUuid: String) {
        // This overload opens the intervals screen for the given plan and workout; despite the
        // shared name, it does not change any visibility.
        val intent = GuidedWorkoutsIntervalsActivity.newIntent(this, planUuid, workoutUuid)
        startActivity(intent)
    }

    private fun setGWIntervalsVisibility(showInterval: Boolean) {
        // The intervals button is visible only when the caller asks for it and the latest view
        // data has intervals; for example, true with hasIntervals false stays GONE.
        binding.intervalsWorkoutButton.visibility = if (showInterval && showIntervals) View.VISIBLE else View.GONE
    }

    /*
    Sets up the view with the view data.
     */
    private fun setUpView(viewDataOneOff: GuidedWorkoutsOneOffWorkoutViewData) {
        // Subscribing first means every new view data replaces the earlier download subscription,
        // so the CTA logic always uses the current userHasGo, premium flag and validation lambda.
        subscribeToDownloadResult(
            viewDataOneOff.userHasGo,
            viewDataOneOff.premiumGoWorkout,
            viewDataOneOff.fileValidation
        )
        // Loads header image
        Glide.with(this)
            .load(viewDataOneOff.wktImage)
            .placeholder(R.drawable.image_loading)
            .error(R.drawable.loading)
            .into(binding.wktViewContent.wktBannerPhoto)

        // As with the banner, Glide shows image_loading while the image loads and the loading
        // drawable if the load fails.
        Glide.with(this)
            .load(viewDataOneOff.acWktGeneralTitleImage)
            .placeholder(R.drawable.image_loading)
            .error(R.drawable.loading)
            .into(binding.wktViewContent.gwWktGeneralTitleImage)

        // Must be set here so that showStartWorkoutCta, which runs later from the download
        // subscription, reads the intervals flag of this view data.
        showIntervals = viewDataOneOff.hasIntervals
        // Sets up Header view content
        binding.wktViewContent.apply {
            wktTitle.text = viewDataOneOff.name
            // The when covers all four difficulty values and is used as an expression, so a new
            // difficulty value would not compile until it is mapped here.
            wktAllLevels.text = when (viewDataOneOff.difficultyLevel) {
                GuidedWorkoutsPlanDifficulty.BEGINNER ->
                    resources.getString(R.string.guided_workouts_plan_difficulty_beginner)
                GuidedWorkoutsPlanDifficulty.INTERMEDIATE ->
                    resources.getString(R.string.guided_workouts_plan_difficulty_intermediate)
                GuidedWorkoutsPlanDifficulty.ADVANCED ->
                    resources.getString(R.string.guided_workouts_plan_difficulty_advanced)
                GuidedWorkoutsPlanDifficulty.ALL ->
                    resources.getString(R.string.guided_workouts_plan_difficulty_all)
            }
            wktDescription.text = viewDataOneOff.description
            // Distance and Time each show the icon and label with their own drawable and text;
            // None hides both, so the row collapses.
            when (val length = viewDataOneOff.workoutLength) {
                is GuidedWorkoutLength.Distance -> {
                    includeWktWhatToExpect.wktDurationIcon.visibility = View.VISIBLE
                    includeWktWhatToExpect.wktDurationLabel.visibility = View.VISIBLE
                    includeWktWhatToExpect.wktDurationIcon.setImageDrawable(
                        AppCompatResources.getDrawable(
                            this@GuidedWorkoutsOneOffWorkoutActivity,
                            R.drawable.distance
                        )
                    )
                    // The label combines the one-decimal distance with the unit name taken from
                    // the same preference used for the conversion, so number and unit match.
                    includeWktWhatToExpect.wktDurationLabel.text = getString(
                        R.string.guided_workouts_distance,
                        getOneOffWorkoutDistance(length.meters),
                        preferenceManager.distanceUnits.getUiString(this@GuidedWorkoutsOneOffWorkoutActivity)
                    )
                }
                is GuidedWorkoutLength.Time -> {
                    includeWktWhatToExpect.wktDurationIcon.visibility = View.VISIBLE
                    includeWktWhatToExpect.wktDurationLabel.visibility = View.VISIBLE
                    includeWktWhatToExpect.wktDurationIcon.setImageDrawable(
                        AppCompatResources.getDrawable(
                            this@GuidedWorkoutsOneOffWorkoutActivity,
                            R.drawable.stopwatch_1
                        )
                    )
                    // Filled with whole minutes from getOneOffWorkoutDuration, so durations under
                    // a minute show as 0.
                    includeWktWhatToExpect.wktDurationLabel.text = getString(
                        R.string.guided_workouts_duration,
                        getOneOffWorkoutDuration(length.seconds)
                    )
                }
                GuidedWorkoutLength.None -> {
                    includeWktWhatToExpect.wktDurationIcon.visibility = View.GONE
                    includeWktWhatToExpect.wktDurationLabel.visibility = View.GONE
                }
            }
            // Pace text and activity icon are set for every length type, including None.
            includeWktWhatToExpect.wktPaceLabel.text = viewDataOneOff.paceDetails
            includeWktWhatToExpect.wktPaceIcon.setImageResource(viewDataOneOff.activityTypeIconResId)

            // Set up coach cell details
            includeWktWhatToExpect.planCoachCell.title = viewDataOneOff.coachName
            // The coach subtitle is a fixed string resource; only the title and image come from
            // the view data.
            includeWktWhatToExpect.planCoachCell.subtitle = getString(R.string.gw_coach_view_workouts)
            includeWktWhatToExpect.planCoachCell.loadRoundedStartIcon(
                viewDataOneOff.coachImage,
                R.drawable.loading
            )
            // The click handler uses the coachId of this view data to open the coach screen.
            autoDisposable.add(
                includeWktWhatToExpect.planCoachCell.clicks()
                    .subscribe(
                        { coachCellClicked(viewDataOneOff.coachId) },
                        { LogUtil.e(tagLog, "Error in coach cell subscription") }
                    )
            )
        }
    }

    /**
     * Each CTA method sets all of the shared views, so whichever one ran last fully decides which
     * state is on screen.
     */
    private fun showDownloadCta() {
        binding.downloadButton.visibility = View.VISIBLE
        binding.downloadingButton.visibility = View.GONE
        binding.gwWorkoutSubView.visibility = View.GONE
        binding.upgradeToGoButton.visibility = View.GONE
        binding.progressBarContainer.root.visibility = View.GONE
    }

    /**
     * The progress bar container and the downloading button replace the download button while a
     * download is running or paused.
     */
    private fun showDownloadProgress(progress: Int) {
        binding.downloadButton.visibility = View.GONE
        binding.downloadingButton.visibility = View.VISIBLE
        binding.gwWorkoutSubView.visibility = View.GONE
        binding.upgradeToGoButton.visibility = View.GONE
        binding.progressBarContainer.root.visibility = View.VISIBLE
        // The true argument animates the bar to the new value; this two-argument overload exists
        // on the platform ProgressBar from API 24.
        binding.progressBarContainer.downloadProgressBar.setProgress(progress, true)
    }

    /**
     * A dialog is created only when none is already showing. The flag clears when the dialog is
     * dismissed.
     */
    private fun showErrorPopup(title: String, message: String) {
        // A second error that arrives while a dialog is open is dropped, not queued.
        if (!errorIsShowing) {
            // Set before the dialog is shown, so a repeated error arriving during creation still
            // sees the flag.
            errorIsShowing = true
            RKAlertDialogBuilder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.global_ok) { dialog, _ ->
                    errorIsShowing = false
                    // Cancelling also dismisses the dialog, so the dismiss listener clears the
                    // flag for the OK path and for back or outside taps.
                    dialog.cancel()
                }
                .setOnDismissListener { errorIsShowing = false }
                .create()
                .show()
        }
    }

    /**
     * INVISIBLE keeps the scroll view and download button in the layout, so the error view appears
     * without the layout shifting.
     */
    private fun showErrorView() {
        binding.gwWorkoutErrorView.root.visibility = View.VISIBLE
        binding.wktScrollview.visibility = View.INVISIBLE
        binding.downloadButton.visibility = View.INVISIBLE
    }

    /**
     * Invalid audio is treated like a missing file: the user gets the download button and a popup
     * instead of the start button.
     */
    private fun showInvalidFileCta() {
        showDownloadCta()
        val title = getString(R.string.guided_workouts_invalid_audio_title)
        val message = getString(R.string.guided_workouts_invalid_audio_message)
        showErrorPopup(title, message)
    }

    /*
        All content for the workout is valid, which means it is downloaded without issues, lets the
        user go through it.
     */
    private fun showStartWorkoutCta() {
        // This is the only CTA method that shows startWorkoutButton and the workout sub view;
        // every other state hides gwWorkoutSubView.
        binding.downloadButton.visibility = View.GONE
        binding.downloadingButton.visibility = View.GONE
        binding.gwWorkoutSubView.visibility = View.VISIBLE
        binding.startWorkoutButton.visibility = View.VISIBLE
        binding.upgradeToGoButton.visibility = View.GONE
        binding.progressBarContainer.root.visibility = View.GONE
        // Passing true leaves the decision to showIntervals, so the intervals button appears only
        // for workouts with intervals.
        setGWIntervalsVisibility(true)
    }

    /**
     * Hides all download and start controls, so premium content cannot be downloaded or started
     * from this state.
     */
    private fun showUpgradeCta() {
        binding.downloadButton.visibility = View.GONE
        binding.downloadingButton.visibility = View.GONE
        binding.gwWorkoutSubView.visibility = View.GONE
        binding.upgradeToGoButton.visibility = View.VISIBLE
        binding.progressBarContainer.root.visibility = View.GONE
    }

    companion object {
        /**
         * Extra key shared by newIntent and onCreate; both must use this same key for the plan
         * name to arrive.
         */
        private const val PLAN_INTERNAL_NAME = "gw_single_plan_name"
        /**
         * Log tag for every LogUtil.e call in this activity.
         */
        private val tagLog: String = GuidedWorkoutsOneOffWorkoutActivity::class.java.simpleName

        /*
        Creates Intent
         */
        @JvmStatic
        fun newIntent(context: Context, planInternalName: String): Intent {
            // Callers should build the launch intent here so the plan name is stored under the key
            // onCreate reads.
            val intent = Intent(context, GuidedWorkoutsOneOffWorkoutActivity::class.java)
            intent.putExtra(PLAN_INTERNAL_NAME, planInternalName)
            return intent
        }
    }
}
