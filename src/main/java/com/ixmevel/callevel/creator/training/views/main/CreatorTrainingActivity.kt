/*
 * Shows a creator's training plan as a header image, a collapsible details section and a list of
 * series, or an error view if loading fails. User actions from the toolbar and the series adapter
 * go into one subject. That subject is merged with a single ViewCreated event built from the
 * launch extras and bound to CreatorTrainingViewModel. The view model's events come back on the
 * main thread and are turned into screen updates or navigation. The activity renders and
 * navigates; what each click leads to is decided by the view model's replies.
 */
package com.ixmevel.callevel.creator.training.views.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixmevel.callevel.core.intent.IntentWrapper
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.creator.training.views.intervalWorkout.IntervalWorkout
import com.ixmevel.callevel.creator.training.views.intervalWorkout.IntervalWorkoutActivity
import com.ixmevel.callevel.creator.training.views.main.adapter.CreatorSeriesAdapter
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.CreatorTrainingBinding
import com.ixmevel.callevel.respositories.creators.CreatorsModule
import com.ixmevel.callevel.respositories.creators.CreatorsProvider
import com.ixmevel.callevel.respositories.creators.models.presentation.CreatorTrainingPlan
import com.ixmevel.callevel.respositories.creators.models.presentation.CreatorTrainingPlanDifficulty
import com.ixmevel.callevel.ui.MarginItemDecoration
import com.ixmevel.callevel.ui.base.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

/**
 * Both launch helpers write the same "internalName" key that onCreate reads back. "CREATOR_UUID"
 * must also match between startActivityIntent and onCreate.
 */
class CreatorTrainingActivity : BaseActivity() {
    private val creatorsProvider: CreatorsProvider by lazy { CreatorsModule.provider(applicationContext) }
    /**
     * The factory ignores modelClass and always builds CreatorTrainingViewModel with the shared
     * event logger and the lazily created provider. The view model lives in this activity's
     * viewModelStore, so it is reused across configuration changes.
     */
    private val viewModel: CreatorTrainingViewModel by ViewModelLazy(
        CreatorTrainingViewModel::class,
        { viewModelStore },
        {
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    @Suppress("UNCHECKED_CAST")
                    return CreatorTrainingViewModel(EventLoggerFactory.eventLogger, creatorsProvider) as T
                }
            }
        }
    )

    /**
     * Carries every user-driven view event (back clicks and series adapter events) into the view
     * model.
     */
    private val eventSubject: PublishSubject<CreatorTrainingViewEvent> = PublishSubject.create()

    private lateinit var binding: CreatorTrainingBinding

    /**
     * Starts true, matching the details section being visible before any toggle.
     */
    private var isExpanded: Boolean = true

    companion object {
        private val tagLog = CreatorTrainingActivity::class.java.simpleName

        /**
         * Only internalName is passed, so the CREATOR_UUID extra is absent and onCreate reads it
         * as null.
         */
        fun deepLinkIntentWrapper(internalName: String): IntentWrapper {
            val bundle = Bundle()
            bundle.putString("internalName", internalName)
            return NavIntentWrapper(CreatorTrainingActivity::class.java, bundle)
        }

        /**
         * Either argument may be null; the extra is still put, and getStringExtra then returns
         * null for it.
         */
        fun startActivityIntent(context: Context, creatorGuid: String? = null, internalName: String? = null): Intent {
            return Intent(context, CreatorTrainingActivity::class.java)
                .putExtra("CREATOR_UUID", creatorGuid)
                .putExtra("internalName", internalName)
        }
    }

    private fun launchExternalLink(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private fun navigateToGuidedWorkout(gwInternalName: String) {
        startActivity(GuidedWorkoutsModule.getGuidedWorkoutsOneOffActivityIntent(this, gwInternalName))
    }

    private fun navigateToIntervalWorkout(workout: IntervalWorkout) {
        startActivity(IntervalWorkoutActivity.startActivityIntent(this, workout))
    }

    /**
     * Takes no action of its own beyond this dispatch: each view model event maps to exactly one
     * UI update, navigation or finish.
     */
    private fun processViewModelEvent(event: CreatorTrainingViewModelEvent) {
        when (event) {
            is CreatorTrainingViewModelEvent.FetchCreatorData -> setUpView(event.creatorTrainingPlan)

            is CreatorTrainingViewModelEvent.BackClicked -> finish()

            is CreatorTrainingViewModelEvent.VideoClicked -> {
                videoClicked(event.videoLink)
            }

            is CreatorTrainingViewModelEvent.CustomWorkoutClicked -> {
                navigateToIntervalWorkout(event.intervalWorkout)
            }

            is CreatorTrainingViewModelEvent.ExternalWorkoutClicked -> {
                launchExternalLink(event.url)
            }

            is CreatorTrainingViewModelEvent.GuidedWorkoutClicked -> {
                navigateToGuidedWorkout(event.gwInternalName)
            }

            is CreatorTrainingViewModelEvent.FailedDataFetch -> showErrorView()
        }
    }

    /**
     * Rotates the chevron over 100 ms (0° expanded, 180° collapsed) and toggles the details layout
     * between VISIBLE and GONE. GONE rather than INVISIBLE, so the space collapses.
     */
    private fun setExpanded(expanded: Boolean) {
        isExpanded = expanded
        if (isExpanded) {
            binding.creatorPreviewItem.creatorDetailsIcon.animate().rotation(0f).duration = 100
            binding.creatorLinearLayout.visibility = View.VISIBLE
        } else {
            binding.creatorPreviewItem.creatorDetailsIcon.animate().rotation(180f).duration = 100
            binding.creatorLinearLayout.visibility = View.GONE
        }
    }

    /**
     * Back navigation is routed through the view model instead of calling finish() here. The
     * screen closes only when a BackClicked event comes back.
     */
    private fun setUpOnBackPressed() {
        binding.creatorToolbar.toolbar.setNavigationOnClickListener {
            eventSubject.onNext(CreatorTrainingViewEvent.BackButtonClicked)
        }
    }

    /**
     * Runs on FetchCreatorData: hides the loading animation and error view and reveals the content
     * views. This is the exact inverse of showErrorView.
     */
    private fun setUpView(plan: CreatorTrainingPlan) {
        title = plan.name

        binding.loadingAnimation.visibility = View.GONE
        binding.container.visibility = View.VISIBLE
        binding.trainingPlanHeader.visibility = View.VISIBLE
        binding.scrollView.visibility = View.VISIBLE
        binding.creatorErrorView.root.visibility = View.GONE

        binding.creatorDetailsDescription.text = plan.description

        binding.creatorDetailsTag.text =
            when (plan.planDifficulty) {
                CreatorTrainingPlanDifficulty.BEGINNER -> getString(R.string.guided_workouts_plan_difficulty_beginner)
                CreatorTrainingPlanDifficulty.INTERMEDIATE -> getString(R.string.guided_workouts_plan_difficulty_intermediate)
                CreatorTrainingPlanDifficulty.ADVANCED -> getString(R.string.guided_workouts_plan_difficulty_advanced)
                CreatorTrainingPlanDifficulty.ALL -> getString(R.string.guided_workouts_plan_difficulty_all)
            }

        // Keeps the container's layout-change animation from also animating its parent hierarchy
        // when the details section expands or collapses.
        binding.container.layoutTransition.setAnimateParentHierarchy(false)

        binding.creatorPreviewItem.root.setOnClickListener {
            setExpanded(!isExpanded)
        }

        // The placeholder is used both while loading and on failure, so a missing or bad imageUrl
        // still shows the default header.
        Glide.with(this)
            .load(plan.imageUrl)
            .placeholder(R.drawable.creator_header_placeholder)
            .error(R.drawable.creator_header_placeholder)
            .into(binding.creatorHeaderImageComponent.creatorHeaderImage)

        // Space between list items
        binding.creatorSeriesList.addItemDecoration(
            MarginItemDecoration(
                resources.getDimensionPixelSize(R.dimen.action_cell_vertical_margin_small)
            )
        )

        // Vertical, non-reversed list.
        binding.creatorSeriesList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // Adapter events are forwarded unchanged into eventSubject, so series clicks reach the
        // view model on the same path as other view events. The subscription is tracked by
        // autoDisposable.
        CreatorSeriesAdapter(plan.series).apply {
            val disposable = this.creatorSeriesEvents.subscribe(
                { event ->
                    eventSubject.onNext(event)
                },
                { LogUtil.e(tagLog, "error in item click subscription") }
            )
            autoDisposable.add(disposable)
            binding.creatorSeriesList.adapter = this
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.creatorToolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    /**
     * Clears the toolbar title and leaves only the error view visible.
     */
    private fun showErrorView() {
        binding.creatorToolbar.toolbar.title = ""
        binding.creatorErrorView.root.visibility = View.VISIBLE

        binding.scrollView.visibility = View.GONE
        binding.container.visibility = View.GONE
        binding.trainingPlanHeader.visibility = View.GONE
        binding.loadingAnimation.visibility = View.GONE
    }

    private fun videoClicked(videoLink: String) {
        launchExternalLink(videoLink)
    }

    /**
     * Binding must be inflated before setupToolbar and before any view model event can touch
     * views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CreatorTrainingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()

        val lifecycleEvents = lifecycle()
        // Only ON_CREATE lifecycle events pass the filter. Each one becomes a ViewCreated event
        // carrying the launch extras, which may be null.
        val createEvents = lifecycleEvents.filter { it == Lifecycle.Event.ON_CREATE }
        val viewObservable =
            eventSubject.mergeWith(
                createEvents.map {
                    CreatorTrainingViewEvent.ViewCreated(
                        intent.getStringExtra("CREATOR_UUID"),
                        intent.getStringExtra("internalName")
                    )
                }
            )

        // The merged stream is handed over before subscribing to viewModel.events.
        viewModel.bindToViewEvents(viewObservable)

        // View model events are switched to the main thread because every handler touches views or
        // starts activities. Errors are only logged, which ends this subscription.
        val disposable = viewModel.events.observeOn(AndroidSchedulers.mainThread()).subscribe(
            { processViewModelEvent(it) },
            { LogUtil.e(tagLog, "Error in View Model event subscription", it) }
        )
        autoDisposable.add(disposable)
    }

    override fun onStart() {
        super.onStart()
        // Reassigning the listener on each start replaces the previous one, so repeated starts do
        // not stack handlers.
        setUpOnBackPressed()
    }
}
