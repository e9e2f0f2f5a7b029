/*
 * Bridges an RxJava Consumer to a Kotlin function: each emitted item goes to dispatch2 with the
 * stored function.
 */
package com.ixmevel.callevel.challenges.groupChallenges.chat

import io.reactivex.functions.Consumer

class RKGroupChallengeChatFragmentExternalSyntheticLambda2(
    @JvmField val function: Function1<Any?, Unit>
) : Consumer<Any> {

    override fun accept(o: Any) {
        RKGroupChallengeChatFragment.dispatch2(function, o)
    }
}
