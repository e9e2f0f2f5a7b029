/*
 * Forwards every click to TrainingTabBlankSlateFragment.onBlankSlateClick10 with the fragment and
 * the TrainForRace value fixed at construction, so each instance stays bound to one race.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import android.view.View
import com.ixmevel.callevel.coaching.endPlan.TrainingPlanType

internal class BlankSlateClickListener10(
    private val fragment: TrainingTabBlankSlateFragment,
    private val race: TrainingPlanType.TrainForRace
) :
    View.OnClickListener {
    override fun onClick(v: View?) = TrainingTabBlankSlateFragment.onBlankSlateClick10(fragment, race, v)
}
