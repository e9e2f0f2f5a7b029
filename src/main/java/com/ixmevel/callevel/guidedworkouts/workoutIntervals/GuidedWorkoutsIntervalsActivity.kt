/*
 * Shows the interval sets of one workout in a plan as a vertical list, or an error view when
 * fetching fails. onCreate reads both ids from the launching intent, merges eventSubject with
 * lifecycle-derived ViewInForeground events and hands that stream to the view model. It then
 * renders each model event on the main thread, rebuilding the list or switching to the error view.
 */
package com.ixmevel.callevel.guidedworkouts.workoutIntervals

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsFactory
import com.ixmevel.callevel.guidedworkouts.databinding.GuidedWorkoutsIntervalsDetailBinding
import com.ixmevel.callevel.guidedworkouts.domain.IntervalSet
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.ui.base.BaseActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

@SuppressLint("CheckResult")
class GuidedWorkoutsIntervalsActivity: BaseActivity() {
    /**
     * Merged with the lifecycle events in onCreate, so anything emitted here reaches the view
     * model on the same stream.
     */
    private val eventSubject = PublishSubject.create<GuidedWorkoutsIntervalSetViewEvent>()

    /**
     * Built when the activity instance is constructed, before onCreate runs, with the activity
     * passed to the factory.
     */
    private val viewModel = GuidedWorkoutsIntervalsViewModel(
        GuidedWorkoutsFactory.guidedWorkoutsDomainProvider(this)
    )

    companion object {
        private const val PLAN_UUID_ARG = "plan_uuid"
        private const val WORKOUT_UUID_ARG = "workout_uuid"
        private val tagLog = GuidedWorkoutsIntervalsActivity::class.java.simpleName

        // Both extras must be set; onCreate throws if either is missing.
        fun newIntent(context: Context, planUuid: String, workoutUuid: String): Intent {
            return Intent(context, GuidedWorkoutsIntervalsActivity::class.java).also {
                it.putExtra(PLAN_UUID_ARG, planUuid)
                it.putExtra(WORKOUT_UUID_ARG, workoutUuid)
            }
        }
    }

    private lateinit var binding: GuidedWorkoutsIntervalsDetailBinding

    private fun extractViewEventFromLifecycle(planUUID: String, workoutUuid: String): Observable<GuidedWorkoutsIntervalSetViewEvent> {
        return lifecycle()
            .filter {
                // Both ON_CREATE and ON_RESUME map to a ViewInForeground event, so coming back to
                // the screen asks for the workout content again.
                it == Lifecycle.Event.ON_RESUME || it == Lifecycle.Event.ON_CREATE
            }.map {
                GuidedWorkoutsIntervalSetViewEvent.ViewInForeground(planUUID, workoutUuid)
            }
    }

    private fun processViewModelEvent(event: GuidedWorkoutsIntervalSetModelEvent) {
        when (event) {
            is GuidedWorkoutsIntervalSetModelEvent.FetchingWorkoutContent -> {
                setupView(event.gwIntervalSetData)
            }
            is GuidedWorkoutsIntervalSetModelEvent.ErrorFetchingGWIntervals -> {
                // error view
                showSkeletonView()
            }
        }
    }

    /**
     * Installs a new adapter on every call instead of updating the old one, and hides the error
     * view a previous failure may have left visible.
     */
    private fun setupView(list: List<IntervalSet>) {
        binding.gwIntervalsErrorView.root.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = GuidedWorkoutsIntervalSetAdapter(list)
    }

    /**
     * Shows the error view and hides the list, the reverse of setupView.
     */
    private fun showSkeletonView() {
        binding.gwIntervalsErrorView.root.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GuidedWorkoutsIntervalsDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // If either extra is null the let chain yields null and the elvis throws, so the activity
        // cannot run without both ids.
        intent?.getStringExtra(PLAN_UUID_ARG)?.let { planUUID ->
            intent?.getStringExtra(WORKOUT_UUID_ARG)?.let { workoutUuid ->
                val viewEvent = eventSubject.mergeWith(extractViewEventFromLifecycle(planUUID, workoutUuid))
                viewModel.init(viewEvent)
            }
        } ?: throw Exception("Plan UUID or workout UUID do not exist")

        // Events are observed on the main thread because processViewModelEvent changes views;
        // subscription errors are only logged and leave the screen as it is.
        autoDisposable.add(
            viewModel.events
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { event ->
                        processViewModelEvent(event)
                    },
                    { t: Throwable ->
                        LogUtil.e(tagLog, "Error in viewModel event subscription", t)
                    }
                )
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar Up button is handled as a back press.
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
