/*
 * Hands each click to TrainingTabBlankSlateFragment.onBlankSlateClick17 with the fragment it was
 * built with and the clicked view.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import android.view.View

internal class BlankSlateClickListener17(private val fragment: TrainingTabBlankSlateFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) = TrainingTabBlankSlateFragment.onBlankSlateClick17(fragment, v)
}
