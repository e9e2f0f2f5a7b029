/*
 * Handles a link that carries a target user id. It sends an auto-friend request for that user in
 * the background and, without waiting for the reply, redirects to that user's profile screen. The
 * result starts as NotSupported and is replaced only when the id parses as an Int, so a missing,
 * empty or non-numeric id leaves it as NotSupported.
 */
package com.ixmevel.callevel.deepLink.handlers

import android.content.Context
import android.os.Bundle

import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.deepLink.DeepLinkHandler
import com.ixmevel.callevel.deepLink.DeepLinkOption
import com.ixmevel.callevel.deepLink.DeepLinkResult
import com.ixmevel.callevel.profile.friend.FriendProfileActivity
import com.ixmevel.callevel.web.retrofit.AutoFriendUserResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeepLinkBecomeBestFriendHandler(private val rkWebService: RKWebService): DeepLinkHandler {
    override fun getResult(supported: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        var result: DeepLinkResult = DeepLinkResult.NotSupported("Link with no valid userId")
        params[DeepLinkOption.TARGET_USERID.toString()]?.let { userId ->
            if (userId.isNotEmpty() && userId.toIntOrNull() != null) {
                // The call is enqueued asynchronously and both callbacks are empty, so neither a
                // success nor a failure changes the returned result.
                rkWebService.autoFriendUser(userId.toInt()).enqueue(object : Callback<AutoFriendUserResponse> {
                    override fun onResponse(call: Call<AutoFriendUserResponse>, response: Response<AutoFriendUserResponse>) {}
                    override fun onFailure(call: Call<AutoFriendUserResponse>, t: Throwable) {}
                })

                val args = Bundle()
                // The id has already passed the Int check, so toLong cannot throw here; the
                // profile screen receives it as a Long under "userId".
                args.putLong("userId", userId.toLong())
                val intentWrapper = NavIntentWrapper(FriendProfileActivity::class.java, args)
                result = DeepLinkResult.IntentRedirect(intentWrapper)
            }
        }
        return result
    }

    companion object {
        fun newInstance(context: Context): DeepLinkBecomeBestFriendHandler {
            return DeepLinkBecomeBestFriendHandler(WebServiceFactory.getRKWebService(context))
        }
    }
}
