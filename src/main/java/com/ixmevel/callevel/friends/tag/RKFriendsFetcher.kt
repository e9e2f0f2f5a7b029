/*
 * Declares one operation that supplies the friends list as an RxJava Single.
 */
package com.ixmevel.callevel.friends.tag

import com.ixmevel.callevel.api.responses.FriendsResponse

import io.reactivex.Single

interface RKFriendsFetcher {

    fun getFriends(): Single<FriendsResponse>
}
