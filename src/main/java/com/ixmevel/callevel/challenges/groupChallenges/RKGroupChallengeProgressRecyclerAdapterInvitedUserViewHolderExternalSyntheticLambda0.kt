/*
 * Forwards clicks on an invited-user row to InvitedUserViewHolder.handleClick, together with the
 * holder captured when this listener was created.
 */
package com.ixmevel.callevel.challenges.groupChallenges

import android.view.View

class RKGroupChallengeProgressRecyclerAdapterInvitedUserViewHolderExternalSyntheticLambda0(
    @JvmField val holder: RKGroupChallengeProgressRecyclerAdapter.InvitedUserViewHolder
) : View.OnClickListener {

    override fun onClick(view: View) {
        RKGroupChallengeProgressRecyclerAdapter.InvitedUserViewHolder.handleClick(holder, view)
    }
}
