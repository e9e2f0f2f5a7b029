/*
 * Sends each click to TrainingTabBlankSlateFragment.onBlankSlateClick11 along with the captured
 * fragment and TrainForRace value; a new listener is needed for each different race value.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import android.view.View
import com.ixmevel.callevel.coaching.endPlan.TrainingPlanType

internal class BlankSlateClickListener11(
    private val fragment: TrainingTabBlankSlateFragment,
    private val race: TrainingPlanType.TrainForRace
) :
    View.OnClickListener {
    override fun onClick(v: View?) = TrainingTabBlankSlateFragment.onBlankSlateClick11(fragment, race, v)
}
