/*
 * Fetches the friends list from the web service on the IO scheduler and stores the returned
 * friends through the friends manager before subscribers receive the response.
 */
package com.ixmevel.callevel.friends.tag

import android.content.Context

import com.ixmevel.callevel.api.responses.FriendsResponse
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.database.managers.FriendsManager

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class RKWebClientWrapper(private val context: Context) : RKFriendsFetcher {

    override fun getFriends(): Single<FriendsResponse> {
        return WebServiceFactory.getRKWebService(context.applicationContext)
                .getFriends(false, false, false)
                .subscribeOn(Schedulers.io())
                .doOnSuccess {
                    // doOnSuccess runs before downstream success, so a failed request stores
                    // nothing.
                    FriendsManager.getInstance(context).addFriends(it.friends)
                }
    }
}
