/*
 * Handles errors from the friend search subscription by logging a fixed message under the
 * presenter's tag, with the throwable passed along.
 */
package com.ixmevel.callevel.friends.add

import com.ixmevel.callevel.logging.log.LogUtil

import kotlin.jvm.internal.Lambda

internal class `FindFriendsPresenter$initializeSearchQuerySubscription$subscription$3` internal constructor() :
    Lambda<Unit>(1), Function1<Throwable?, Unit> {

    override fun invoke(e: Throwable?) {
        LogUtil.e(FindFriendsPresenter.TAG, "Error finding friends from web", e)
    }

    /**
     * A single stateless INSTANCE handles every search error.
     */
    companion object {
        @JvmField
        val INSTANCE = `FindFriendsPresenter$initializeSearchQuerySubscription$subscription$3`()
    }
}
