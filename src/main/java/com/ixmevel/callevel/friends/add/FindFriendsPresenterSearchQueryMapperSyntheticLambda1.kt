/*
 * This Callable serves Single.fromCallable for one- or two-character text: calling it returns the
 * too-many-results action for the held presenter.
 */
package com.ixmevel.callevel.friends.add

import java.util.concurrent.Callable

class `FindFriendsPresenter$initializeSearchQuerySubscription$subscription$1$$ExternalSyntheticLambda1`(
    findFriendsPresenter: FindFriendsPresenter
) : Callable<Any> {
    @JvmField
    val `f$0`: FindFriendsPresenter = findFriendsPresenter

    override fun call(): Any {
        return `FindFriendsPresenter$initializeSearchQuerySubscription$subscription$1`.`$r8$lambda$sfHFU0hoajbqYo6bjTD5lvTpBGY`(`f$0`)
    }
}
