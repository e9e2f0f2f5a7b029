/*
 * Click listener bound to a fragment and an AdaptiveWorkout; each click sends both, with the
 * clicked view, to the buildTodayView$lambda$0 handler on TrainingOverviewFragment.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import android.view.View
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout

class TrainingOverviewFragmentExternalSyntheticLambda16(
    @JvmField val fragment: TrainingOverviewFragment,
    @JvmField val workout: AdaptiveWorkout
) : View.OnClickListener {

    override fun onClick(view: View) {
        TrainingOverviewFragment.`buildTodayView$lambda$0`(fragment, workout, view)
    }
}
