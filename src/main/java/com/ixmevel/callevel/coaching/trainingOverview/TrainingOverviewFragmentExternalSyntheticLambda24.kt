/*
 * Click listener that keeps a fragment and a TrainForRace value; each click sends them and the
 * clicked view to buildCompletedView$lambda$26$lambda$25$lambda$23 on TrainingOverviewFragment.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import android.view.View
import com.ixmevel.callevel.coaching.endPlan.TrainingPlanType

class TrainingOverviewFragmentExternalSyntheticLambda24(
    @JvmField val fragment: TrainingOverviewFragment,
    @JvmField val race: TrainingPlanType.TrainForRace
) : View.OnClickListener {

    override fun onClick(view: View) {
        TrainingOverviewFragment.`buildCompletedView$lambda$26$lambda$25$lambda$23`(fragment, race, view)
    }
}
