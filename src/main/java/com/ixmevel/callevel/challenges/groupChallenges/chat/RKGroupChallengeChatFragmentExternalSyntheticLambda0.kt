/*
 * Lets an RxJava Action run the chat fragment's static runAction against the captured fragment
 * instance.
 */
package com.ixmevel.callevel.challenges.groupChallenges.chat

import io.reactivex.functions.Action

class RKGroupChallengeChatFragmentExternalSyntheticLambda0(
    @JvmField val fragment: RKGroupChallengeChatFragment
) : Action {

    override fun run() {
        RKGroupChallengeChatFragment.runAction(fragment)
    }
}
