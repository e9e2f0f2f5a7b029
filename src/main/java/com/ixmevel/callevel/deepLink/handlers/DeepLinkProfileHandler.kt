package com.ixmevel.callevel.deepLink.handlers

import android.content.Context
import android.os.Bundle
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.core.util.TextUtils
import com.ixmevel.callevel.deepLink.DeepLinkHandler
import com.ixmevel.callevel.deepLink.DeepLinkOption
import com.ixmevel.callevel.deepLink.DeepLinkResult
import com.ixmevel.callevel.navigation.NavDrawerItemProvider
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.profile.friend.FriendProfileActivity

class DeepLinkProfileHandler(private val preferenceManager: RKPreferenceManager) : DeepLinkHandler {
    /**
     * Only TARGET_USERID is read. Other params and fromMenu have no effect.
     */
    override fun getResult(fromMenu: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        val targetUserId = params[DeepLinkOption.TARGET_USERID.toString()]
        // if the user id is missing or empty, we shouldn't support it
        if (TextUtils.isEmpty(targetUserId)) {
            return DeepLinkResult.NotSupported("Link with empty userId")
        }
        // The empty check above guarantees a non-empty id, so !! cannot throw here. A non-numeric
        // id is not supported either.
        val friendUserId: Long = targetUserId!!.toLongOrNull()
            ?: return DeepLinkResult.NotSupported("Link with non-numeric userId")
        return when {
            //if it's our profile, redirect to us
            preferenceManager.userId == friendUserId -> {
                DeepLinkResult.NavItemRedirect(NavDrawerItemProvider.NavDrawerItem.ME_NAV_ITEM.name)
            }

            //if it's not, redirect the profile screen
            else -> {
                // The friend's id is passed under the "userId" key. The current user's own id
                // never reaches this branch.
                val bundle = Bundle()
                bundle.putLong("userId", friendUserId)
                val intentWrapper = NavIntentWrapper(FriendProfileActivity::class.java, bundle)
                DeepLinkResult.IntentRedirect(intentWrapper)
            }
        }
    }

    companion object {
        fun newInstance(context: Context) = DeepLinkProfileHandler(
            RKPreferenceManager.getInstance(
                context
            )
        )
    }
}
