/*
 * Relays focus changes on a view to the chat fragment's handleFocusChange, passing the captured
 * fragment, the view and whether it gained focus.
 */
package com.ixmevel.callevel.challenges.groupChallenges.chat

import android.view.View

class RKGroupChallengeChatFragmentExternalSyntheticLambda11(
    @JvmField val fragment: RKGroupChallengeChatFragment
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        RKGroupChallengeChatFragment.handleFocusChange(fragment, view, hasFocus)
    }
}
