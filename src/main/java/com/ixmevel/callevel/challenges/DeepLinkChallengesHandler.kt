/*
 * Turns a challenges deep link into a target on the explore nav item. The id from the
 * "challengeid" parameter is looked up through ChallengesManager. A found challenge gives a
 * redirect that carries its intent wrapper. An unknown or absent id falls back to opening the
 * challenges sub-tab. The flag and link arguments are not read.
 */
package com.ixmevel.callevel.challenges

import android.content.Context
import com.ixmevel.callevel.database.managers.ChallengesManager
import com.ixmevel.callevel.database.managers.intentWrapperForChallenge
import com.ixmevel.callevel.explore.ExploreNavItem
import com.ixmevel.callevel.navigation.SubTabNav
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult

class DeepLinkChallengesHandler(private val challengeManager: ChallengesManager): DeepLinkHandler {
    override fun getResult(flag: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        val challengeId = params["challengeid"]

        val challenge = challengeManager.getChallengeForId(challengeId)

        val targetNavItem = ExploreNavItem.internalName
        return if (challenge != null) {
            val exploreIntentWrapper = challengeManager.intentWrapperForChallenge(challenge)
            DeepLinkResult.NavItemAndIntentRedirect(targetNavItem, exploreIntentWrapper)
        } else {
            // In the fallback, the sub-tab extra tells the explore screen which sub-tab to open.
            DeepLinkResult.NavItemRedirect(targetNavItem, mapOf("openSubTabExtraKey" to SubTabNav.ExploreTab.ChallengesSubTab().intentValue))
        }
    }

    companion object{
        /**
         * Gets the manager from the context. The constructor still lets a manager be passed in
         * directly.
         */
        fun newInstance(context: Context): DeepLinkChallengesHandler {
            val challengeManager = ChallengesManager.getInstance(context)
            return DeepLinkChallengesHandler(challengeManager)
        }
    }

}
