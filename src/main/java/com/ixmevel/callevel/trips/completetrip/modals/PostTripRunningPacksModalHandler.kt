/*
 * Handles the post-trip step for running-pack workouts. buildModal reports the trip to the
 * running-packs manager as a completed workout. It then asks the same manager whether the workout
 * completion screen should follow. If so, it loads the trip and its workout into the stored Intent
 * and returns that Intent with request code 97. Otherwise it returns ModalNotRequired. newInstance
 * wires the handler to the manager from RunningPacksManager.getInstance and an Intent for
 * RunningPacksWorkoutCompletionActivity.
 */
package com.ixmevel.callevel.trips.completetrip.modals

import android.content.Context
import android.content.Intent

import com.ixmevel.callevel.model.Trip
import com.ixmevel.callevel.runningpacks.RunningPacksManager
import com.ixmevel.callevel.runningpacks.RunningPacksManagerType
import com.ixmevel.callevel.runningpacks.workoutcompletion.RunningPacksWorkoutCompletionActivity

/**
 * RunningPacks implementation of the PostTripModalHandler.
 * Indicates whether a post workout completion task is required.
 */
class PostTripRunningPacksModalHandler(
    private val runningPacksManager: RunningPacksManagerType,
    private val rpWorkoutCompletionActivityIntent: Intent
) : PostTripModalHandler() {

    override fun buildModal(trip: Trip, extras: Intent): BuildModalResult {
        // Completion is reported on every call, whether or not a modal follows.
        runningPacksManager.onWorkoutCompleted(trip)
        return if(runningPacksManager.shouldShowPostWorkoutCompletion(trip)) {
            // The handler reuses one Intent instance across calls, so putExtra replaces the values
            // stored under these keys on each call.
            rpWorkoutCompletionActivityIntent.putExtra("trip", trip)
            rpWorkoutCompletionActivityIntent.putExtra("running_pack_workout", trip.runningPackWorkout)
            // Keep this 97 equal to requestCode.
            BuildModalResult.ModalRequired(ModalIntentInfo(rpWorkoutCompletionActivityIntent, 97))
        } else {
            BuildModalResult.ModalNotRequired
        }
    }

    override val requestCode: Int = 97

    companion object {
        fun newInstance(context: Context): PostTripModalHandler {
            val runningPacksManager = RunningPacksManager.getInstance(context)
            val rpWorkoutCompletionIntent = Intent(context, RunningPacksWorkoutCompletionActivity::class.java)
            return PostTripRunningPacksModalHandler(runningPacksManager, rpWorkoutCompletionIntent)
        }
    }
}
