/*
 * Turns a running-group deep link's query parameters into a redirect that opens the community nav
 * item on its groups sub tab and starts the group screen. getResult checks the parameters in a
 * fixed order: an event link first, then a challenge link, then a bare group link. Each of these
 * needs a non-empty groupuuid. The first branch that matches builds the group screen's intent with
 * a navigation target and wraps it with the same nav item and sub tab extra. When none match, the
 * NotSupported result set at the start is returned unchanged.
 */
package com.ixmevel.callevel.runningGroups.ui.navigation.deepLink

import com.ixmevel.callevel.friends.tab.CommunityNavItem
import com.ixmevel.callevel.navigation.SubTabNav
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult
import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsGroupActivity

class DeepLinkDisplayRunningGroupHandler : DeepLinkHandler {
    override fun getResult(flag: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        // Default result, kept when no branch below applies, such as when groupuuid is missing or
        // empty.
        var result: DeepLinkResult = DeepLinkResult.NotSupported("Link with no valid groupId")

        val item = CommunityNavItem
        // Map keys are matched exactly as written, so a link carrying "groupUuid" instead of
        // "groupuuid" finds nothing here.
        val groupUuidParam: String? = params["groupuuid"]
        val eventUuidParam = params["eventuuid"]
        val challengeIdParam = params["challengeId"]
        val subViewParam = params["subview"]
        // Event wins over challenge: with groupuuid=g1, eventuuid=e1 and challengeId=c1 the link
        // opens event e1, and challengeId is ignored.
        if (!eventUuidParam.isNullOrEmpty() && !groupUuidParam.isNullOrEmpty()) {
            val deeplinkData = RunningGroupsGroupActivity.DeeplinkNavigation.Event(eventUuidParam)
            val intent = RunningGroupsGroupActivity.intentWrapper(
                    groupUuid = groupUuidParam,
                    navigation = deeplinkData
            )
            result = DeepLinkResult.NavItemAndIntentRedirect(
                    navItem = item.internalName,
                    intentWrapper = intent,
                    extras = mapOf("openSubTabExtraKey" to SubTabNav.CommunityTab.GroupsSubTab().intentValue)
            )
        } else if (!challengeIdParam.isNullOrEmpty() && !groupUuidParam.isNullOrEmpty()) {
            // Only subview "leaderboard" passes the challenge id on; any other or absent subview
            // opens the group with no target, so the challenge id goes unused.
            val challengeDeeplinkView = when (subViewParam) {
                "leaderboard" -> {
                    RunningGroupsGroupActivity.DeeplinkNavigation.Leaderboard(challengeIdParam)
                }
                else -> {
                    RunningGroupsGroupActivity.DeeplinkNavigation.None
                }
            }
            val intent = RunningGroupsGroupActivity.intentWrapper(
                    groupUuid = groupUuidParam,
                    navigation = challengeDeeplinkView
            )
            result = DeepLinkResult.NavItemAndIntentRedirect(
                    navItem = item.internalName,
                    intentWrapper = intent,
                    extras = mapOf("openSubTabExtraKey" to SubTabNav.CommunityTab.GroupsSubTab().intentValue)
            )
        } else if (!groupUuidParam.isNullOrEmpty()) {
            val groupDeeplinkView = when (subViewParam) {
                "announcements" -> {
                    RunningGroupsGroupActivity.DeeplinkNavigation.Announcements
                }
                else -> {
                    RunningGroupsGroupActivity.DeeplinkNavigation.None
                }
            }
            val intent = RunningGroupsGroupActivity.intentWrapper(
                    groupUuid = groupUuidParam,
                    navigation = groupDeeplinkView
            )
            result = DeepLinkResult.NavItemAndIntentRedirect(
                    navItem = item.internalName,
                    intentWrapper = intent,
                    extras = mapOf("openSubTabExtraKey" to SubTabNav.CommunityTab.GroupsSubTab().intentValue)
            )
        }
        return result
    }

    companion object {
        fun newInstance(): DeepLinkDisplayRunningGroupHandler = DeepLinkDisplayRunningGroupHandler()
    }
}
