/*
 * Shows one interval workout's details and passes user actions to a view model as a single Rx
 * event stream. The extras written by startActivityIntent are read back in onCreate into an
 * IntervalWorkout, which becomes a ViewCreated event and is merged with the events pushed into
 * eventSubject. The view model's replies, observed on the main thread, drive rendering through
 * setupView, navigation, finishing and the handling of delete results. Delete is offered only when
 * a workout uuid was supplied and canDelete was not false. A successful delete returns RESULT_OK
 * with that uuid under WORKOUT_UUID_INTENT_KEY.
 */
package com.ixmevel.callevel.training.creator.training.views.intervalWorkout

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.app.NavUtils
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.coaching.ViewWorkoutListAdapter
import com.ixmevel.callevel.training.customWorkout.data.CustomWorkoutsFactory
import com.ixmevel.callevel.training.databinding.IntervalWorkoutActivityBinding
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.training.model.Interval_Old
import com.ixmevel.callevel.trips.training.model.Workout
import com.ixmevel.callevel.trips.training.model.WorkoutRepetition
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseActivity
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import kotlin.jvm.JvmStatic

class IntervalWorkoutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = IntervalWorkoutActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Only the name extra is checked. The other string extras below are dereferenced with !!,
        // so every launch must carry all of them, as startActivityIntent does.
        if (intent.getStringExtra(NAME_KEY) == null) {
            LogUtil.e(tagLog, "$tagLog requires an intervalWorkout!")
            throw RuntimeException("$tagLog requires an intervalWorkout!")
        }

        // A missing repetition extra falls back to 0 repetitions.
        val intervalWorkout = IntervalWorkout(
            intent.getStringExtra(NAME_KEY)!!,
            intent.getStringExtra(SERIALIZED_INTERVALS_KEY)!!,
            WorkoutRepetition(intent.getIntExtra(REPETITION_KEY, 0)),
            intent.getStringExtra(SERIALIZED_WARMUP_INTERVALS_KEY)!!,
            intent.getStringExtra(SERIALIZED_COOL_DOWN_INTERVALS_KEY)!!
        )

        // Only ON_CREATE events from lifecycle() become a ViewCreated event carrying the workout
        // parsed above.
        val viewCreatedEvents: Observable<IntervalWorkoutViewEvent> = lifecycle()
            .filter { it == Lifecycle.Event.ON_CREATE }
            .map { IntervalWorkoutViewEvent.ViewCreated(intervalWorkout) }

        // Button clicks, dialog confirmations and the creation event all reach the view model
        // through this one merged stream.
        viewModel.initialize(eventSubject.mergeWith(viewCreatedEvents))

        setupToolbar()

        // The bottom sheet is only created when a workout uuid was passed in
        val selectedWorkoutUuid = intent.getStringExtra(WORKOUT_UUID_KEY)
        // The fragment gets the same eventSubject, so its events travel the same path to the view
        // model as this screen's events.
        selectedWorkoutUuid?.let {
            bottomSheet = IntervalWorkoutBottomSheetFragment(it, eventSubject)
        }

        // Results are moved to the main thread because every handler in processViewModelEvent
        // touches views or the activity.
        val vmEvents = viewModel.events.observeOn(AndroidSchedulers.mainThread())

        autoDisposable.add(vmEvents.subscribe(
            { this.processViewModelEvent(it) },
            { LogUtil.e(tagLog, "Error in View Model event subscription", it) }
        ))

        val buttonObservable = binding.headerLayout.selectWorkoutButton.clicks()
        autoDisposable.add(buttonObservable.subscribe(
            { eventSubject.onNext(IntervalWorkoutViewEvent.StartButtonClicked) },
            { LogUtil.e(tagLog, "Error in start button subscription", it) }
        ))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.custom_workout_details_menu, menu)
        val item = menu.findItem(R.id.delete_workout)
        // The delete item needs both a uuid and CAN_DELETE. For example, uuid "abc" with
        // CAN_DELETE absent defaults to true, so the item is visible. Without a uuid it stays
        // hidden whatever CAN_DELETE holds.
        item?.isVisible = intent.getStringExtra(WORKOUT_UUID_KEY) != null && intent.getBooleanExtra(CAN_DELETE, true)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.delete_workout -> {
                // Picking delete only opens the confirmation dialog. The delete itself waits for
                // DeleteWorkoutConfirmed, and super still receives the item afterwards.
                intent.getStringExtra(WORKOUT_UUID_KEY)?.let { workoutUuid ->
                    showDialogForDeleteWorkout(workoutUuid, intent.getStringExtra(NAME_KEY))
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // The navigation listener is set again on every start, and each call replaces the previous
        // listener.
        setUpOnBackPressed()
    }

    private fun setUpOnBackPressed() {
        // The toolbar's up arrow does not finish the activity directly. The view model must answer
        // with BackButtonClicked, and that reply leads to finish().
        binding.creatorToolbar.toolbar.setNavigationOnClickListener { eventSubject.onNext(IntervalWorkoutViewEvent.BackButtonClicked) }
    }

    /**
     * Maps each view model event to exactly one screen action.
     */
    private fun processViewModelEvent(vmEvent: IntervalWorkoutViewModelEvent) = when (vmEvent) {
        is IntervalWorkoutViewModelEvent.WorkoutCreated -> setupView(vmEvent.workout)
        is IntervalWorkoutViewModelEvent.WorkoutSaved -> navigateToStartScreen()
        is IntervalWorkoutViewModelEvent.BackButtonClicked -> finish()
        is IntervalWorkoutViewModelEvent.DeleteWorkoutSucces -> handleDeleteSuccess()
        IntervalWorkoutViewModelEvent.DeleteWorkoutFailure -> handleDeleteFailure()
    }

    private fun handleDeleteSuccess() {
        val resultIntent = Intent()
        // The deleted workout's uuid is handed back so the caller can tell which workout was
        // removed.
        intent.getStringExtra(WORKOUT_UUID_KEY)?.let {
            resultIntent.putExtra(WORKOUT_UUID_INTENT_KEY, it)
        }
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    private fun handleDeleteFailure() {
        // On failure the dialog only dismisses itself, and the activity stays open on the same
        // workout.
        RKAlertDialogBuilder(this)
            .setMessage(R.string.running_groups_error_dialog_message)
            .setTitle(R.string.running_groups_error_dialog_title)
            .setPositiveButton(R.string.global_ok) { _, _ -> }
            .show()
    }

    private fun showDialogForDeleteWorkout(workoutUuid: String, workoutName: String?) {
        RKAlertDialogBuilder(this)
            .setTitle(R.string.rg_delete_workout_dialog_title)
            .setMessage(R.string.rg_delete_workout_dialog_message)
            .setPositiveButton(R.string.global_confirm) { _, _ ->
                eventSubject.onNext(IntervalWorkoutViewEvent.DeleteWorkoutConfirmed(workoutUuid, workoutName))
            }
            .setNegativeButton(R.string.global_cancel) { _, _ -> }
            .show()
    }

    private fun navigateToStartScreen() {
        // Goes up to the start screen intent given by the training module, leaving this activity.
        NavUtils.navigateUpTo(this, TrainingModule.launchIntentsProvider.navigateToStartScreen(this))
    }

    private fun setupToolbar() {
        title = getString(R.string.workouts_workoutDetails)
        setSupportActionBar(binding.creatorToolbar.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
    }

    private fun setupView(workout: Workout) {
        binding.headerLayout.workoutNameTextView.text = workout.getName(this)

        // Missing preferences fall back to non-metric and not speed. The display preference is
        // compared ignoring case, so "speed" and "SPEED" both select speed, while the default ""
        // does not.
        val userIsOnMetricSystem = userSettings.getBoolean("units", false)
        val isSpeedPreferred = userSettings.getString("primary_display_preference", "").equals("SPEED", true)

        val footerBinding = binding.footerLayout

        // The footer appears if any one of warmup, cool-down or repetitions is present. For
        // example, 0 repetitions with no warmup and no cool-down hides it.
        footerBinding.root.isVisible = (workout.warmup.isPresent || workout.coolDown.isPresent || workout.repetition.repetitions > 0)

        footerBinding.repetitionsCell.setSubtitle(workout.repetition.getTextRepresentation(this))

        if (workout.warmup.isPresent) {
            footerBinding.warmupCheckBox.isVisible = true
            // The optional's value is cast to Interval_Old to get its pace text in the user's
            // units and display preference.
            footerBinding.warmupCheckBox.setSubtitle((workout.warmup.get() as Interval_Old).getPaceDescription(userIsOnMetricSystem, isSpeedPreferred, this))
        } else {
            footerBinding.warmupCheckBox.isVisible = false
        }

        if (workout.coolDown.isPresent) {
            footerBinding.cooldownCheckBox.isVisible = true
            footerBinding.cooldownCheckBox.setSubtitle((workout.coolDown.get() as Interval_Old).getPaceDescription(userIsOnMetricSystem, isSpeedPreferred, this))
        } else {
            footerBinding.cooldownCheckBox.isVisible = false
        }

        setupIntervalsSection(workout.intervalList)
    }

    private fun setupIntervalsSection(intervalList: List<Interval_Old>) {
        binding.intervalRecyclerView.apply {
            // The adapter is set only once. A later WorkoutCreated event updates the header and
            // footer but keeps the first interval list.
            if (adapter == null) {
                adapter = ViewWorkoutListAdapter(intervalList)
            }
        }
    }

    private fun openBottomSheet() {
        bottomSheet.show(supportFragmentManager, "CW_BS_TAG")
    }

    companion object {
        private val tagLog = IntervalWorkoutActivity::class.java.simpleName
        private const val NAME_KEY = "NAME_KEY"
        private const val SERIALIZED_INTERVALS_KEY = "SERIALIZED_INTERVALS_KEY"
        private const val REPETITION_KEY = "REPETITION_KEY"
        private const val SERIALIZED_WARMUP_INTERVALS_KEY = "SERIALIZED_WARMUP_INTERVALS_KEY"
        private const val SERIALIZED_COOL_DOWN_INTERVALS_KEY = "SERIALIZED_COOL_DOWN_INTERVALS_KEY"

        private const val WORKOUT_UUID_KEY = "WORKOUT_UUID_KEY"
        private const val CAN_DELETE = "CAN_DELETE"

        /**
         * Public key under which callers read the deleted workout's uuid from the result intent.
         */
        const val WORKOUT_UUID_INTENT_KEY = "WORKOUT_UUID_INTENT_KEY"

        /**
         * A method that creates an [android.content.Intent] to launch [IntervalWorkoutActivity]
         *
         * @param intervalWorkout: The [IntervalWorkout] to be set up
         */
        @JvmStatic
        fun startActivityIntent(context: Context, intervalWorkout: IntervalWorkout, workoutUuid: String? = null, canDelete: Boolean = true): Intent {
            return Intent(context, IntervalWorkoutActivity::class.java).apply {
                putExtra(NAME_KEY, intervalWorkout.workoutName)
                putExtra(SERIALIZED_INTERVALS_KEY, intervalWorkout.serializedIntervals)
                putExtra(REPETITION_KEY, intervalWorkout.repetition.repetitions)
                putExtra(SERIALIZED_WARMUP_INTERVALS_KEY, intervalWorkout.serializedWarmupIntervals)
                putExtra(SERIALIZED_COOL_DOWN_INTERVALS_KEY, intervalWorkout.serializedCoolDownIntervals)

                // A null workoutUuid is still put, so getStringExtra returns null later and both
                // delete and the bottom sheet are skipped.
                putExtra(WORKOUT_UUID_KEY, workoutUuid)
                putExtra(CAN_DELETE, canDelete)
            }
        }

    }

    private lateinit var bottomSheet: IntervalWorkoutBottomSheetFragment
    private lateinit var binding: IntervalWorkoutActivityBinding

    /**
     * Built lazily from the launch intent, so the view model gets the same uuid, possibly null,
     * that controls delete and the bottom sheet.
     */
    private val viewModel: IntervalWorkoutViewModel by viewModelBuilder {
        IntervalWorkoutViewModel(
            EventLoggerFactory.getEventLogger(),
            TripsModule.getWorkoutsPersistor(),
            preferenceManager,
            CustomWorkoutsFactory.getCustomWorkoutsRepository(this),
            intent.getStringExtra(WORKOUT_UUID_KEY)
        )
    }
    /**
     * Hot subject with no replay: it carries events raised by this screen and by the bottom sheet
     * to the view model.
     */
    private val eventSubject: PublishSubject<IntervalWorkoutViewEvent> = PublishSubject.create()
}
