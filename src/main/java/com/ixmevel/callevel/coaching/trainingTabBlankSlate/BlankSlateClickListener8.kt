/*
 * Forwards every click to TrainingTabBlankSlateFragment.onBlankSlateClick8 along with the stored
 * fragment and the clicked view.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import android.view.View

internal class BlankSlateClickListener8(private val fragment: TrainingTabBlankSlateFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) = TrainingTabBlankSlateFragment.onBlankSlateClick8(fragment, v)
}
