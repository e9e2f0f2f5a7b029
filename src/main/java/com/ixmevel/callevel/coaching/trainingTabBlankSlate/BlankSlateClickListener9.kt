/*
 * Hands each click to TrainingTabBlankSlateFragment.onBlankSlateClick9 with the fragment it was
 * built with and the clicked view.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import android.view.View

internal class BlankSlateClickListener9(private val fragment: TrainingTabBlankSlateFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) = TrainingTabBlankSlateFragment.onBlankSlateClick9(fragment, v)
}
