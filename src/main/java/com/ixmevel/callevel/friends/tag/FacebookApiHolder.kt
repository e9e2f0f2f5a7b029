/*
 * Obtains the shared FacebookApi and passes the request code, result code and data of every
 * OnActivityResult event from the view's event stream to it. Other event types are filtered out,
 * and errors in the stream are only logged.
 */
package com.ixmevel.callevel.friends.tag

import android.app.Activity

import com.ixmevel.callevel.facebook.FacebookApi
import com.ixmevel.callevel.facebook.FacebookApiFactory
import com.ixmevel.callevel.logging.log.LogUtil

import io.reactivex.Observable

class FacebookApiHolder(private val activity: Activity,
                        viewUpdates: Observable<FriendTaggingViewEvent>) : FriendTaggingFacebookApiAdapter {
    private val facebookApi: FacebookApi = FacebookApiFactory.getApiInstance()

    init {
        viewUpdates.ofType(FriendTaggingViewEvent.OnActivityResult::class.java)
                .subscribe({ activityResult ->
                    facebookApi.passThroughActivityResult(activity, activityResult.requestCode, activityResult.resultCode, activityResult.data)
                }, { throwable ->
                    LogUtil.e("FacebookApiHolder", "Error in view event subscription", throwable)
                })
    }
}
