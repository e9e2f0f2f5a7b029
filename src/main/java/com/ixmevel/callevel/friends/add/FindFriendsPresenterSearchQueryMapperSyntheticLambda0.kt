/*
 * This Callable serves Single.fromCallable for empty search text: calling it returns the
 * show-user-info function, built from the held presenter.
 */
package com.ixmevel.callevel.friends.add

import java.util.concurrent.Callable

class `FindFriendsPresenter$initializeSearchQuerySubscription$subscription$1$$ExternalSyntheticLambda0`(
    findFriendsPresenter: FindFriendsPresenter
) : Callable<Any> {
    @JvmField
    val `f$0`: FindFriendsPresenter = findFriendsPresenter

    override fun call(): Any {
        return `FindFriendsPresenter$initializeSearchQuerySubscription$subscription$1`.`$r8$lambda$oyW9AxPeDsYp7zrgaB8dZ5HqGL4`(`f$0`)
    }
}
