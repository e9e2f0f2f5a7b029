/*
 * Shows the summary of a multi-workout audio coaching plan and lets the user join it. onCreate
 * reads the plan UUID extra, then hands the view model one input stream: user actions pushed into
 * eventSubject merged with a ViewInForeground event on each resume. Model events come back on the
 * main thread and processViewModelEvent dispatches them: content data fills the screen in
 * setUpView, an error swaps in the error view, and a completed enrollment opens the enrolled-plan
 * screen and finishes this one. newIntent builds the launching intent, whose UUID extra onCreate
 * and setUpView both require.
 */
package com.ixmevel.callevel.audioCoaching.planWorkoutOverview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.Glide
import com.ixmevel.callevel.audioCoaching.AudioCoachingFactory
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanDifficulty
import com.ixmevel.callevel.audioCoaching.enrolledView.AudioCoachingEnrolledPlanActivity
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.AudioCoachingPlanOverviewWithToolbarBinding
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.starttrip.StartTripAnalyticsLoggerType
import com.ixmevel.callevel.trips.starttrip.StartTripController
import com.ixmevel.callevel.trips.starttrip.StartTripLocationProvider
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * AudioCoachingMultiWorkoutActivity is a long-form LCE screen that shows a summary of what to
 * expect for multi workout plans, and give the user a way to enroll in a particular plan.
 */
class AudioCoachingMultiWorkoutActivity: BaseActivity(), StartTripAnalyticsLoggerType {

    /**
     * Carries user actions (back and join clicks) to the view model. A PublishSubject replays
     * nothing, so only events pushed after the view model subscribes to the merged stream reach
     * it.
     */
    private val eventSubject = PublishSubject.create<AudioCoachingWorkoutViewEvent>()

    /**
     * Built lazily by the delegate, first on the viewModel.init call in onCreate. The same
     * locationProvider instance goes to both the trip controller and the view model. This activity
     * serves as the context and as the analytics logger type passed to the controller.
     */
    private val viewModel: AudioCoachingPlanOverviewViewModel by viewModelBuilder {
        val locationProvider = StartTripLocationProvider.newInstance(false, this)
        val controller = StartTripController.newInstance(
            this,
            null,
            locationProvider,
            this)
        AudioCoachingPlanOverviewViewModel(AudioCoachingFactory.modelProvider(this),
                                        AudioCoachingFactory.enroller(this),
                                        AudioCoachingFactory.fileManager(this),
                                        EventLogger.getInstance(this),
                                        RKPreferenceManager.getInstance(this),
                                        AudioCoachingFactory.navHelper(this),
                                        controller,
                                        locationProvider)
    }

    private lateinit var binding: AudioCoachingPlanOverviewWithToolbarBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AudioCoachingPlanOverviewWithToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing UUID throws here, before any subscription is made, so the screen cannot start
        // without a plan to show.
        val planUuid = intent.getStringExtra(AC_MULTI_PLAN_UUID_KEY) ?: throw Exception(
                "Required intent extra $AC_MULTI_PLAN_UUID_KEY not included"
        )

        // Emits once per ON_RESUME, so returning to the screen sends another ViewInForeground
        // event for the same plan.
        val viewVisible = lifecycle()
                .filter { it == Lifecycle.Event.ON_RESUME }
                .map { AudioCoachingWorkoutViewEvent.ViewInForeground(planUuid) }

        // init must come before subscribing to viewModel.events below, since the view model
        // receives its input stream here.
        viewModel.init(eventSubject.mergeWith(viewVisible))

        // Observing on the main thread is needed because every handler in processViewModelEvent
        // touches views or starts activities. The subscription is added to autoDisposable, and
        // errors are only logged.
        autoDisposable.add(viewModel.events
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event ->
                processViewModelEvent(event)
            }, { e ->
                LogUtil.e(TAG, "Error in View Model event subscription", e)
            }))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the toolbar home item is handled here; any other item falls through to the base
        // class.
        return if (item.itemId == android.R.id.home) {
            eventSubject.onNext(
                    AudioCoachingWorkoutViewEvent.BackButtonClicked(
                            AudioCoachingWorkoutViewEvent.ButtonType.BACK.buttonType
                    )
            )
            // The back event is emitted before onBackPressed, so it is sent while the activity is
            // still active; returning true marks the item as consumed.
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Converts both bounds to whole minutes, truncating, and shows a range only when they differ.
     * Example: 1200 and 1800 seconds give "20-30", while 1250 and 1290 both truncate to 20 and
     * give "20".
     */
    private fun getPlanDurationAmount(minDurationSeconds: Long, maxDurationSeconds: Long): String {
        val minDurationMinutes = TimeUnit.SECONDS.toMinutes(minDurationSeconds)
        val maxDurationMinutes = TimeUnit.SECONDS.toMinutes(maxDurationSeconds)
        return if (minDurationMinutes != maxDurationMinutes) {
            "$minDurationMinutes-$maxDurationMinutes"
        } else {
            minDurationMinutes.toString()
        }
    }

    private fun joinButtonClicked(planUuid: String) {
        eventSubject.onNext(AudioCoachingWorkoutViewEvent.JoiningPlan(planUuid))
    }

    /**
     * Finishing after the start removes this overview from the back stack, so back from the
     * enrolled screen does not return here.
     */
    private fun planEnrolled(planUuid: String) {
        startActivity(AudioCoachingEnrolledPlanActivity.startActivityIntent(this, planUuid))
        finish()
    }

    /**
     * Only three model event types are acted on; any other event is logged as an error and
     * otherwise ignored.
     */
    private fun processViewModelEvent(event: AudioCoachingWorkoutModelEvent) {
        when (event) {
            is AudioCoachingWorkoutModelEvent.FetchedPlansContentError -> showErrorView()
            is AudioCoachingWorkoutModelEvent.PlanEnrolled -> planEnrolled(event.planId)
            is AudioCoachingWorkoutModelEvent.FetchedMultiWorkoutContentData -> setUpView(event.viewDataMulti)
            else -> LogUtil.e(TAG, "Reading incorrect View Model event")
        }
    }

    /**
     * Fills every section of the overview from one view data object. The background, title art and
     * coach images load asynchronously, with a loading banner shown meanwhile and a fallback image
     * on failure.
     */
    private fun setUpView(viewData: AudioCoachingMultiWorkoutViewData) {
        Glide.with(this).load(viewData.wktImage)
                .placeholder(R.drawable.loading_banner)
                .error(R.drawable.loading)
                .into(binding.planViewContent.acPlanPhotoBanner.acPlanBackgroundPhoto)

        Glide.with(this).load(viewData.acWktGeneralTitleImage)
                .placeholder(R.drawable.loading_banner)
                .error(R.drawable.loading)
                .into(binding.planViewContent.acPlanPhotoBanner.acPlanArtPhoto)

        binding.planViewContent.planTitle.text = viewData.name
        // The when is exhaustive over the four difficulty values, so each maps to its own
        // localized label.
        binding.planViewContent.planAllLevels.text = when (viewData.difficultyLevel) {
            AudioCoachingPlanDifficulty.BEGINNER -> resources.getString(R.string.audio_coaching_plan_difficulty_beginner)
            AudioCoachingPlanDifficulty.INTERMEDIATE -> resources.getString(R.string.audio_coaching_plan_difficulty_intermediate)
            AudioCoachingPlanDifficulty.ADVANCED -> resources.getString(R.string.audio_coaching_plan_difficulty_advanced)
            AudioCoachingPlanDifficulty.ALL -> resources.getString(R.string.audio_coaching_plan_difficulty_all)
        }
        binding.planViewContent.planDescription.text = viewData.description
        // The workout count and the formatted duration are inserted into format strings rather
        // than set directly.
        binding.planViewContent.includePlanWhatToExpect.planActivityLabel.text = getString(R.string.audio_coaching_plan_multi_workout_amount, viewData.multiWorkoutAmount)
        binding.planViewContent.includePlanWhatToExpect.planDurationLabel.text = getString(
                R.string.audio_coaching_multi_plan_duration,
                getPlanDurationAmount(viewData.minWorkoutDurationSeconds, viewData.maxWorkoutDurationSeconds)
        )
        binding.planViewContent.includePlanWhatToExpect.planPaceLabel.text = viewData.paceDescription
        binding.planViewContent.includePlanWhatToExpect.planTrophyLabel.text = viewData.trophyOutcome
        binding.planViewContent.includePlanWhatToExpect.planCoachIconTitle.text = viewData.coachName
        binding.planViewContent.includePlanWhatToExpect.planCoachIconSubtitle.text = viewData.coachDescription
        Glide.with(this).load(viewData.coachImage)
                .placeholder(R.drawable.loading_banner)
                .error(R.drawable.loading)
                .into(binding.planViewContent.includePlanWhatToExpect.planCoachIcon)

        // The UUID is read from the intent again here rather than passed in from onCreate, and it
        // is required in the same way.
        val planUuid = intent.getStringExtra(AC_MULTI_PLAN_UUID_KEY) ?: throw Exception(
                "Required intent extra $AC_MULTI_PLAN_UUID_KEY not included"
        )

        // Each button click sends a JoiningPlan event through eventSubject; enrollment itself is
        // driven by the view model, whose PlanEnrolled event later navigates away.
        val planButtonDisposable = binding.planButton.clicks()
                .subscribe({
                    joinButtonClicked(planUuid)
                },{
                    LogUtil.e(TAG, "Error in plan button subscription")
                })
        autoDisposable.add(planButtonDisposable)

        // The badge is shown only for plans that require Go, and it is set to GONE rather than
        // INVISIBLE otherwise.
        if (viewData.requiresGo) {
            binding.planViewContent.wktGoBadge.visibility = View.VISIBLE
        } else {
            binding.planViewContent.wktGoBadge.visibility = View.GONE
        }
    }

    /**
     * The scroll view and join button become INVISIBLE rather than GONE, so they keep their layout
     * space while the error view is shown.
     */
    private fun showErrorView() {
        binding.acWorkoutErrorView.root.visibility = View.VISIBLE
        binding.planScrollview.visibility = View.INVISIBLE
        binding.planButton.visibility = View.INVISIBLE
    }

    companion object {

        private val TAG = AudioCoachingOneOffWorkoutActivity::class.java.simpleName
        private const val AC_MULTI_PLAN_UUID_KEY = "ac_multi_plan_uuid"
        private const val AC_MULTI_PLAN_NAME_KEY = "ac_multi_plan_name"

        /**
         * Stores the UUID and name as extras under private keys; only the UUID key is read back by
         * this activity.
         */
        fun newIntent(context: Context, planUuid: String, planName: String): Intent {
            return Intent(context, AudioCoachingMultiWorkoutActivity::class.java).apply {
                putExtra(AC_MULTI_PLAN_UUID_KEY, planUuid)
                putExtra(AC_MULTI_PLAN_NAME_KEY, planName)
            }
        }
    }

    /**
     * Required by StartTripAnalyticsLoggerType because this activity is passed to the trip
     * controller as its logger.
     */
    override fun logStartActivityClicked(isManual: Boolean, source: String) {
        // Nothing is logged from this screen
    }
}
