/*
 * Shows audio coaching settings as a recycler list and trades events with a view model. User
 * actions from the list adapter and both dialogs go into one subject. That subject is merged with
 * a ViewCreated event built from the ON_CREATE lifecycle event and passed to the view model's
 * initialize. View model events come back on the main thread, and processViewModelEvent turns each
 * one into a list rebuild, a dialog, a tracking mode cell update, or finishing with a result. The
 * binding must exist before that subscription, because the handlers write to the recycler view.
 */
package com.ixmevel.callevel.audioCoaching.mainView

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixmevel.callevel.audioCoaching.AudioCoachingFactory
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.GenericRecyclerViewToolbarBinding
import com.ixmevel.callevel.trips.TrackingMode
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class AudioCoachingSettingsActivity: BaseActivity() {

    companion object {
        private const val inPlanExtra = "inPlan"
        private const val planUuidExtra = "planUuid"
        private const val planNameExtra = "planName"
        /**
         * Key under which finishSettingsActivity stores true in the result intent.
         */
        private const val exitAcPlanUnsuccessful = "audioCoachingPlanExitSuccess"

        /**
         * The inPlan flag feeds the ViewCreated event, while planUuid and planName are read back
         * only when the user confirms exiting the plan.
         */
        fun newIntent(context: Context, inPlan: Boolean, planUuid: String, planName: String): Intent {
            val intent = Intent(context, AudioCoachingSettingsActivity::class.java)

            intent.putExtra(inPlanExtra, inPlan)
            intent.putExtra(planUuidExtra, planUuid)
            intent.putExtra(planNameExtra, planName)

            return intent
        }
    }

    /**
     * Created lazily through viewModelBuilder, with its collaborators taken from the application
     * context.
     */
    private val viewModel: AudioCoachingSettingsViewModel by viewModelBuilder {
        AudioCoachingSettingsViewModel(
                AudioCoachingFactory.enroller(applicationContext),
                RKPreferenceManager.getInstance(applicationContext),
                EventLogger.getInstance(applicationContext)
        )
    }

    private lateinit var binding: GenericRecyclerViewToolbarBinding

    /**
     * Hot subject, so actions pushed before the view model subscribes are not replayed to it.
     */
    private val viewEvents: PublishSubject<AudioCoachingSettingsViewEvent> = PublishSubject.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = GenericRecyclerViewToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra counts as not in a plan.
        val inPlan = intent.getBooleanExtra(inPlanExtra, false)

        // Gives the view model its starting flag through the same merged stream as user actions.
        val viewCreated = lifecycle().filter{it == Lifecycle.Event.ON_CREATE}
                .map{AudioCoachingSettingsViewEvent.ViewCreated(inPlan)}

        viewModel.initialize(viewEvents.mergeWith(viewCreated))

        // Handlers touch views and show dialogs, hence the main thread. After an error is logged,
        // this Rx subscription ends and no further events are handled.
        autoDisposable.add(
            viewModel.events.observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                    processViewModelEvent(it)
            },
            {
                LogUtil.e("AudioCoachingSettingsActivity", "Error processing ACSettingsViewModelEvent", it)
            })
        )
    }

    /**
     * Each ListItemsLoaded replaces the whole adapter, which gets viewEvents so its rows can
     * report actions.
     */
    private fun loadListItems(info: AudioCoachingSettingsListAdapterInfo) {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = AudioCoachingSettingsListAdapter(
            info,
            viewEvents,
            this
        )
    }

    /**
     * PlanExited is matched by equality as a singleton, and the other cases are matched by type.
     * Any event not listed is ignored.
     */
    private fun processViewModelEvent(event: AudioCoachingSettingsViewModelEvent) {
        when {
            event is AudioCoachingSettingsViewModelEvent.ListItemsLoaded ->
                loadListItems(event.settingsAdapterInfo)
            event is AudioCoachingSettingsViewModelEvent.TrackingModeDialog ->
                showChangeTrackingModeDialog(event.currentTrackingMode)
            event is AudioCoachingSettingsViewModelEvent.TrackingModeUpdated ->
                updateTrackingModeSettingsCell(event.newTrackingMode)
            event is AudioCoachingSettingsViewModelEvent.ExitPlanConfirmationNeeded ->
                showExitPlanConfirmationDialog()
            event == AudioCoachingSettingsViewModelEvent.PlanExited ->
                finishSettingsActivity()
        }
    }

    /**
     * Exiting only fires when the launching intent carries a plan uuid; a missing name becomes an
     * empty string. Either button closes the dialog.
     */
    private fun showExitPlanConfirmationDialog() {
        val alertDialog = RKAlertDialogBuilder(this).apply {
            setMessage(R.string.audio_coaching_exit_plan_confirmation)
            setPositiveButton(R.string.audio_coaching_exit_plan) { dialog, _ ->
                val planUuid = intent.getStringExtra(planUuidExtra)
                val planName = intent.getStringExtra(planNameExtra) ?: ""
                planUuid?.let {
                    viewEvents.onNext(AudioCoachingSettingsViewEvent.ExitPlanConfirmed(it, planName))
                }
                dialog.cancel()
            }
            setNegativeButton(R.string.global_cancel) { dialog, _ -> dialog.cancel() }
        }
        alertDialog.create()
        alertDialog.show()
    }

    private fun updateTrackingModeSettingsCell(mode: TrackingMode) {
        // If there is no adapter yet, or it is another type, the safe cast yields null and nothing
        // updates.
        binding.recyclerView.adapter?.let { it as? AudioCoachingSettingsListAdapter }?.updateTrackingMode(mode)
    }

    private fun finishSettingsActivity() {
        val resultIntent = Intent().apply {
            putExtra(exitAcPlanUnsuccessful, true)
        }

        // Returns RESULT_OK with a true boolean extra before closing.
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    private fun showChangeTrackingModeDialog(currentMode: TrackingMode) {
        // Holds a TrackingMode and starts at the current mode, so pressing Done without picking
        // resends the current mode.
        var selectedModeIndex = currentMode
        val alertDialog = RKAlertDialogBuilder(this).apply {
            setTitle(R.string.select_tracking_mode)
            // The current mode's value is used as the checked row index, so row order must match
            // mode values. For example, tapping the second row gives which = 1 and stores
            // TrackingMode.fromValue(1).
            setSingleChoiceItems(arrayOf(getString(R.string.gps_mode), getString(R.string.stopwatch_mode)), currentMode.value,
                    DialogInterface.OnClickListener { _, which -> selectedModeIndex = TrackingMode.fromValue(which) })
            setPositiveButton(R.string.global_done) { dialog, _ ->
                viewEvents.onNext(AudioCoachingSettingsViewEvent.TrackingModeUpdated(selectedModeIndex))
                dialog.cancel()
            }
            setNegativeButton(R.string.global_cancel) { dialog, _ -> dialog.cancel() }
        }
        alertDialog.create()
        alertDialog.show()
    }
}
