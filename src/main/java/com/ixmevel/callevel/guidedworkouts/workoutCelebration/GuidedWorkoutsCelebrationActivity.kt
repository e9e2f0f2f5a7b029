/*
 * Inflates a layout that holds both a workout panel and a plan panel. It reads the plan and
 * workout uuids from extras and subscribes to view model events before calling init with
 * ViewCreated, mapped from ON_CREATE. Each FetchedViewData event shows exactly one panel; other
 * event types are ignored. Both panel buttons finish with RESULT_OK.
 */
package com.ixmevel.callevel.guidedworkouts.workoutCelebration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsFactory
import com.ixmevel.callevel.guidedWorkouts.workoutCelebration.GuidedWorkoutsCelebrationModelEvent
import com.ixmevel.callevel.guidedWorkouts.workoutCelebration.GuidedWorkoutsCelebrationViewData
import com.ixmevel.callevel.guidedWorkouts.workoutCelebration.GuidedWorkoutsCelebrationViewEvent
import com.ixmevel.callevel.guidedWorkouts.workoutCelebration.GuidedWorkoutsCelebrationViewModel
import com.ixmevel.callevel.guidedworkouts.databinding.GuidedWorkoutsCelebrationBinding
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.ui.base.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Shown after a trip completes a workout of a multi-workout guided plan: the workout celebration,
 * or the whole-plan celebration when every workout of the plan is completed. The plan and workout
 * come as the "ac_plan_uuid" and "ac_workout_uuid" extras that the post-trip modal handler sets.
 */
class GuidedWorkoutsCelebrationActivity : BaseActivity() {

    companion object {
        private const val PLAN_UUID = "ac_plan_uuid"
        private const val WORKOUT_UUID = "ac_workout_uuid"
        private val tagLog = GuidedWorkoutsCelebrationActivity::class.java.simpleName

        /**
         * newIntent sets no extras, so without the two uuid extras onCreate passes empty strings
         * to the view model.
         */
        fun newIntent(context: Context): Intent = Intent(context, GuidedWorkoutsCelebrationActivity::class.java)
    }

    private val viewModel: GuidedWorkoutsCelebrationViewModel by viewModelBuilder {
        GuidedWorkoutsCelebrationViewModel(GuidedWorkoutsFactory.modelProvider(applicationContext))
    }

    private lateinit var binding: GuidedWorkoutsCelebrationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GuidedWorkoutsCelebrationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Continue on the workout panel and Next on the plan panel both end the screen the same
        // way.
        binding.gwCelebration.gwContinue.setOnClickListener { finishCelebration() }
        binding.gwPlanCelebration.gwNext.setOnClickListener { finishCelebration() }

        val planId = intent.getStringExtra(PLAN_UUID) ?: ""
        val workoutId = intent.getStringExtra(WORKOUT_UUID) ?: ""
        // Subscribing before init lets the first FetchedViewData reach this screen. Stream errors
        // are only logged.
        autoDisposable.add(
            viewModel.events.observeOn(AndroidSchedulers.mainThread()).subscribe(
                { event -> if (event is GuidedWorkoutsCelebrationModelEvent.FetchedViewData) showCelebration(event.workoutsCelebrationViewData) },
                { LogUtil.e(tagLog, "Error in celebration view model event subscription", it) }
            )
        )
        viewModel.init(
            lifecycle().filter { it == Lifecycle.Event.ON_CREATE }
                .map<GuidedWorkoutsCelebrationViewEvent> { GuidedWorkoutsCelebrationViewEvent.ViewCreated(planId, workoutId) }
        )
    }

    /**
     * allWorkoutsCompleted picks the plan panel with the plan name; otherwise the workout panel
     * shows with the workout name. The other panel is set to GONE either way, so a later event can
     * switch panels.
     */
    private fun showCelebration(viewData: GuidedWorkoutsCelebrationViewData) {
        if (viewData.allWorkoutsCompleted) {
            binding.gwCelebration.root.visibility = View.GONE
            binding.gwPlanCelebration.root.visibility = View.VISIBLE
            binding.gwPlanCelebration.gwPlanName.text = viewData.planName
        } else {
            binding.gwPlanCelebration.root.visibility = View.GONE
            binding.gwCelebration.root.visibility = View.VISIBLE
            binding.gwCelebration.gwWorkoutName.text = viewData.workoutName
        }
    }

    /**
     * Sends RESULT_OK with no data, whichever button was pressed.
     */
    private fun finishCelebration() {
        setResult(RESULT_OK)
        finish()
    }
}
