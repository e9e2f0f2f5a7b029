/*
 * Hands each click to TrainingTabBlankSlateFragment.onBlankSlateClick1 together with the fragment
 * given at construction and the view, which may be null.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import android.view.View

internal class BlankSlateClickListener1(private val fragment: TrainingTabBlankSlateFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) = TrainingTabBlankSlateFragment.onBlankSlateClick1(fragment, v)
}
