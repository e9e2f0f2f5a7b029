/*
 * Forwards every click to TrainingTabBlankSlateFragment.onBlankSlateClick12 with the fragment and
 * the RxWorkout captured at construction, so the handler knows which workout the view belongs to.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import android.view.View
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout

internal class BlankSlateClickListener12(
    private val fragment: TrainingTabBlankSlateFragment,
    private val workout: RxWorkout
) :
    View.OnClickListener {
    override fun onClick(v: View?) = TrainingTabBlankSlateFragment.onBlankSlateClick12(fragment, workout, v)
}
