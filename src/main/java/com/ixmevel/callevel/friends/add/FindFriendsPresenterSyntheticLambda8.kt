/*
 * Wraps a presenter as an RxJava Action, and each run calls a static FindFriendsPresenter helper
 * with the held presenter, so no arguments are needed.
 */
package com.ixmevel.callevel.friends.add

import io.reactivex.functions.Action

class `FindFriendsPresenter$$ExternalSyntheticLambda8`(findFriendsPresenter: FindFriendsPresenter) : Action {
    @JvmField
    val `f$0`: FindFriendsPresenter = findFriendsPresenter

    override fun run() {
        FindFriendsPresenter.`$r8$lambda$U180gwgnS0GVfXioDvHB62Vk70g`(`f$0`)
    }
}
