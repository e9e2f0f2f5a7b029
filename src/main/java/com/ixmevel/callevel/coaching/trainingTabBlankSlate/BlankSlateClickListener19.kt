/*
 * Sends each click to TrainingTabBlankSlateFragment.onBlankSlateClick19 with the fragment and the
 * AdaptiveWorkout captured at construction, so each instance serves one adaptive workout only.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import android.view.View
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout

internal class BlankSlateClickListener19(
    private val fragment: TrainingTabBlankSlateFragment,
    private val workout: AdaptiveWorkout
) :
    View.OnClickListener {
    override fun onClick(v: View?) = TrainingTabBlankSlateFragment.onBlankSlateClick19(fragment, workout, v)
}
