/*
 * Click listener that holds a fragment and an RxWorkout; on each click it forwards both, plus the
 * clicked view, to the buildTodayView$lambda$7 handler.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import android.view.View
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout

class TrainingOverviewFragmentExternalSyntheticLambda9(
    @JvmField val fragment: TrainingOverviewFragment,
    @JvmField val workout: RxWorkout
) : View.OnClickListener {

    override fun onClick(view: View) {
        TrainingOverviewFragment.`buildTodayView$lambda$7`(fragment, workout, view)
    }
}
