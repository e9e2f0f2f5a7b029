/*
 * Sends each click to TrainingTabBlankSlateFragment.onBlankSlateClick7, passing the fragment given
 * at construction and the view, which may be null.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import android.view.View

internal class BlankSlateClickListener7(private val fragment: TrainingTabBlankSlateFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) = TrainingTabBlankSlateFragment.onBlankSlateClick7(fragment, v)
}
