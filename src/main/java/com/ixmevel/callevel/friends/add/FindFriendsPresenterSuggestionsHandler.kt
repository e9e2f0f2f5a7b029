/*
 * This reference is bound to a FindFriendsPresenter and forwards each List of Friend from the
 * suggestions subscription directly to that presenter's processFriendsSuggestions.
 */
package com.ixmevel.callevel.friends.add

import com.ixmevel.callevel.friends.data.model.Friend

import kotlin.jvm.internal.FunctionReferenceImpl

internal class `FindFriendsPresenter$getFriendsSuggestions$subscription$1`(boundReceiver: Any?) :
    FunctionReferenceImpl(
        1, boundReceiver, FindFriendsPresenter::class.java, "processFriendsSuggestions",
        "processFriendsSuggestions(Ljava/util/List;)V", 0
    ),
    Function1<List<Friend>, Unit> {

    override fun invoke(p0: List<Friend>) {
        (receiver as FindFriendsPresenter).processFriendsSuggestions(p0)
    }
}
