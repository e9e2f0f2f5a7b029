/*
 * Routes touch events on a view to the chat fragment's handleTouch and returns its Boolean
 * unchanged, so handleTouch decides whether the event is consumed.
 */
package com.ixmevel.callevel.challenges.groupChallenges.chat

import android.view.MotionEvent
import android.view.View

class RKGroupChallengeChatFragmentExternalSyntheticLambda8(
    @JvmField val fragment: RKGroupChallengeChatFragment
) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return RKGroupChallengeChatFragment.handleTouch(fragment, view, event)
    }
}
