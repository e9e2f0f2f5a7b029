/*
 * Click listener bound to one fragment; every click passes that fragment and the view to
 * setUpView$lambda$2.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import android.view.View

class TrainingOverviewFragmentExternalSyntheticLambda4(
    @JvmField val fragment: TrainingOverviewFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        TrainingOverviewFragment.`setUpView$lambda$2`(fragment, view)
    }
}
