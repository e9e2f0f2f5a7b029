/*
 * Forwards clicks on a progress bar row to ProgressBarViewHolder.handleFirstClick, together with
 * the holder captured when this listener was created.
 */
package com.ixmevel.callevel.challenges.groupChallenges

import android.view.View

class RKGroupChallengeProgressRecyclerAdapterProgressBarViewHolderExternalSyntheticLambda0(
    @JvmField val holder: RKGroupChallengeProgressRecyclerAdapter.ProgressBarViewHolder
) : View.OnClickListener {

    override fun onClick(view: View) {
        RKGroupChallengeProgressRecyclerAdapter.ProgressBarViewHolder.handleFirstClick(holder, view)
    }
}
