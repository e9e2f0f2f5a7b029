/*
 * Forwards every click to TrainingTabBlankSlateFragment.onBlankSlateClick21 with the fragment and
 * TrainForRace value fixed at construction; a different race value needs a new listener instance.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import android.view.View
import com.ixmevel.callevel.coaching.endPlan.TrainingPlanType

internal class BlankSlateClickListener21(
    private val fragment: TrainingTabBlankSlateFragment,
    private val race: TrainingPlanType.TrainForRace
) :
    View.OnClickListener {
    override fun onClick(v: View?) = TrainingTabBlankSlateFragment.onBlankSlateClick21(fragment, race, v)
}
