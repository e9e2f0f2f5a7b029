/*
 * Handles the auto-friend deep link. When the link carries a numeric user id, it sends a friend
 * request to the web service and redirects to that user's profile; otherwise it reports the link
 * as unsupported. The request is queued without waiting, so the redirect never depends on its
 * outcome.
 */
package com.ixmevel.callevel.friends.add

import android.content.Context
import android.os.Bundle

import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult
import com.ixmevel.callevel.profile.friend.FriendProfileActivity
import com.ixmevel.callevel.web.retrofit.AutoFriendUserResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeepLinkBecomeBestFriendHandler(private val rkWebService: RKWebService) : DeepLinkHandler {

    override fun getResult(fromInternal: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        var result: DeepLinkResult = DeepLinkResult.NotSupported("Link with no valid userId")
        // Only a value that parses as an Int is kept: "42" passes, while "abc", "" or a number
        // beyond Int range becomes null and leaves the NotSupported result.
        val userID = params["userid"]?.takeIf { it.toIntOrNull() != null }
        if (userID != null && userID.isNotEmpty()) {
            // Both callbacks are empty, so failures and responses are dropped and the profile
            // opens either way.
            rkWebService.autoFriendUser(userID.toInt()).enqueue(object : Callback<AutoFriendUserResponse> {
                override fun onFailure(call: Call<AutoFriendUserResponse>, t: Throwable) {
                    // do nothing
                }

                override fun onResponse(call: Call<AutoFriendUserResponse>, response: Response<AutoFriendUserResponse>) {
                    // do nothing
                }
            })
            val args = Bundle()
            // The id is passed as a Long under "userId", which differs in case from the link's
            // "userid" parameter.
            args.putLong("userId", userID.toLong())
            result = DeepLinkResult.IntentRedirect(NavIntentWrapper(FriendProfileActivity::class.java, args))
        }
        return result
    }

    companion object {
        fun newInstance(context: Context): DeepLinkBecomeBestFriendHandler {
            return DeepLinkBecomeBestFriendHandler(WebServiceFactory.getRKWebService(context))
        }
    }
}
