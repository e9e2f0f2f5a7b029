/*
 * Hands each click to TrainingTabBlankSlateFragment.onBlankSlateClick24, passing the stored
 * fragment, the stored AdaptiveWorkout and the clicked view; neither stored value can be replaced
 * later.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import android.view.View
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout

internal class BlankSlateClickListener24(
    private val fragment: TrainingTabBlankSlateFragment,
    private val workout: AdaptiveWorkout
) :
    View.OnClickListener {
    override fun onClick(v: View?) = TrainingTabBlankSlateFragment.onBlankSlateClick24(fragment, workout, v)
}
