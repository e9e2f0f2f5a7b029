/*
 * Click listener bound to a fragment and a TrainForRace plan type; each click forwards them, with
 * the clicked view, to buildCompletedView$lambda$18$lambda$16 on TrainingOverviewFragment.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import android.view.View
import com.ixmevel.callevel.coaching.endPlan.TrainingPlanType

class TrainingOverviewFragmentExternalSyntheticLambda19(
    @JvmField val fragment: TrainingOverviewFragment,
    @JvmField val race: TrainingPlanType.TrainForRace
) : View.OnClickListener {

    override fun onClick(view: View) {
        TrainingOverviewFragment.`buildCompletedView$lambda$18$lambda$16`(fragment, race, view)
    }
}
