/*
 * Click listener bound to a fragment and a TrainForRace plan type; every click passes both, with
 * the view, to buildCompletedView$lambda$26$lambda$22$lambda$20 on TrainingOverviewFragment.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import android.view.View
import com.ixmevel.callevel.coaching.endPlan.TrainingPlanType

class TrainingOverviewFragmentExternalSyntheticLambda23(
    @JvmField val fragment: TrainingOverviewFragment,
    @JvmField val race: TrainingPlanType.TrainForRace
) : View.OnClickListener {

    override fun onClick(view: View) {
        TrainingOverviewFragment.`buildCompletedView$lambda$26$lambda$22$lambda$20`(fragment, race, view)
    }
}
