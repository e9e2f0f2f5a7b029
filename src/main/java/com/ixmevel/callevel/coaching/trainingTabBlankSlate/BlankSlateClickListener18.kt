/*
 * Forwards every click to TrainingTabBlankSlateFragment.onBlankSlateClick18, passing the stored
 * fragment and the view, which may be null.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import android.view.View

internal class BlankSlateClickListener18(private val fragment: TrainingTabBlankSlateFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) = TrainingTabBlankSlateFragment.onBlankSlateClick18(fragment, v)
}
