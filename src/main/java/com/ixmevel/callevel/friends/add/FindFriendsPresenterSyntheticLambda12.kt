/*
 * Wraps a presenter as an RxJava Action; each run calls a static FindFriendsPresenter helper with
 * that presenter, so no arguments are needed.
 */
package com.ixmevel.callevel.friends.add

import io.reactivex.functions.Action

class `FindFriendsPresenter$$ExternalSyntheticLambda12`(findFriendsPresenter: FindFriendsPresenter) : Action {
    @JvmField
    val `f$0`: FindFriendsPresenter = findFriendsPresenter

    override fun run() {
        FindFriendsPresenter.`$r8$lambda$OGZH6yStGfUscbgmQHbr5Ml_t5A`(`f$0`)
    }
}
