/*
 * Defines the two sides of the workout completion screen. The View only shows images, a workout
 * name and one of two description texts, and finishes with a result. The Presenter receives the
 * lifecycle and button events.
 */
package com.ixmevel.callevel.runningpacks.workoutcompletion

import android.content.Intent
import android.os.Bundle

interface RunningPacksWorkoutCompletionContract {
    interface View {
        fun setBackgroundImage(imageResId: Int)
        fun setPackTitleImage(imageResId: Int)
        fun setResultAndFinish(intent: Intent)
        fun setWorkoutName(name: String)
        fun showCompletedAllWorkoutsText()
        fun showWorkoutUnlockedText(runningPackName: String)
    }

    interface Presenter {
        fun backButtonPressed()
        fun continueButtonTapped()
        fun onViewCreated(intent: Intent, savedInstanceState: Bundle?)
        fun saveState(savedInstanceState: Bundle?)
    }
}
