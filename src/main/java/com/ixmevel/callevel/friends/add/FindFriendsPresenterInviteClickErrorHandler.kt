/*
 * Logs a fixed error message under the presenter's tag when any throwable reaches the invite-click
 * flow; this handler keeps no state.
 */
package com.ixmevel.callevel.friends.add

import com.ixmevel.callevel.logging.log.LogUtil

import kotlin.jvm.internal.Lambda

internal class `FindFriendsPresenter$onInviteClicked$3` internal constructor() :
    Lambda<Unit>(1), Function1<Throwable?, Unit> {

    override fun invoke(e: Throwable?) {
        LogUtil.e(FindFriendsPresenter.TAG, "Error generating invite link.")
    }

    /**
     * With no state to keep, a single shared INSTANCE can serve every invite-click error.
     */
    companion object {
        @JvmField
        val INSTANCE = `FindFriendsPresenter$onInviteClicked$3`()
    }
}
