/*
 * Hands each click to TrainingTabBlankSlateFragment.onBlankSlateClick20, passing the fragment
 * given at construction and the clicked view.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import android.view.View

internal class BlankSlateClickListener20(private val fragment: TrainingTabBlankSlateFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) = TrainingTabBlankSlateFragment.onBlankSlateClick20(fragment, v)
}
