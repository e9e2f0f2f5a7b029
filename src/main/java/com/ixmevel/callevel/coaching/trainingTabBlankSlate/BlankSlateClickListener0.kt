/*
 * Forwards every click on its view to TrainingTabBlankSlateFragment.onBlankSlateClick0, passing
 * the held fragment and the clicked view.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import android.view.View

internal class BlankSlateClickListener0(private val fragment: TrainingTabBlankSlateFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) = TrainingTabBlankSlateFragment.onBlankSlateClick0(fragment, v)
}
