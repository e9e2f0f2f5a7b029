/*
 * Forwards every click to TrainingTabBlankSlateFragment.onBlankSlateClick23 with the fragment and
 * the AdaptiveWorkout held since construction, keeping each listener tied to one adaptive workout.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import android.view.View
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout

internal class BlankSlateClickListener23(
    private val fragment: TrainingTabBlankSlateFragment,
    private val workout: AdaptiveWorkout
) :
    View.OnClickListener {
    override fun onClick(v: View?) = TrainingTabBlankSlateFragment.onBlankSlateClick23(fragment, workout, v)
}
