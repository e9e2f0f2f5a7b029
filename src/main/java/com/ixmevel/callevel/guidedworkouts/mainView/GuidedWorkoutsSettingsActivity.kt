/*
 * Shows one plan's settings list and drives it through a view model. The list adapter and the
 * dialogs push GuidedWorkoutsSettingsViewEvent values into viewEvents. The view model is
 * initialized with that stream merged with ViewCreated(inPlan), mapped from ON_CREATE. Its events
 * come back on the main thread and load the list, open the tracking-mode or confirmation dialogs,
 * refresh the tracking cell, or finish. Finishing returns RESULT_OK with one boolean extra: the
 * exit key after PlanExited, or the reset key after PlanReset.
 */
package com.ixmevel.callevel.guidedworkouts.mainView

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.guidedWorkouts.mainView.GuidedWorkoutsSettingsListAdapter
import com.ixmevel.callevel.guidedWorkouts.mainView.GuidedWorkoutsSettingsListAdapterInfo
import com.ixmevel.callevel.guidedWorkouts.mainView.GuidedWorkoutsSettingsViewModelEvent
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.guidedworkouts.R
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.databinding.GenericRecyclerViewToolbarBinding

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

/**
 * Settings of a guided workouts plan: tracking mode, and (for a multi-workout plan) exit and reset.
 * The result tells the enrolled plan screen whether the plan was exited or reset.
 */
class GuidedWorkoutsSettingsActivity : BaseActivity() {

    /**
     * Keys for the plan extras and for the two result extras that finishWithResult sets.
     */
    companion object {
        private const val inPlanExtra = "inPlan"
        private const val planUuidExtra = "planUuid"
        private const val planNameExtra = "planName"
        private const val planInternalNameExtra = "planInternalName"
        private const val planTypeExtra = "planType"
        private const val exitPlanSuccess = "guidedWorkoutsPlanExitSuccess"
        private const val resetPlanSuccess = "guidedWorkoutsPlanResetSuccess"

        /**
         * inPlan is read in onCreate; the four plan values are read only when a confirmation
         * dialog opens.
         */
        fun newIntent(
            context: Context,
            inPlan: Boolean,
            planUuid: String,
            planName: String,
            planInternalName: String,
            planType: String
        ): Intent = Intent(context, GuidedWorkoutsSettingsActivity::class.java).apply {
            putExtra(inPlanExtra, inPlan)
            putExtra(planUuidExtra, planUuid)
            putExtra(planNameExtra, planName)
            putExtra(planInternalNameExtra, planInternalName)
            putExtra(planTypeExtra, planType)
        }
    }

    /**
     * Built through viewModelBuilder with the plan actions, the event logger and the current
     * tracking settings.
     */
    private val viewModel: GuidedWorkoutsSettingsViewModel by viewModelBuilder {
        GuidedWorkoutsSettingsViewModel(
            GuidedWorkoutsModule.getPlanAction(applicationContext),
            EventLogger.getInstance(applicationContext),
            PreferencesModule.currentTrackingSettings(applicationContext)
        )
    }

    private lateinit var binding: GenericRecyclerViewToolbarBinding

    /**
     * Shared with the list adapter (passed in loadListItems), so cell clicks and dialog buttons
     * reach the view model on one stream.
     */
    private val viewEvents: PublishSubject<GuidedWorkoutsSettingsViewEvent> = PublishSubject.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = GenericRecyclerViewToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra counts as not in the plan.
        val inPlan = intent.getBooleanExtra(inPlanExtra, false)
        val viewCreated = lifecycle().filter { it == Lifecycle.Event.ON_CREATE }
            .map<GuidedWorkoutsSettingsViewEvent> { GuidedWorkoutsSettingsViewEvent.ViewCreated(inPlan) }

        // Subscribed before initialize, so ListItemsLoaded is not lost.
        autoDisposable.add(
            viewModel.events.observeOn(AndroidSchedulers.mainThread()).subscribe(
                { processViewModelEvent(it) },
                { LogUtil.e("GuidedWorkoutsSettingsActivity", "Error processing GuidedWorkoutsSettingsViewModelEvent", it) }
            )
        )
        // The view model gets both the click events and the one ViewCreated event on a single
        // stream.
        viewModel.initialize(viewEvents.mergeWith(viewCreated))
    }

    private fun processViewModelEvent(event: GuidedWorkoutsSettingsViewModelEvent) {
        when (event) {
            is GuidedWorkoutsSettingsViewModelEvent.ListItemsLoaded -> loadListItems(event.settingsAdapterInfo)
            is GuidedWorkoutsSettingsViewModelEvent.TrackingModeDialog -> showChangeTrackingModeDialog(event.currentTrackingMode)
            is GuidedWorkoutsSettingsViewModelEvent.TrackingModeUpdated -> updateTrackingModeSettingsCell(event.newTrackingMode)
            is GuidedWorkoutsSettingsViewModelEvent.ExitPlanConfirmationNeeded -> showConfirmationDialog(exit = true)
            is GuidedWorkoutsSettingsViewModelEvent.ResetPlanConfirmationNeeded -> showConfirmationDialog(exit = false)
            is GuidedWorkoutsSettingsViewModelEvent.PlanExited -> finishWithResult(exitPlanSuccess)
            is GuidedWorkoutsSettingsViewModelEvent.PlanReset -> finishWithResult(resetPlanSuccess)
        }
    }

    /**
     * Each ListItemsLoaded event builds a fresh adapter that replaces the previous one, together
     * with its tracking-mode state.
     */
    private fun loadListItems(info: GuidedWorkoutsSettingsListAdapterInfo) {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = GuidedWorkoutsSettingsListAdapter(info, viewEvents, this)
    }

    /**
     * Does nothing if the list has not loaded yet, because the adapter is still null.
     */
    private fun updateTrackingModeSettingsCell(mode: TrackingMode) {
        (binding.recyclerView.adapter as? GuidedWorkoutsSettingsListAdapter)?.updateTrackingMode(mode)
    }

    private fun showConfirmationDialog(exit: Boolean) {
        // With no plan uuid no dialog is shown at all. The other values fall back to empty
        // strings.
        val planUuid = intent.getStringExtra(planUuidExtra) ?: return
        val planName = intent.getStringExtra(planNameExtra) ?: ""
        val planInternalName = intent.getStringExtra(planInternalNameExtra) ?: ""
        val planType = intent.getStringExtra(planTypeExtra) ?: ""
        RKAlertDialogBuilder(this).apply {
            setMessage(if (exit) R.string.guided_workouts_exit_plan_confirmation else R.string.guided_workouts_reset_plan_confirmation)
            // Confirming sends ExitPlanConfirmed or ResetPlanConfirmed with the plan's identity.
            // The screen finishes only after the view model answers with PlanExited or PlanReset.
            setPositiveButton(if (exit) R.string.guided_workouts_exit_plan else R.string.guided_workouts_reset_plan) { dialog, _ ->
                viewEvents.onNext(
                    if (exit) GuidedWorkoutsSettingsViewEvent.ExitPlanConfirmed(planUuid, planName, planInternalName, planType)
                    else GuidedWorkoutsSettingsViewEvent.ResetPlanConfirmed(planUuid, planName, planInternalName, planType)
                )
                dialog.cancel()
            }
            setNegativeButton(R.string.global_cancel) { dialog, _ -> dialog.cancel() }
        }.create().show()
    }

    private fun showChangeTrackingModeDialog(currentMode: TrackingMode) {
        // The choice starts at the current mode, so Done with no tap sends the current mode again.
        // A position that fromValue cannot map also keeps the current mode.
        var selectedMode = currentMode
        RKAlertDialogBuilder(this).apply {
            setTitle(R.string.select_tracking_mode)
            // Item positions are the modes' values: GPS first, stopwatch second.
            setSingleChoiceItems(arrayOf(getString(R.string.gps_mode), getString(R.string.stopwatch_mode)), currentMode.value) { _, which ->
                selectedMode = TrackingMode.fromValue(which) ?: currentMode
            }
            // Only Done sends the chosen mode; Cancel and dismissing the dialog drop it. The cell
            // changes only when the view model answers with TrackingModeUpdated.
            setPositiveButton(R.string.global_done) { dialog, _ ->
                viewEvents.onNext(GuidedWorkoutsSettingsViewEvent.TrackingModeUpdated(selectedMode))
                dialog.cancel()
            }
            setNegativeButton(R.string.global_cancel) { dialog, _ -> dialog.cancel() }
        }.create().show()
    }

    /**
     * Returns RESULT_OK with a single boolean extra under the given key, then closes.
     */
    private fun finishWithResult(resultExtra: String) {
        setResult(RESULT_OK, Intent().putExtra(resultExtra, true))
        finish()
    }
}
