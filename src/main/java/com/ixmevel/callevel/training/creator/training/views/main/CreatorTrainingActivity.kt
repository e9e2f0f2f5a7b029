/*
 * Shows a creator's training plan: the creator is identified by a uuid and/or internal name taken
 * from intent extras, and the screen renders whatever the view model sends back. User actions
 * (toolbar back, series item clicks) and a lifecycle-derived ViewCreated event are merged into one
 * stream handed to the view model. View model events are observed on the main thread and routed by
 * processViewModelEvent to rendering, the error view, finishing, or launching other activities and
 * browser links. Subscriptions are added to autoDisposable, and the binding must exist before
 * isExpanded is assigned because its setter touches views.
 */
package com.ixmevel.callevel.training.creator.training.views.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.ixmevel.callevel.core.intent.IntentWrapper
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.respositories.creators.CreatorsModule
import com.ixmevel.callevel.respositories.creators.CreatorsProvider
import com.ixmevel.callevel.respositories.creators.models.presentation.CreatorTrainingPlan
import com.ixmevel.callevel.respositories.creators.models.presentation.CreatorTrainingPlanDifficulty
import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.training.creator.training.views.intervalWorkout.IntervalWorkout
import com.ixmevel.callevel.training.creator.training.views.intervalWorkout.IntervalWorkoutActivity
import com.ixmevel.callevel.training.creator.training.views.main.adapter.CreatorSeriesAdapter
import com.ixmevel.callevel.pro.databinding.CreatorTrainingBinding
import com.ixmevel.callevel.ui.MarginItemDecoration
import com.ixmevel.callevel.ui.base.BaseActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class CreatorTrainingActivity : BaseActivity() {

    companion object {
        private val tagLog = CreatorTrainingActivity::class.java.simpleName
        /**
         * Extra keys shared by startActivityIntent and deepLinkIntentWrapper; the deep link sets
         * only INTERNAL_NAME, so the uuid read in onCreate is then null.
         */
        private const val CREATOR_UUID = "CREATOR_UUID"
        private const val INTERNAL_NAME = "internalName"

        @JvmStatic
        fun startActivityIntent(
            context: Context,
            creatorUuid: String? = null,
            creatorInternalName: String? = null
        ): Intent {
            // Both extras are put even when null; getStringExtra yields null for a null or absent
            // extra alike, so the view model must handle either being missing.
            return Intent(context, CreatorTrainingActivity::class.java).apply {
                putExtra(CREATOR_UUID, creatorUuid)
                putExtra(INTERNAL_NAME, creatorInternalName)
            }
        }

        /**
         * Wraps only the internal name in a bundle for navigation-based launching; no uuid is
         * carried.
         */
        fun deepLinkIntentWrapper(internalName: String): IntentWrapper {
            val bundle = Bundle()
            bundle.putString(INTERNAL_NAME, internalName)

            return NavIntentWrapper(CreatorTrainingActivity::class.java, bundle)
        }
    }

    private lateinit var binding: CreatorTrainingBinding

    /**
     * Lazy so applicationContext is read only when the view model factory first runs, after the
     * activity is attached.
     */
    private val creatorsProvider: CreatorsProvider by lazy {
        CreatorsModule.provider(applicationContext)
    }

    /**
     * The factory ignores modelClass and always builds a CreatorTrainingViewModel with the event
     * logger and creators provider, casting it to the requested type.
     */
    private val viewModel: CreatorTrainingViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                CreatorTrainingViewModel(
                    EventLoggerFactory.getEventLogger(),
                    creatorsProvider
                ) as T
        }
    }
    /**
     * A PublishSubject replays nothing, so only view events emitted after the view model
     * subscribes through bindToViewEvents reach it.
     */
    private val eventSubject: PublishSubject<CreatorTrainingViewEvent> = PublishSubject.create()
    /**
     * The initializer sets the backing field directly without calling the setter, so no view is
     * touched before binding is inflated; the setter runs only on later assignments.
     */
    private var isExpanded: Boolean = true
        set(value) {
            field = value

            if (value) {
                // Expanded shows the details with the icon at 0 degrees; collapsed rotates it to
                // 180 and uses GONE so the hidden section takes no layout space, both over 100 ms.
                binding.creatorPreviewItem.creatorDetailsIcon.animate().rotation(0f).duration = 100
                binding.creatorLinearLayout.visibility = View.VISIBLE
            } else {
                binding.creatorPreviewItem.creatorDetailsIcon.animate().rotation(180f).duration =
                    100
                binding.creatorLinearLayout.visibility = View.GONE
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CreatorTrainingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()

        // Turns the ON_CREATE lifecycle emission into a ViewCreated event carrying both extras,
        // either of which may be null.
        val viewLoaded = lifecycle().filter { it == Lifecycle.Event.ON_CREATE }
            .map {
                CreatorTrainingViewEvent.ViewCreated(
                    intent.getStringExtra(CREATOR_UUID),
                    intent.getStringExtra(INTERNAL_NAME)
                )
            }

        // The view model sees one stream: the lifecycle-derived ViewCreated plus every event later
        // pushed into eventSubject.
        val toViewModel: Observable<CreatorTrainingViewEvent> =
            eventSubject.mergeWith(viewLoaded)
        viewModel.bindToViewEvents(toViewModel)

        // Errors are only logged; by Rx rules the subscription ends after onError, so later view
        // model events would no longer be processed.
        autoDisposable.add(
            viewModel.events
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    { event: CreatorTrainingViewModelEvent ->
                        processViewModelEvent(
                            event
                        )
                    }
                ) { throwable: Throwable? ->
                    LogUtil.e(
                        tagLog,
                        "Error in View Model event subscription",
                        throwable
                    )
                }
        )
    }

    override fun onStart() {
        super.onStart()
        // Set on every start; setNavigationOnClickListener replaces the previous listener, so
        // repeated starts never stack listeners.
        setUpOnBackPressed()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.creatorToolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    private fun setUpOnBackPressed() {
        // Back is not handled here directly: the click goes to the view model, which answers with
        // BackClicked, and that calls finish().
        binding.creatorToolbar.toolbar.setNavigationOnClickListener {
            eventSubject.onNext(CreatorTrainingViewEvent.BackButtonClicked)
        }
    }

    private fun processViewModelEvent(event: CreatorTrainingViewModelEvent) {
        when (event) {
            is CreatorTrainingViewModelEvent.FetchCreatorData -> setUpView(event.creatorTrainingPlan)
            is CreatorTrainingViewModelEvent.BackClicked -> finish()
            is CreatorTrainingViewModelEvent.VideoClicked -> videoClicked(event.videoLink)
            is CreatorTrainingViewModelEvent.CustomWorkoutClicked -> navigateToIntervalWorkout(
                event.intervalWorkout
            )
            is CreatorTrainingViewModelEvent.ExternalWorkoutClicked -> launchExternalLink(event.url)
            is CreatorTrainingViewModelEvent.GuidedWorkoutClicked -> navigateToGuidedWorkout(
                event.gwInternalName
            )
            is CreatorTrainingViewModelEvent.FailedDataFetch -> showErrorView()
        }
    }

    private fun videoClicked(videoLink: String) {
        launchExternalLink(videoLink)
    }

    private fun navigateToIntervalWorkout(intervalWorkout: IntervalWorkout) {
        startActivity(IntervalWorkoutActivity.startActivityIntent(this, intervalWorkout))
    }

    private fun navigateToGuidedWorkout(gwInternalName: String) {
        startActivity(
            GuidedWorkoutsModule.getGuidedWorkoutsOneOffActivityIntent(
                this,
                gwInternalName
            )
        )
    }

    /**
     * Video links and external workouts both open through a generic ACTION_VIEW intent, leaving
     * the choice of handling app to the system.
     */
    private fun launchExternalLink(url: String) {
        val browserIntent = Intent(Intent.ACTION_VIEW)
        browserIntent.data = Uri.parse(url)
        startActivity(browserIntent)
    }

    /**
     * Switches from the loading state to content, hiding the loading animation and error view
     * before filling fields.
     */
    private fun setUpView(creatorTrainingPlan: CreatorTrainingPlan) {
        title = creatorTrainingPlan.name
        binding.loadingAnimation.visibility = View.GONE
        binding.container.visibility = View.VISIBLE
        binding.trainingPlanHeader.visibility = View.VISIBLE
        binding.scrollView.visibility = View.VISIBLE
        binding.creatorErrorView.root.visibility = View.GONE

        with(binding) {
            creatorDetailsDescription.text = creatorTrainingPlan.description
            // A when expression over the four difficulty values, each mapped to its own guided
            // workouts difficulty string.
            creatorDetailsTag.text = when (creatorTrainingPlan.planDifficulty) {
                CreatorTrainingPlanDifficulty.BEGINNER ->
                    getString(R.string.guided_workouts_plan_difficulty_beginner)
                CreatorTrainingPlanDifficulty.INTERMEDIATE ->
                    getString(R.string.guided_workouts_plan_difficulty_intermediate)
                CreatorTrainingPlanDifficulty.ADVANCED ->
                    getString(R.string.guided_workouts_plan_difficulty_advanced)
                CreatorTrainingPlanDifficulty.ALL ->
                    getString(R.string.guided_workouts_plan_difficulty_all)
            }
            // Keeps the container's layout transition from animating its parents when the details
            // section is shown or hidden.
            container.layoutTransition.setAnimateParentHierarchy(false)
            // Each tap on the preview item flips isExpanded, whose setter updates the icon and the
            // section's visibility.
            creatorPreviewItem.root.setOnClickListener {
                isExpanded = !isExpanded
            }

            creatorTrainingPlan.run {
                // The same placeholder drawable is shown while loading and if the image fails, so
                // the header never stays empty.
                Glide.with(this@CreatorTrainingActivity)
                    .load(creatorTrainingPlan.imageUrl)
                    .placeholder(R.drawable.creator_header_placeholder)
                    .error(R.drawable.creator_header_placeholder)
                    .into(creatorHeaderImageComponent.creatorHeaderImage)
            }
        }

        binding.creatorSeriesList.apply {
            addItemDecoration(
                MarginItemDecoration(
                    resources.getDimensionPixelSize(R.dimen.action_cell_vertical_margin_small)
                )
            )
            // Vertical and not reversed, so series are listed top to bottom in the order given by
            // creatorTrainingPlan.series.
            layoutManager = LinearLayoutManager(
                this@CreatorTrainingActivity,
                LinearLayoutManager.VERTICAL,
                false
            )
            // Series item clicks are forwarded into eventSubject, so they reach the view model in
            // the same stream as the activity's own view events.
            adapter = CreatorSeriesAdapter(creatorTrainingPlan.series).also { adapter ->
                autoDisposable.add(
                    adapter.creatorSeriesEvents.subscribe(
                        { creatorSeriesViewEvent: CreatorTrainingViewEvent ->
                            eventSubject.onNext(
                                creatorSeriesViewEvent
                            )
                        }
                    ) { throwable: Throwable? ->
                        LogUtil.e(
                            tagLog,
                            "error in item click subscription"
                        )
                    }
                )
            }
        }
    }

    private fun showErrorView() {
        // Clears the toolbar title alongside hiding content and loading, leaving only the error
        // view visible.
        binding.creatorToolbar.toolbar.title = ""
        binding.creatorErrorView.root.visibility = View.VISIBLE
        binding.scrollView.visibility = View.GONE
        binding.container.visibility = View.GONE
        binding.trainingPlanHeader.visibility = View.GONE
        binding.loadingAnimation.visibility = View.GONE
    }

}
