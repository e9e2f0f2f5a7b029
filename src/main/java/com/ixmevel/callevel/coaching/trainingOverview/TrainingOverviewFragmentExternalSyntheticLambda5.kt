/*
 * Click listener that captures the fragment and, on each click, hands it with the view to
 * setUpView$lambda$3.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import android.view.View

class TrainingOverviewFragmentExternalSyntheticLambda5(
    @JvmField val fragment: TrainingOverviewFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        TrainingOverviewFragment.`setUpView$lambda$3`(fragment, view)
    }
}
