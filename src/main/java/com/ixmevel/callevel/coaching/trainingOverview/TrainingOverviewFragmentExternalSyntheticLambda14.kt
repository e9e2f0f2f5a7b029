/*
 * Click listener that holds only the fragment; each click passes it and the clicked view to
 * buildCompletedView$lambda$14.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import android.view.View

class TrainingOverviewFragmentExternalSyntheticLambda14(
    @JvmField val fragment: TrainingOverviewFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        TrainingOverviewFragment.`buildCompletedView$lambda$14`(fragment, view)
    }
}
