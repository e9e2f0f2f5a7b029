/*
 * Forwards every click to TrainingTabBlankSlateFragment.onBlankSlateClick14 with the fragment and
 * RxWorkout fixed at construction, binding one listener instance to exactly one workout.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import android.view.View
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout

internal class BlankSlateClickListener14(
    private val fragment: TrainingTabBlankSlateFragment,
    private val workout: RxWorkout
) :
    View.OnClickListener {
    override fun onClick(v: View?) = TrainingTabBlankSlateFragment.onBlankSlateClick14(fragment, workout, v)
}
