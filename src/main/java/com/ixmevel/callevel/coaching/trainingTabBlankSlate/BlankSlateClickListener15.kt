/*
 * Sends each click to TrainingTabBlankSlateFragment.onBlankSlateClick15 together with the captured
 * fragment and RxWorkout; both are read-only, so rebinding another workout means creating a new
 * listener.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import android.view.View
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout

internal class BlankSlateClickListener15(
    private val fragment: TrainingTabBlankSlateFragment,
    private val workout: RxWorkout
) :
    View.OnClickListener {
    override fun onClick(v: View?) = TrainingTabBlankSlateFragment.onBlankSlateClick15(fragment, workout, v)
}
