/*
 * Click listener that keeps a fragment and a TrainingPlanType.TrainForRace value, and on every
 * click passes both with the view to buildNonAdaptiveTodayView$lambda$17$lambda$15.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import android.view.View
import com.ixmevel.callevel.coaching.endPlan.TrainingPlanType

class TrainingOverviewFragmentExternalSyntheticLambda18(
    @JvmField val fragment: TrainingOverviewFragment,
    @JvmField val race: TrainingPlanType.TrainForRace
) : View.OnClickListener {

    override fun onClick(view: View) {
        TrainingOverviewFragment.`buildNonAdaptiveTodayView$lambda$17$lambda$15`(fragment, race, view)
    }
}
