/*
 * Shows the details of an interval workout and lets the user start it. The workout's values arrive
 * as intent extras, which onCreate rebuilds into an IntervalWorkout. The view model gets one
 * stream that merges user events (start button, toolbar back arrow) with a ViewCreated event
 * carrying that workout, mapped from ON_CREATE lifecycle events. Its replies are handled on the
 * main thread: WorkoutCreated fills the header, footer and interval list, WorkoutSaved opens the
 * start screen, and BackButtonClicked finishes the activity. Both subscriptions go into
 * autoDisposable.
 */
package com.ixmevel.callevel.creator.training.views.intervalWorkout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.coaching.ViewWorkoutListAdapter
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.databinding.IntervalWorkoutActivityBinding
import com.ixmevel.callevel.startscreen.StartNavItem
import com.ixmevel.callevel.trips.training.model.Interval
import com.ixmevel.callevel.trips.training.model.Workout
import com.ixmevel.callevel.trips.training.model.WorkoutRepetition
import com.ixmevel.callevel.ui.base.BaseActivity
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

/**
 * Activity showing the details of an Interval Workout.
 * Use [startActivityIntent] to build the intent that opens it from the values of an interval workout.
 */
class IntervalWorkoutActivity : BaseActivity() {

    companion object {
        private val tagLog = IntervalWorkoutActivity::class.java.simpleName

        /**
         * These keys are written by startActivityIntent and read back in onCreate, so a renamed
         * key must change on both sides or onCreate fails.
         */
        private const val NAME_KEY = "NAME_KEY"
        private const val SERIALIZED_INTERVALS_KEY = "SERIALIZED_INTERVALS_KEY"
        private const val REPETITION_KEY = "REPETITION_KEY"
        private const val SERIALIZED_WARMUP_INTERVALS_KEY = "SERIALIZED_WARMUP_INTERVALS_KEY"
        private const val SERIALIZED_COOL_DOWN_INTERVALS_KEY = "SERIALIZED_COOL_DOWN_INTERVALS_KEY"

        /**
         * Provides an intent to open [IntervalWorkoutActivity].
         */
        fun startActivityIntent(context: Context, intervalWorkout: IntervalWorkout): Intent {
            val intent = Intent(context, IntervalWorkoutActivity::class.java)
            intent.putExtra(NAME_KEY, intervalWorkout.workoutName)
            intent.putExtra(SERIALIZED_INTERVALS_KEY, intervalWorkout.serializedIntervals)
            // Only the repetition count is stored, as an Int; onCreate wraps it in a new
            // WorkoutRepetition and falls back to 0 when the extra is missing.
            intent.putExtra(REPETITION_KEY, intervalWorkout.repetition.repetitions)
            intent.putExtra(
                SERIALIZED_WARMUP_INTERVALS_KEY,
                intervalWorkout.serializedWarmupIntervals,
            )
            intent.putExtra(
                SERIALIZED_COOL_DOWN_INTERVALS_KEY,
                intervalWorkout.serializedCoolDownIntervals,
            )
            return intent
        }
    }

    /**
     * The factory builds the view model from the event logger, a database opened with this
     * activity and the preference manager. viewModels runs it lazily, on first access, which here
     * is the initialize call in onCreate.
     */
    private val viewModel: IntervalWorkoutViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return IntervalWorkoutViewModel(
                    EventLoggerFactory.eventLogger,
                    DatabaseManager.openDatabase(this@IntervalWorkoutActivity),
                    preferenceManager,
                ) as T
            }
        }
    }

    /**
     * User events go through this subject. As a PublishSubject it replays nothing, so an event
     * emitted before a subscriber attaches is lost.
     */
    private val eventSubject = PublishSubject.create<IntervalWorkoutViewEvent>()

    private lateinit var binding: IntervalWorkoutActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = IntervalWorkoutActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The name extra serves as the presence check: without it the error is logged and a
        // RuntimeException is thrown. If the name is present but another string extra is missing,
        // the !! below throws a NullPointerException instead.
        intent.getStringExtra(NAME_KEY)?.let { name ->
            val intervalWorkout = IntervalWorkout(
                workoutName = name,
                serializedIntervals = intent.getStringExtra(SERIALIZED_INTERVALS_KEY)!!,
                repetition = WorkoutRepetition(intent.getIntExtra(REPETITION_KEY, 0)),
                serializedWarmupIntervals = intent.getStringExtra(SERIALIZED_WARMUP_INTERVALS_KEY)!!,
                serializedCoolDownIntervals = intent.getStringExtra(SERIALIZED_COOL_DOWN_INTERVALS_KEY)!!,
            )
            // The ViewCreated event carries the workout rebuilt above, so the view model gets its
            // data through the same stream as the click events.
            viewModel.initialize(eventSubject.mergeWith(lifecycle().filter { it == Lifecycle.Event.ON_CREATE }.map { IntervalWorkoutViewEvent.ViewCreated(intervalWorkout) }))
        } ?: run {
            LogUtil.e(tagLog, "$tagLog requires an intervalWorkout!")
            throw RuntimeException("$tagLog requires an intervalWorkout!")
        }

        setupToolbar()

        autoDisposable.add(
            viewModel.events
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    processViewModelEvent(it)
                }, {
                    LogUtil.e(tagLog, "Error in View Model event subscription", it)
                })
        )
        autoDisposable.add(
            binding.headerLayout.selectWorkoutButton.clicks()
                .subscribe({
                    eventSubject.onNext(IntervalWorkoutViewEvent.StartButtonClicked)
                }, {
                    LogUtil.e(tagLog, "Error in start button subscription", it)
                })
        )
    }

    override fun onStart() {
        super.onStart()
        // The navigation listener works on the toolbar that setupToolbar made the action bar, so
        // it is set after onCreate. Each onStart sets it again, replacing the earlier listener
        // rather than adding another.
        setUpOnBackPressed()
    }

    private fun processViewModelEvent(event: IntervalWorkoutViewModelEvent) {
        when (event) {
            is IntervalWorkoutViewModelEvent.WorkoutCreated -> {
                setupView(event.workout)
            }
            is IntervalWorkoutViewModelEvent.WorkoutSaved -> {
                navigateToStartScreen()
            }
            is IntervalWorkoutViewModelEvent.BackButtonClicked -> {
                finish()
            }
        }
    }

    private fun setupView(workout: Workout) {
        binding.headerLayout.workoutNameTextView.text = workout.getName(this)
        val footerLayout = binding.footerLayout
        // The footer is hidden only when all three are missing. For example, no warmup, no
        // cooldown and 3 repetitions still shows it, with just the repetitions cell filled.
        if (!workout.warmup.isPresent && !workout.coolDown.isPresent && workout.repetition.repetitions <= 0) {
            footerLayout.root.visibility = View.GONE
        } else {
            footerLayout.root.visibility = View.VISIBLE
        }
        // The subtitle is set even when the footer is hidden, so the cell holds current text if it
        // becomes visible later.
        footerLayout.repetitionsCell.setSubtitle(workout.repetition.getTextRepresentation(this))
        // Each check box is shown only when its interval is present and is set to GONE otherwise,
        // which clears what an earlier WorkoutCreated may have shown.
        if (workout.warmup.isPresent) {
            val warmupCheckBox = footerLayout.warmupCheckBox
            warmupCheckBox.visibility = View.VISIBLE
            warmupCheckBox.setTitle(
                resources.getString(
                    com.ixmevel.callevel.pro.R.string.splits_warmup,
                ),
            )
            warmupCheckBox.setSubtitle(
                workout.warmup.get().getPaceDescription(preferenceManager.metricUnits, this),
            )
        } else {
            footerLayout.warmupCheckBox.visibility = View.GONE
        }
        // Same pattern as the warmup: title from a string resource, subtitle from the cooldown's
        // pace description.
        if (workout.coolDown.isPresent) {
            val coolDownCheckBox = footerLayout.cooldownCheckBox
            coolDownCheckBox.visibility = View.VISIBLE
            coolDownCheckBox.setTitle(
                resources.getString(
                    com.ixmevel.callevel.pro.R.string.splits_cooldown,
                ),
            )
            coolDownCheckBox.setSubtitle(
                workout.coolDown.get().getPaceDescription(preferenceManager.metricUnits, this),
            )
        } else {
            footerLayout.cooldownCheckBox.visibility = View.GONE
        }
        setupIntervalsSection(workout.intervalList)
    }

    private fun setupToolbar() {
        this.title = getString(com.ixmevel.callevel.pro.R.string.workouts_workoutDetails)
        setSupportActionBar(binding.creatorToolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    private fun setUpOnBackPressed() {
        binding.creatorToolbar.toolbar.setNavigationOnClickListener {
            eventSubject.onNext(IntervalWorkoutViewEvent.BackButtonClicked)
        }
    }

    private fun setupIntervalsSection(intervalList: List<Interval>) {
        val intervalListRecyclerView = binding.intervalRecyclerView

        // The adapter is created only once. A later WorkoutCreated event updates the header and
        // footer but leaves the first interval list in place.
        if (intervalListRecyclerView.adapter == null) {
            intervalListRecyclerView.adapter = ViewWorkoutListAdapter(intervalList)
        }
    }

    private fun navigateToStartScreen() {
        val intent = Intent(this, CalleVelActivity::class.java)
        // This extra tells CalleVelActivity which navigation item to select. The key is a literal
        // here, so it has to match the string the start screen reads.
        intent.putExtra("callevel.intent.extra.selectedNavItem", StartNavItem.internalName)
        startActivity(intent)
    }
}
