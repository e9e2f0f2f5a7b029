/*
 * Forwards clicks on a progress bar row to ProgressBarViewHolder.handleSecondClick, together with
 * the holder captured when this listener was created.
 */
package com.ixmevel.callevel.challenges.groupChallenges

import android.view.View

class RKGroupChallengeProgressRecyclerAdapterProgressBarViewHolderExternalSyntheticLambda1(
    @JvmField val holder: RKGroupChallengeProgressRecyclerAdapter.ProgressBarViewHolder
) : View.OnClickListener {

    override fun onClick(view: View) {
        RKGroupChallengeProgressRecyclerAdapter.ProgressBarViewHolder.handleSecondClick(holder, view)
    }
}
