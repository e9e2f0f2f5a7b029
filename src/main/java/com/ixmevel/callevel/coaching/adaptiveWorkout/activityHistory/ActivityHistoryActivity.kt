/*
 * Shows the trips recorded for one adaptive workout, with pull-to-refresh. At creation, the
 * ON_CREATE lifecycle event is turned into a fetch-plan request and merged with eventSubject into
 * the view model's input. When the view model reports a fetched plan, the activity stores it and
 * starts a trip-loading task. Each result from that task replaces the list, creates the adapter on
 * first use, stops the refresh spinner and shows or hides the empty-state text. All subscriptions
 * are added to autoDisposable on the main thread.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.activityHistory

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixmevel.callevel.coaching.adaptiveWorkout.details.DisplayableAdaptiveWorkout
import com.ixmevel.callevel.coaching.adaptiveWorkout.details.IDisplayableAdaptiveWorkout
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityAdaptiveActivityHistoryBinding
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlan
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout
import com.ixmevel.callevel.training.adaptiveWorkout.activityHistory.LoadTripsTask
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.ui.base.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class ActivityHistoryActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    companion object {
        private val tagLog = ActivityHistoryActivity::class.java.simpleName
    }

    private lateinit var binding: ActivityAdaptiveActivityHistoryBinding
    /**
     * Assigned only when the intent carries a "workout" extra, and reloadTrips reads it, so that
     * extra is a precondition for any reload.
     */
    private lateinit var workout: IDisplayableAdaptiveWorkout
    /**
     * Stays null until the view model reports a plan, and the reported plan may itself be null;
     * every reload passes the latest value to the task.
     */
    private var adaptivePlan: AdaptivePlan? = null
    private var activityHistoryAdapter: ActivityHistoryAdapter? = null

    private val viewModel by viewModelBuilder {
        ActivityHistoryViewModel(userSettings)
    }

    private val eventSubject = PublishSubject.create<ActivityHistoryViewEvent>()
    /**
     * Starts empty and is replaced as a whole by each fetched result, never appended to.
     */
    private var activityList = listOf<ActivityModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAdaptiveActivityHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.swipeRefreshContainer.setOnRefreshListener(this)
        binding.swipeRefreshContainer.setColorSchemeColors(
            resources.getColor(R.color.primaryColor, null)
        )
        binding.tripRecyclerView.layoutManager = LinearLayoutManager(this)
        intent.getParcelableExtra<AdaptiveWorkout>("workout")?.let {
            workout = DisplayableAdaptiveWorkout(it, this)
        }
        // The view model receives one stream: anything pushed to eventSubject plus a single
        // FetchAdaptivePlan carrying the application context when ON_CREATE fires.
        val filterSubject = eventSubject
            .mergeWith(lifecycle().filter { it == Lifecycle.Event.ON_CREATE }
                .map { ActivityHistoryViewEvent.FetchAdaptivePlan(applicationContext) })
        viewModel.init(filterSubject)

        // Events are moved to the main thread because handling them ends in view updates through
        // reloadTrips and updateActivities.
        autoDisposable.add(
            viewModel.events
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { processViewModelEvent(it) },
                    { LogUtil.e(tagLog, "Error in viewModel event subscription", it) })
        )
    }

    /**
     * A swipe reloads trips with the plan already held rather than asking the view model for it
     * again.
     */
    override fun onRefresh() {
        reloadTrips(false)
    }

    /**
     * The adapter is created once with the current list; later results reach it through
     * updateActivityList instead of a new adapter.
     */
    private fun createAdapter() {
        if (activityHistoryAdapter == null) {
            activityHistoryAdapter =
                ActivityHistoryAdapter(activityList)
            binding.tripRecyclerView.adapter = activityHistoryAdapter
        }
    }

    /**
     * Builds a new task on every call from the current workout, plan and distance unit, so a
     * change of units is picked up on the next reload. Each call adds one more subscription to
     * autoDisposable.
     */
    private fun reloadTrips(refreshing: Boolean) {
        val modelBuilder = ActivityModelBuilder(baseContext, preferenceManager)
        val tripsPersister = TripsModule.getTripsPersister()
        val loadTripsTask =
            LoadTripsTask(
                refreshing,
                binding,
                modelBuilder,
                tripsPersister,
                workout,
                adaptivePlan,
                getDistanceUnit()
            )

        autoDisposable.add(
            loadTripsTask.events
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { processTripTaskEvent(it) },
                    { LogUtil.e(tagLog, "Error in trip task event subscription", it) })
        )

        loadTripsTask.execute()
    }

    private fun processTripTaskEvent(event: ActivityHistoryTaskEvent) {
        when (event) {
            is ActivityHistoryTaskEvent.FetchedActivities -> updateActivities(event.activities)
        }
    }

    private fun processViewModelEvent(event: ActivityHistoryViewModelEvent) {
        when (event) {
            is ActivityHistoryViewModelEvent.FetchedAdaptivePlan ->
                setAdaptivePlanAndReloadTrips(event.setRefreshing, event.adaptivePlan)
        }
    }

    private fun setAdaptivePlanAndReloadTrips(refreshing: Boolean, plan: AdaptivePlan?) {
        adaptivePlan = plan
        reloadTrips(refreshing)
    }

    /**
     * The "units" flag chooses the unit: true gives KILOMETERS and false gives MILES.
     */
    private fun getDistanceUnit(): Distance.DistanceUnits {
        val preferenceManager =
            UserSettingsFactory.getInstance(applicationContext)
        val preferUnitKilometers = preferenceManager.getBoolean("units")
        return if (preferUnitKilometers) {
            Distance.DistanceUnits.KILOMETERS
        } else {
            Distance.DistanceUnits.MILES
        }
    }

    /**
     * Runs on the main thread because the task's events are observed there.
     */
    private fun updateActivities(activities: List<ActivityModel>) {
        activityList = activities
        createAdapter()
        activityHistoryAdapter?.updateActivityList(activityList)
        binding.swipeRefreshContainer.isRefreshing = false

        // INVISIBLE rather than GONE keeps the description's layout space when the list has rows.
        if (activityList.isEmpty()) {
            binding.emptyFilterDescription.visibility = View.VISIBLE
        } else {
            binding.emptyFilterDescription.visibility = View.INVISIBLE
        }
    }
}
