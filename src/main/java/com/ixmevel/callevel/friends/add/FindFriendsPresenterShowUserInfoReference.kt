/*
 * This function reference is bound to a FindFriendsActivityType receiver, and invoking it calls
 * showUserInfo() on that receiver; the search mapper binds it to the presenter's activity.
 */
package com.ixmevel.callevel.friends.add

import kotlin.jvm.internal.FunctionReferenceImpl

internal class `FindFriendsPresenter$initializeSearchQuerySubscription$subscription$1$1$1`(boundReceiver: Any?) :
    FunctionReferenceImpl(0, boundReceiver, FindFriendsActivityType::class.java, "showUserInfo", "showUserInfo()V", 0),
    Function0<Unit> {

    override fun invoke() {
        (receiver as FindFriendsActivityType).showUserInfo()
    }
}
