/*
 * Hands each click to TrainingTabBlankSlateFragment.onBlankSlateClick13, passing the stored
 * fragment, the stored RxWorkout and the view, which may be null; the workout never changes
 * afterwards.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import android.view.View
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout

internal class BlankSlateClickListener13(
    private val fragment: TrainingTabBlankSlateFragment,
    private val workout: RxWorkout
) :
    View.OnClickListener {
    override fun onClick(v: View?) = TrainingTabBlankSlateFragment.onBlankSlateClick13(fragment, workout, v)
}
