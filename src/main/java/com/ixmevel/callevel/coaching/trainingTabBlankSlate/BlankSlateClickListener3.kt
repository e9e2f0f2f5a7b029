/*
 * Forwards every click to TrainingTabBlankSlateFragment.onBlankSlateClick3 with the held fragment
 * and the clicked view.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import android.view.View

internal class BlankSlateClickListener3(private val fragment: TrainingTabBlankSlateFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) = TrainingTabBlankSlateFragment.onBlankSlateClick3(fragment, v)
}
