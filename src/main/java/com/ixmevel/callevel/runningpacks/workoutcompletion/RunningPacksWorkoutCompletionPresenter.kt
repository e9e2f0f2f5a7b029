/*
 * Decides what the workout completion screen shows and what it returns. onViewCreated must run
 * first. It restores the workout and the trip from the saved Bundle, or from the launching intent
 * when there is no Bundle. It then fetches the first running pack on an IO thread and applies the
 * result on the main thread. Both buttons and a fetch error lead to proceedFromScreen, which puts
 * the trip into the result intent and finishes the view. saveState writes back under the same
 * "running_pack_workout" and "trip" keys that extraction reads.
 */
package com.ixmevel.callevel.runningpacks.workoutcompletion

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.eventlogging.IEventLogger
import com.ixmevel.callevel.model.Trip
import com.ixmevel.callevel.runningpacks.ActiveRunningPackWorkout
import com.ixmevel.callevel.runningpacks.RunningPack
import com.ixmevel.callevel.runningpacks.RunningPacksManager
import com.ixmevel.callevel.runningpacks.RunningPacksManagerType
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.util.extensions.convertToJsonString
import com.google.common.base.Optional

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RunningPacksWorkoutCompletionPresenter(
    private val view: RunningPacksWorkoutCompletionContract.View,
    private val runningPacksManager: RunningPacksManagerType,
    private val resultIntent: Intent,
    private val eventLogger: IEventLogger
): RunningPacksWorkoutCompletionContract.Presenter {

    private val tag = RunningPacksWorkoutCompletionPresenter::class.java.name

    /**
     * These fields start as null. extractState fills the workout and the trip, and the fetch
     * callback fills the pack; every reader checks them for null first.
     */
    private var trip: Trip? = null
    private var runningPackWorkout: ActiveRunningPackWorkout? = null
    private var runningPack: RunningPack? = null

    private fun extractState(intent: Intent, savedInstanceState: Bundle?) {
        // A non-null Bundle means the screen is being recreated, so the intent is ignored
        // completely. A missing key only logs a warning and leaves its field null.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("running_pack_workout")) {
                runningPackWorkout = savedInstanceState.getParcelable("running_pack_workout")
            } else {
                LogUtil.w(tag, "Running pack workout not saved")
            }

            if (savedInstanceState.containsKey("trip")) {
                trip = savedInstanceState.getParcelable("trip")
            } else {
                LogUtil.w(tag, "Trip not saved")
            }
        } else {
            if (intent.hasExtra("running_pack_workout")) {
                runningPackWorkout = intent.getParcelableExtra("running_pack_workout")
            } else {
                LogUtil.w(tag, "Running Pack Workout not passed")
            }

            if (intent.hasExtra("trip")) {
                trip = intent.getParcelableExtra("trip")
            } else {
                LogUtil.w(tag, "Trip not passed in")
            }
        }
    }

    private fun logClickEvent(runningPack: RunningPack, workout: ActiveRunningPackWorkout) {
        // Workouts are matched by name. If no name matches, indexOfFirst returns -1, and that
        // value is passed to workoutHasPaywall unchanged.
        val workoutIndex = runningPack.workouts.indexOfFirst { it.name == workout.name }
        val isPremium = runningPack.workoutHasPaywall(workoutIndex)
        // completion-count is always the literal "1", and workout-id and workout-name both carry
        // the workout name.
        val loggedObjects: MutableMap<String, String> = mutableMapOf(
            "workout-id" to workout.name,
            "workout-name" to workout.name,
            "pack-id" to runningPack.id,
            "completion-count" to "1",
            "unique-workouts-completed" to runningPack.workoutsCompleted.toString(),
            "is-premium" to isPremium.toString()
        )

        // The event properties repeat the whole map as a JSON string under
        // UNSTRUCTURED_PROPERTIES.
        val eventProperties: MutableMap<String, Any> = mutableMapOf(
            EventProperty.LOGGABLE_ID to workout.name,
            EventProperty.CLICKED_THING to "Continue button",
            EventProperty.CLICK_INTENT to "Continue",
            EventProperty.EVENT_NAME to "app.runpack.workout-complete.continue-click",
            EventProperty.UNSTRUCTURED_PROPERTIES to loggedObjects.convertToJsonString()
        )

        eventLogger.logClickEvent(
            "app.runpack.workout-complete.continue-click",
            "app.runpack.workout-complete",
            Optional.of(LoggableType.RUN_PACK),
            Optional.of(loggedObjects),
            Optional.of(eventProperties)
        )
    }

    /**
     * Builds the same map as logClickEvent but sends no event properties.
     */
    private fun logViewEvent(runningPack: RunningPack, workout: ActiveRunningPackWorkout) {
        val workoutIndex = runningPack.workouts.indexOfFirst { it.name == workout.name }
        val isPremium = runningPack.workoutHasPaywall(workoutIndex)
        val loggedObjects: MutableMap<String, String> = mutableMapOf(
            "workout-id" to workout.name,
            "workout-name" to workout.name,
            "pack-id" to runningPack.id,
            "completion-count" to "1",
            "unique-workouts-completed" to runningPack.workoutsCompleted.toString(),
            "is-premium" to isPremium.toString()
        )

        eventLogger.logViewEvent(
            "app.runpack.workout-complete",
            Optional.of(LoggableType.RUN_PACK),
            Optional.of(loggedObjects),
            Optional.absent()
        )
    }

    /**
     * The back button, the continue button and a failed pack fetch all end here. Nothing is
     * logged here. The trip extra is written
     * even when it is null.
     */
    private fun proceedFromScreen() {
        resultIntent.putExtra("trip", trip)
        view.setResultAndFinish(resultIntent)
    }

    private fun updateView(runningPack: RunningPack) {
        // The workout name is set only if a workout was extracted, while the pack images and the
        // description text are always set.
        runningPackWorkout?.let {
            view.setWorkoutName(it.name)
        }
        view.setBackgroundImage(runningPack.packArt)
        view.setPackTitleImage(runningPack.packTitleImage)
        // Exactly one description is shown. A pack with every workout completed gets the fixed
        // text; otherwise the pack name is formatted into the unlock text.
        if (runningPack.completedAllWorkouts) {
            view.showCompletedAllWorkoutsText()
        } else {
            view.showWorkoutUnlockedText(runningPack.name)
        }
    }

    override fun backButtonPressed() {
        proceedFromScreen()
    }

    override fun continueButtonTapped() {
        // The mutable properties are copied into locals so the null checks can smart-cast them. A
        // tap that arrives before the fetch succeeds logs nothing but still leaves the screen.
        val runningPack = this.runningPack
        val runningPackWorkout = this.runningPackWorkout
        if (runningPack != null && runningPackWorkout != null) {
            logClickEvent(runningPack, runningPackWorkout)
        }
        proceedFromScreen()
    }

    override fun onViewCreated(intent: Intent, savedInstanceState: Bundle?) {
        extractState(intent, savedInstanceState)
        // The manager is consulted only after extractState, so the view event below can pair the
        // fetched pack with the restored workout.
        runningPacksManager.fetchFirstRunningPack()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ runningPack ->
                this.runningPack = runningPack
                updateView(runningPack)
                // The view event is logged only when both the pack and the workout are known.
                runningPackWorkout?.let { logViewEvent(runningPack, it) }
            }, {
                LogUtil.e(tag, "Error fetching running pack. Proceeding...", it)
                // On error the screen closes at once, returning whatever trip was restored, which
                // may be null.
                proceedFromScreen()
            })
    }

    override fun saveState(savedInstanceState: Bundle?) {
        // With a null Bundle nothing is saved. Null fields are still written as entries, so on
        // restore containsKey succeeds and the field simply stays null, with no warning logged.
        savedInstanceState?.putParcelable("running_pack_workout", runningPackWorkout)
        savedInstanceState?.putParcelable("trip", trip)
    }

    companion object {
        /**
         * Resolves the manager and the logger from the given context; the logger is built from the
         * application context.
         */
        fun newInstance(view: RunningPacksWorkoutCompletionContract.View, context: Context, resultIntent: Intent): RunningPacksWorkoutCompletionContract.Presenter {
            val runningPacksManager = RunningPacksManager.getInstance(context)
            val eventLogger = EventLogger.getInstance(context.applicationContext)
            return RunningPacksWorkoutCompletionPresenter(view, runningPacksManager, resultIntent, eventLogger)
        }
    }
}
