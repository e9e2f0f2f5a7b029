/*
 * Answers the leaderboard deep link by sending the user to the community nav item together with an
 * intent for a follow list. The user's name and id come from the preference manager on every call,
 * so they reflect the current stored values.
 */
package com.ixmevel.callevel.profile.followlist

import android.content.Context
import com.ixmevel.callevel.core.intent.IntentWrapper
import com.ixmevel.callevel.friends.tab.CommunityNavItem
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.profile.followlist.viewmodel.ListType

class DeepLinkLeaderBoardHandler(private val preferenceManager: RKPreferenceManager) : DeepLinkHandler {
    companion object {
        fun newInstance(context: Context) = DeepLinkLeaderBoardHandler(RKPreferenceManager.getInstance(context))
    }

    override fun getResult(isBackButtonPressed: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        // link, params and isBackButtonPressed are ignored, so every link handled here opens the
        // same FOLLOWING list for the stored user.
        val intent: IntentWrapper = FollowListActivity.intentWrapper(ListType.FOLLOWING, preferenceManager.fullName, preferenceManager.userId)
        return DeepLinkResult.NavItemAndIntentRedirect(CommunityNavItem.internalName, intent)
    }
}
