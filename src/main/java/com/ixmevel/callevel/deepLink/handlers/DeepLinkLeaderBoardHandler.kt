/*
 * Maps a leaderboard deep link to the community tab plus the follow list screen opened on the
 * FOLLOWING list for the signed-in user. The user's name and id come from the preference manager,
 * and the link and params are never read.
 */
package com.ixmevel.callevel.deepLink.handlers

import android.content.Context
import com.ixmevel.callevel.deepLink.DeepLinkHandler
import com.ixmevel.callevel.deepLink.DeepLinkResult
import com.ixmevel.callevel.navigation.NavDrawerItemProvider
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.profile.followlist.FollowListActivity
import com.ixmevel.callevel.profile.followlist.viewmodel.ListType

class DeepLinkLeaderBoardHandler(private val preferenceManager: RKPreferenceManager) :
    DeepLinkHandler {
    override fun getResult(fromMenu: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        val tabName: String = NavDrawerItemProvider.NavDrawerItem.COMMUNITY_NAV_ITEM.name
        // Name and id are read on each call, so they reflect the stored user at the time the link
        // is handled.
        val intentWrapper = FollowListActivity.intentWrapper(ListType.FOLLOWING, preferenceManager.fullName, preferenceManager.userId)
        return DeepLinkResult.NavItemAndIntentRedirect(tabName, intentWrapper)
    }

    companion object {
        fun newInstance(context: Context) = DeepLinkLeaderBoardHandler(
            RKPreferenceManager.getInstance(
                context
            )
        )
    }

}
