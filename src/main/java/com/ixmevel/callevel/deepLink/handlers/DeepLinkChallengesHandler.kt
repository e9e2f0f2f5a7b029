/*
 * Routes a challenge link to the challenges drawer item. It also opens the challenge's own screen
 * when ChallengesManager finds a challenge for the link's challenge id.
 */
package com.ixmevel.callevel.deepLink.handlers

import android.content.Context

import com.ixmevel.callevel.database.managers.ChallengesManager
import com.ixmevel.callevel.database.managers.intentWrapperForChallenge
import com.ixmevel.callevel.deepLink.DeepLinkHandler
import com.ixmevel.callevel.deepLink.DeepLinkOption
import com.ixmevel.callevel.deepLink.DeepLinkResult
import com.ixmevel.callevel.navigation.NavDrawerItemProvider.NavDrawerItem

class DeepLinkChallengesHandler(private val challengeManager: ChallengesManager): DeepLinkHandler {

    override fun getResult(supported: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        val challengeId = params[DeepLinkOption.CHALLENGE_ID.toString()]
        // The id is null when the parameter is absent, and it is passed to getChallengeForId
        // unchanged.
        val challenge = challengeManager.getChallengeForId(challengeId)

        val navItem = NavDrawerItem.CHALLENGE_NAV_ITEM.name

        return challenge?.let {
            val intWrapper = challengeManager.intentWrapperForChallenge(it)
            DeepLinkResult.NavItemAndIntentRedirect(navItem, intWrapper)
        } ?: DeepLinkResult.NavItemRedirect(navItem)
    }

    companion object {
        fun newInstance(context: Context): DeepLinkChallengesHandler {
            val challengeManager = ChallengesManager.getInstance(context)
            return DeepLinkChallengesHandler(challengeManager)
        }
    }
}
