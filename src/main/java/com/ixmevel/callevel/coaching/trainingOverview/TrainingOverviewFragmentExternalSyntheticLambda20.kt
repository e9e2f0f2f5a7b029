/*
 * Click listener that holds a fragment and an AdaptiveWorkout; every click hands both, plus the
 * clicked view, to buildAdaptiveTodayView$lambda$6 on TrainingOverviewFragment.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import android.view.View
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout

class TrainingOverviewFragmentExternalSyntheticLambda20(
    @JvmField val fragment: TrainingOverviewFragment,
    @JvmField val workout: AdaptiveWorkout
) : View.OnClickListener {

    override fun onClick(view: View) {
        TrainingOverviewFragment.`buildAdaptiveTodayView$lambda$6`(fragment, workout, view)
    }
}
