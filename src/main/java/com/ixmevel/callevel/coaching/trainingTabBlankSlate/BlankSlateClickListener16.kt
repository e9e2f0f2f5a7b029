/*
 * Forwards every click to TrainingTabBlankSlateFragment.onBlankSlateClick16, passing the held
 * fragment, the held RxWorkout and the clicked view exactly as the click arrives.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import android.view.View
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout

internal class BlankSlateClickListener16(
    private val fragment: TrainingTabBlankSlateFragment,
    private val workout: RxWorkout
) :
    View.OnClickListener {
    override fun onClick(v: View?) = TrainingTabBlankSlateFragment.onBlankSlateClick16(fragment, workout, v)
}
