/*
 * Shows the screen for one plan's collection of workouts and passes user actions to a view model,
 * which answers with events this screen turns into view changes or navigation. On create it reads
 * the plan name extra and merges the user-action subject with a foreground event sent on every
 * resume. It hands that stream to the view model through init, then handles the model's events on
 * the main thread. Fetched content fills the layout and wires the click streams, and enrollment or
 * count-cell events open the enrolled plan screen and close this one. newIntent supplies both
 * required extras.
 */
package com.ixmevel.callevel.guidedworkouts.planWorkoutOverview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsFactory
import com.ixmevel.callevel.guidedworkouts.R
import com.ixmevel.callevel.guidedworkouts.coachView.GuidedWorkoutsCoachActivity
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanDifficulty
import com.ixmevel.callevel.guidedworkouts.databinding.GuidedWorkoutsPlanOverviewWithToolbarBinding
import com.ixmevel.callevel.guidedworkouts.enrolledView.GuidedWorkoutsEnrolledPlanActivity
import com.ixmevel.callevel.guidedWorkouts.repository.GuidedWorkoutsSyncFactory
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.trips.start.StartTripAnalyticsLogger
import com.ixmevel.callevel.trips.start.StartTripController
import com.ixmevel.callevel.trips.start.StartTripFactory
import com.ixmevel.callevel.trips.starttrip.StartTripLocationProvider
import com.ixmevel.callevel.ui.base.BaseActivity
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

/**
 * This Activity displays all details of a plan's workout collection
 */
class GuidedWorkoutsMultiWorkoutActivity : BaseActivity(), StartTripAnalyticsLogger {

    /**
     * Created lazily on first access, which happens in onCreate through init, and kept in this
     * activity's viewModelStore. The factory ignores modelClass and always builds this one type,
     * which is why the cast is unchecked. It builds one location provider and passes that same
     * instance to both the trip controller and the view model.
     */
    private val viewModel: GuidedWorkoutsPlanOverviewViewModel by ViewModelLazy(
        GuidedWorkoutsPlanOverviewViewModel::class,
        { viewModelStore },
        {
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val activity = this@GuidedWorkoutsMultiWorkoutActivity
                    val locationProvider: StartTripLocationProvider =
                        StartTripFactory.locationProvider(false, activity)
                    val controller: StartTripController =
                        StartTripFactory.controller(activity, null, locationProvider, activity)
                    return GuidedWorkoutsPlanOverviewViewModel(
                        GuidedWorkoutsFactory.guidedWorkoutsDomainProvider(activity),
                        GuidedWorkoutsFactory.planAction(activity),
                        GuidedWorkoutsFactory.fileManager(activity),
                        EventLoggerFactory.getEventLogger(),
                        GuidedWorkoutsFactory.navHelper(activity),
                        controller,
                        locationProvider,
                        PreferencesModule.goAccessSettings(activity),
                        GuidedWorkoutsSyncFactory.getContentSyncScheduler(activity),
                        GuidedWorkoutsFactory.guidedWorkoutTripTracker(activity),
                        UserSettingsFactory.getInstance(activity)
                    ) as T
                }
            }
        }
    )
    /**
     * Assigned in onCreate before any view work; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: GuidedWorkoutsPlanOverviewWithToolbarBinding
    private lateinit var planInternalName: String

    override fun logStartActivityClicked(gpsWarningOverride: Boolean, activityType: String) {
        // todo : implement analytic section for selecting workout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated and set as content before the view model can emit events
        // that touch the binding.
        binding = GuidedWorkoutsPlanOverviewWithToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The assignment makes the lambda return Unit, so error() runs only when the extra is
        // absent, throwing IllegalStateException and ending onCreate.
        intent.getStringExtra(PLAN_INTERNAL_NAME)?.let {
            planInternalName = it
        } ?: error("Required intent extra $PLAN_INTERNAL_NAME not included")

        // Each ON_RESUME becomes a ViewInForeground event, so the view model hears of the plan on
        // every return to the foreground, not just the first one. User actions arrive through
        // eventSubject on the same stream.
        val viewEvents = eventSubject.mergeWith(
            lifecycle().filter { it == Lifecycle.Event.ON_RESUME }
                .map {
                    GuidedWorkoutsWorkoutViewEvent.ViewInForeground(planInternalName)
                }
        )

        viewModel.init(viewEvents)

        // Switched to the main thread because every handled event touches views or starts
        // activities. The subscription joins autoDisposable together with the click subscriptions.
        autoDisposable.add(viewModel.events
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { processViewModelEvent(it) },
                { LogUtil.e(tagLog, "Error in View Model event subscription", it) }
            )
        )
    }

    /**
     * Several event types lead to the same action, and any type not listed here is only logged.
     */
    private fun processViewModelEvent(workoutEvent: GuidedWorkoutsWorkoutModelEvent) {
        when (workoutEvent) {
            is GuidedWorkoutsWorkoutModelEvent.FetchedMultiWorkoutContentData -> {
                setUpView(workoutEvent.viewDataMulti)
            }
            is GuidedWorkoutsWorkoutModelEvent.FetchedPlansContentError -> {
                showErrorView()
            }
            is GuidedWorkoutsWorkoutModelEvent.PlanEnrolled -> {
                openPlanDetails(workoutEvent.planId)
            }
            is GuidedWorkoutsWorkoutModelEvent.BackPressed -> {
                onBackPressedDispatcher.onBackPressed()
            }
            is GuidedWorkoutsWorkoutModelEvent.ShareWorkout -> {
                launchShare(workoutEvent.internalPlanName, workoutEvent.planName)
            }
            is GuidedWorkoutsWorkoutModelEvent.WorkoutCountCellPress -> {
                openPlanDetails(workoutEvent.planId)
            }
            else -> {
                LogUtil.e(tagLog, "Reading incorrect View Model event")
            }
        }
    }

    /**
     * Finishing removes this screen, so pressing back on the enrolled plan screen does not return
     * here.
     */
    private fun openPlanDetails(planId: String) {
        startActivity(GuidedWorkoutsEnrolledPlanActivity.startActivityIntent(this, planId))
        finish()
    }

    /**
     * INVISIBLE rather than GONE keeps the content's layout space while the error view is shown.
     */
    private fun showErrorView() {
        binding.gwWorkoutErrorView.root.visibility = View.VISIBLE
        binding.planScrollview.visibility = View.INVISIBLE
        binding.planButton.visibility = View.INVISIBLE
    }

    /**
     * Can run once per FetchedMultiWorkoutContentData event. Each run adds new click subscriptions
     * to autoDisposable, and each of them captures this call's viewDataMulti.
     */
    private fun setUpView(viewDataMulti: GuidedWorkoutsMultiWorkoutViewData) {
        // The placeholder shows while the image loads, and the loading drawable replaces it if the
        // load fails.
        Glide.with(this)
            .load(viewDataMulti.wktImage)
            .placeholder(R.drawable.image_loading)
            .error(R.drawable.loading)
            .into(binding.planViewContent.gwPlanPhotoBanner.gwPlanBackgroundPhoto)

        Glide.with(this)
            .load(viewDataMulti.acWktGeneralTitleImage)
            .placeholder(R.drawable.image_loading)
            .error(R.drawable.loading)
            .into(binding.planViewContent.gwPlanPhotoBanner.gwPlanArtPhoto)

        with(binding.planViewContent) {
            planTitle.text = viewDataMulti.name
            // The when covers all four difficulty values without an else, so a new enum value
            // would fail to compile here.
            planAllLevels.text = when (viewDataMulti.difficultyLevel) {
                GuidedWorkoutsPlanDifficulty.BEGINNER -> resources.getString(R.string.guided_workouts_plan_difficulty_beginner)
                GuidedWorkoutsPlanDifficulty.INTERMEDIATE -> resources.getString(R.string.guided_workouts_plan_difficulty_intermediate)
                GuidedWorkoutsPlanDifficulty.ADVANCED -> resources.getString(R.string.guided_workouts_plan_difficulty_advanced)
                GuidedWorkoutsPlanDifficulty.ALL -> resources.getString(R.string.guided_workouts_plan_difficulty_all)
            }
            planDescription.text = viewDataMulti.description

            includePlanWhatToExpect.planActivityCell.setTitle(
                getString(
                    R.string.guided_workouts_plan_multi_workout_amount,
                    viewDataMulti.multiWorkoutAmount
                )
            )

            // The subtitle is set only when a free-workout count exists. The count both picks the
            // plural form and fills the text, so 1 and 3 can choose different wordings.
            viewDataMulti.numberOfFreeWorkouts?.let {
                includePlanWhatToExpect.planActivityCell.setSubtitle(
                    resources.getQuantityString(
                        R.plurals.guided_workouts_plan_free_trial,
                        it,
                        it
                    )
                )
            }

            includePlanWhatToExpect.planPaceCell.setTitle(viewDataMulti.paceDescription)
            includePlanWhatToExpect.planPaceCell.setStartIcon(
                ContextCompat.getDrawable(
                    this@GuidedWorkoutsMultiWorkoutActivity,
                    viewDataMulti.activityTypeIconResId
                )
            )

            includePlanWhatToExpect.planYouGainCell.setTitle(viewDataMulti.trophyOutcome)
            includePlanWhatToExpect.planCoachCell.setTitle(viewDataMulti.coachName)
            includePlanWhatToExpect.planCoachCell.setSubtitle(getString(R.string.gw_coach_view_workouts))

            includePlanWhatToExpect.planCoachCell.loadRoundedStartIcon(
                viewDataMulti.coachImage,
                R.drawable.loading
            )

            // The coach id is fixed when the subscription is made, so a click opens the coach from
            // the content that was shown at that time.
            autoDisposable.add(includePlanWhatToExpect.planCoachCell.clicks()
                .subscribe(
                    { coachCellClicked(viewDataMulti.coachId) },
                    { LogUtil.e(tagLog, "Error in coach cell subscription") }
                ))
        }

        // The plan id extra is read only here, after content arrives. If it is missing, error()
        // throws during view setup instead of in onCreate.
        intent.getStringExtra(PLAN_ID)?.let { planId ->
            autoDisposable.add(binding.planButton.clicks().subscribe(
                {
                    joinButtonClicked(planId)
                },
                { LogUtil.e(tagLog, "Error in plan button subscription") }
            ))

            // isEnrolled comes from the captured view data, so the check reflects enrollment as of
            // the last content event, not a later change.
            binding.planViewContent.includePlanWhatToExpect.planActivityCell.clicks().subscribe(
                {
                    // The count cell only acts once the user is enrolled in the plan.
                    if (viewDataMulti.isEnrolled) {
                        workoutCountCellClicked()
                    }
                },
                { LogUtil.e(tagLog, "Error in plan button subscription") }
            ).addTo(autoDisposable)

            if (viewDataMulti.requiresGo) {
                binding.planViewContent.wktGoBadge.visibility = View.VISIBLE
            } else {
                binding.planViewContent.wktGoBadge.visibility = View.GONE
            }

            // The join button is shown only while the user is not enrolled. The join click itself
            // emits JoiningPlan, and the view model replies with PlanEnrolled.
            binding.planButton.visibility = if (!viewDataMulti.isEnrolled) View.VISIBLE else View.GONE
        } ?: error("Required intent extra $PLAN_ID not included")
    }

    private fun workoutCountCellClicked() {
        eventSubject.onNext(GuidedWorkoutsWorkoutViewEvent.WorkoutCountCellClicked)
    }

    /**
     * The text/plain ACTION_SEND is wrapped in a chooser so the user picks the target app. The
     * link is built from the internal plan name, while the display name goes into the message
     * body.
     */
    private fun launchShare(internalPlanName: String, planName: String) {
        val sharedIntent = Intent()
        sharedIntent.action = Intent.ACTION_SEND
        val shareLink = GuidedWorkoutsFactory.getShareLink(internalPlanName)
        sharedIntent.putExtra(
            Intent.EXTRA_TEXT,
            resources.getString(R.string.guided_workouts_share_description, planName, shareLink)
        )
        sharedIntent.putExtra(
            Intent.EXTRA_SUBJECT,
            resources.getString(R.string.guided_workouts_share_title)
        )
        sharedIntent.type = "text/plain"
        startActivity(
            Intent.createChooser(
                sharedIntent,
                resources.getString(R.string.guided_workouts_share)
            )
        )
    }

    private fun coachCellClicked(coachId: String) {
        startActivity(GuidedWorkoutsCoachActivity.startActivityIntent(this, coachId))
    }

    private fun joinButtonClicked(planId: String) {
        eventSubject.onNext(GuidedWorkoutsWorkoutViewEvent.JoiningPlan(planId))
    }

    /**
     * The menu supplies the workout_share item that onOptionsItemSelected handles.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.guided_workouts_multi_workout_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Share and home are not acted on directly: they are sent to the view model, and the actual
     * share or back navigation happens only when it emits ShareWorkout or BackPressed. Returning
     * true marks the item as consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.workout_share -> {
                eventSubject.onNext(GuidedWorkoutsWorkoutViewEvent.ShareButtonClicked)
                true
            }
            android.R.id.home -> {
                eventSubject.onNext(GuidedWorkoutsWorkoutViewEvent.BackButtonClicked)
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * The extra keys are private, so callers outside this class rely on newIntent to set both of
     * them under the names that onCreate and setUpView read.
     */
    companion object {
        private const val PLAN_ID = "gw_multi_plan_uuid"
        private const val PLAN_INTERNAL_NAME = "gw_multi_plan_name"

        /**
         * Used as the log tag for every error this screen logs.
         */
        private val tagLog =
            GuidedWorkoutsMultiWorkoutActivity::class.java.simpleName

        fun newIntent(context: Context, planUuid: String, planInternalName: String): Intent {
            val intent = Intent(context, GuidedWorkoutsMultiWorkoutActivity::class.java)
            intent.putExtra(PLAN_ID, planUuid)
            intent.putExtra(PLAN_INTERNAL_NAME, planInternalName)

            return intent
        }
    }

    /**
     * Declared last, but property initializers run at construction, before onCreate uses it. A
     * PublishSubject does not replay, so events sent before the view model subscribes are lost.
     */
    private val eventSubject: PublishSubject<GuidedWorkoutsWorkoutViewEvent> = PublishSubject.create()
}
