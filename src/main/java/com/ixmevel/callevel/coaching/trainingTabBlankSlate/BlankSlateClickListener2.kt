/*
 * Forwards every click to TrainingTabBlankSlateFragment.onBlankSlateClick2 with the held fragment
 * and the clicked view.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import android.view.View

internal class BlankSlateClickListener2(private val fragment: TrainingTabBlankSlateFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) = TrainingTabBlankSlateFragment.onBlankSlateClick2(fragment, v)
}
