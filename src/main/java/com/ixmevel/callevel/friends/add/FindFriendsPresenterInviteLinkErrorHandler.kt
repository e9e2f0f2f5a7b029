/*
 * Logs a fixed error message under the presenter's tag when creating a user's invite link fails;
 * this handler keeps no state.
 */
package com.ixmevel.callevel.friends.add

import com.ixmevel.callevel.logging.log.LogUtil

import kotlin.jvm.internal.Lambda

internal class `FindFriendsPresenter$inviteUser$2` internal constructor() :
    Lambda<Unit>(1), Function1<Throwable?, Unit> {

    override fun invoke(e: Throwable?) {
        LogUtil.e(FindFriendsPresenter.TAG, "Error generating invite link.")
    }

    /**
     * With no state to keep, one shared INSTANCE is reused for every failed invite.
     */
    companion object {
        @JvmField
        val INSTANCE = `FindFriendsPresenter$inviteUser$2`()
    }
}
