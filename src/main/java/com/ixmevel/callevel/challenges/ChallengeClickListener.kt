package com.ixmevel.callevel.challenges

import android.view.View

/**
 * Forwards a click on a challenge to the adapter
 */
class ChallengeClickListener(val holder: RKChallengeRecyclerAdapter.ChallengeViewHolder, val adapter: RKChallengeRecyclerAdapter, val challenge: RKBaseChallenge) : View.OnClickListener {

    /**
     * Holds no logic of its own; the adapter's companion onChallengeClick does all the handling.
     */
    override fun onClick(view: View) {
        RKChallengeRecyclerAdapter.onChallengeClick(holder, adapter, challenge, view)
    }
}
