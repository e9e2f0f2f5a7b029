/*
 * Logs a failed refresh of chat items under the chat fragment's TAG, including the throwable;
 * nothing is shown to the user.
 */
package com.ixmevel.callevel.challenges.groupChallenges.chat

import com.ixmevel.callevel.logging.log.LogUtil

import kotlin.jvm.internal.Lambda

internal object RKGroupChallengeChatFragmentOnRefreshErrorHandler : Lambda<Unit>(1), Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        LogUtil.e(RKGroupChallengeChatFragment.TAG, "Failed to refresh chat items", e)
    }
}
