/*
 * Sends clicks on a view to the chat fragment's static handleClick, along with the fragment
 * captured at construction.
 */
package com.ixmevel.callevel.challenges.groupChallenges.chat

import android.view.View

class RKGroupChallengeChatFragmentExternalSyntheticLambda9(
    @JvmField val fragment: RKGroupChallengeChatFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        RKGroupChallengeChatFragment.handleClick(fragment, view)
    }
}
