/*
 * Click listener holding only the fragment; each click forwards it and the clicked view to
 * buildAdaptiveTodayView$lambda$19.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import android.view.View

class TrainingOverviewFragmentExternalSyntheticLambda22(
    @JvmField val fragment: TrainingOverviewFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        TrainingOverviewFragment.`buildAdaptiveTodayView$lambda$19`(fragment, view)
    }
}
