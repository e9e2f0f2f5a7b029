/*
 * Click listener holding only the fragment; every click forwards it and the clicked view to
 * buildCompletedView$lambda$10.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import android.view.View

class TrainingOverviewFragmentExternalSyntheticLambda17(
    @JvmField val fragment: TrainingOverviewFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        TrainingOverviewFragment.`buildCompletedView$lambda$10`(fragment, view)
    }
}
