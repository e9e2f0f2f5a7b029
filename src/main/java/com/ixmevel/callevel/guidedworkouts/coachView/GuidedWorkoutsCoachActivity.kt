/*
 * Coach screen built as an event loop. User actions (back taps here, plan taps from the adapter)
 * go into one PublishSubject. The view model reads that subject merged with a ViewCreated event
 * carrying the coach id from the intent. It answers with events that the activity renders on the
 * main thread. Fetched data fills the header and plan list, an error swaps the content for the
 * error view, a plan selection goes through GuidedWorkoutNavigator, and a share request opens a
 * system chooser.
 */
package com.ixmevel.callevel.guidedworkouts.coachView

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsFactory
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutNavigator
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.guidedworkouts.R
import com.ixmevel.callevel.guidedworkouts.databinding.GuidedWorkoutsCoachActivityBinding
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.ui.base.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

/**
 * A coach's page: photo, name, description and the coach's plans. Tapping a plan opens it.
 */
class GuidedWorkoutsCoachActivity : BaseActivity() {

    companion object {
        /**
         * The extra key that startActivityIntent writes and onCreate reads. An intent built any
         * other way without it makes onCreate throw.
         */
        private const val COACH_ID = "gw_coach_uuid"
        private val tagLog = GuidedWorkoutsCoachActivity::class.java.simpleName

        fun startActivityIntent(context: Context, coachId: String): Intent =
            Intent(context, GuidedWorkoutsCoachActivity::class.java).putExtra(COACH_ID, coachId)
    }

    /**
     * Each dependency receives the application context rather than the activity. The domain
     * provider is the module's shared instance.
     */
    private val viewModel: GuidedWorkoutsCoachViewModel by viewModelBuilder {
        GuidedWorkoutsCoachViewModel(
            EventLoggerFactory.getEventLogger(),
            GuidedWorkoutsModule.getDomainProvider(applicationContext),
            GuidedWorkoutsFactory.navHelper(applicationContext),
            RKPreferenceManager.getInstance(applicationContext)
        )
    }

    private lateinit var binding: GuidedWorkoutsCoachActivityBinding
    /**
     * Must be declared before plansAdapter, whose initializer takes it. Both the toolbar and the
     * adapter push into this one subject.
     */
    private val viewEvents: PublishSubject<GuidedWorkoutsCoachViewEvent> = PublishSubject.create()
    private val plansAdapter = GuidedWorkoutsCoachWorkoutsAdapter(viewEvents)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GuidedWorkoutsCoachActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.gwCoachToolbar.toolbar)
        // Back from the toolbar goes through the view model as an event instead of finishing the
        // activity here.
        binding.gwCoachToolbar.toolbar.setNavigationOnClickListener {
            viewEvents.onNext(GuidedWorkoutsCoachViewEvent.BackButtonClicked)
        }
        binding.gwCoachPlansRecyclerview.layoutManager = LinearLayoutManager(this)
        binding.gwCoachPlansRecyclerview.adapter = plansAdapter

        // A missing extra throws IllegalStateException through error(), so the screen cannot run
        // without a coach id.
        val coachId = intent.getStringExtra(COACH_ID) ?: error("Required intent extra $COACH_ID not included")
        // Subscribed before bindToViewEvents, so anything the view model emits in answer to the
        // bound events already has a listener. The error handler only logs, and by Rx rules no
        // further events arrive after an error.
        autoDisposable.add(
            viewModel.events.observeOn(AndroidSchedulers.mainThread()).subscribe(
                { processViewModelEvent(it) },
                { LogUtil.e(tagLog, "Error in coach view model event subscription", it) }
            )
        )
        // Only the ON_CREATE lifecycle event is mapped into ViewCreated(coachId). That event is
        // what asks the view model to load the coach.
        viewModel.bindToViewEvents(
            viewEvents.mergeWith(
                lifecycle().filter { it == Lifecycle.Event.ON_CREATE }
                    .map<GuidedWorkoutsCoachViewEvent> { GuidedWorkoutsCoachViewEvent.ViewCreated(coachId) }
            )
        )
    }

    private fun processViewModelEvent(event: GuidedWorkoutsCoachViewModelEvent) {
        when (event) {
            is GuidedWorkoutsCoachViewModelEvent.FetchedCoachContentData -> showCoach(event.coachViewData)
            is GuidedWorkoutsCoachViewModelEvent.FetchedCoachContentDataError -> showError()
            is GuidedWorkoutsCoachViewModelEvent.PlanSelected -> GuidedWorkoutNavigator(this).navigateToPlan(event.navigationPlanInfo)
            is GuidedWorkoutsCoachViewModelEvent.ShareCoach -> shareCoach(event.coachInternalName, event.coachName)
            is GuidedWorkoutsCoachViewModelEvent.BackClicked -> onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun showCoach(viewData: GuidedWorkoutsCoachViewData) {
        // showCoach and showError each set both views, so whichever event arrives last decides
        // what is visible.
        binding.gwCoachErrorView.root.visibility = View.GONE
        binding.coachScrollview.visibility = View.VISIBLE
        binding.gwCoachName.text = viewData.coachName
        binding.gwCoachDescription.text = viewData.coachDescription
        // Glide.with(this) ties the image load to this activity's lifecycle.
        Glide.with(this).load(viewData.coachImage).into(binding.gwCoachBannerPhoto)
        // Replaces the adapter's plan list with the fetched plans.
        plansAdapter.updatePlans(viewData.plans)
    }

    private fun showError() {
        binding.coachScrollview.visibility = View.GONE
        binding.gwCoachErrorView.root.visibility = View.VISIBLE
    }

    private fun shareCoach(coachInternalName: String, coachName: String) {
        val sharedIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            // The text formats the coach name and a share link built from the internal name into
            // one string resource.
            putExtra(Intent.EXTRA_TEXT, getString(R.string.guided_workouts_share_description, coachName, GuidedWorkoutsFactory.getShareLink(coachInternalName)))
            putExtra(Intent.EXTRA_SUBJECT, getString(R.string.guided_workouts_share_title))
        }
        // The chooser lets the user pick the target app each time.
        startActivity(Intent.createChooser(sharedIntent, getString(R.string.guided_workouts_share)))
    }
}
