/*
 * Sends each click to TrainingTabBlankSlateFragment.onBlankSlateClick22 together with the captured
 * fragment, the captured TrainForRace value and the view, which may be null.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import android.view.View
import com.ixmevel.callevel.coaching.endPlan.TrainingPlanType

internal class BlankSlateClickListener22(
    private val fragment: TrainingTabBlankSlateFragment,
    private val race: TrainingPlanType.TrainForRace
) :
    View.OnClickListener {
    override fun onClick(v: View?) = TrainingTabBlankSlateFragment.onBlankSlateClick22(fragment, race, v)
}
