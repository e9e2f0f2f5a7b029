/*
 * Turns a profile deep link into a navigation result. A missing, empty or non-numeric userid
 * parameter yields NotSupported, the signed-in user's own id redirects to the Me nav item, and any
 * other id opens FriendProfileActivity with that id in its extras.
 */
package com.ixmevel.callevel.profile.friend

import android.content.Context
import android.os.Bundle

import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.core.util.TextUtils
import com.ixmevel.callevel.me.ui.MeNavItem
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult
import com.ixmevel.callevel.preference.RKPreferenceManager

class DeepLinkProfileHandler(private val preferenceManager: RKPreferenceManager) :
    DeepLinkHandler {

    override fun getResult(ignored: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        // orEmpty turns an absent parameter into an empty string, so a missing key and an empty
        // value both reach the NotSupported branch below.
        val userIdString = params[Keys.DEEP_LINK_USERID_KEY].orEmpty()
        return if (!TextUtils.isEmpty(userIdString)) {
            // A non-numeric userid is not supported either.
            val userId = userIdString.toLongOrNull()
                ?: return DeepLinkResult.NotSupported("Link with non-numeric userId")

            // A link to one's own profile goes to the Me tab rather than a friend profile; for
            // example, userid=42 while the stored id is 42.
            if (preferenceManager.userId == userId) {
                DeepLinkResult.NavItemRedirect(MeNavItem.internalName)
            } else {
                // The "userId" key matches the USER_ID_KEY that FriendProfileActivity reads, with
                // -1 as the fallback when it is absent.
                val extras = Bundle().apply {
                    putLong("userId", userId)
                }
                DeepLinkResult.IntentRedirect(
                    NavIntentWrapper(
                        FriendProfileActivity::class.java,
                        extras
                    )
                )
            }
        } else {
            DeepLinkResult.NotSupported("Link with empty userId")
        }
    }


    object Keys {
        const val DEEP_LINK_USERID_KEY = "userid"
    }

    companion object {
        fun newInstance(context: Context) = DeepLinkProfileHandler(RKPreferenceManager.getInstance(context))
    }
}
