/*
 * Turns a link with a running group UUID into a redirect to the community drawer item plus
 * RunningGroupsGroupActivity for that group. The redirect carries a "fragment_type" extra naming
 * the community fragment. A missing or empty UUID keeps the NotSupported result, and the UUID is
 * passed on as text without being parsed or checked.
 */
package com.ixmevel.callevel.deepLink.handlers

import android.os.Bundle

import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.deepLink.DeepLinkHandler
import com.ixmevel.callevel.deepLink.DeepLinkOption
import com.ixmevel.callevel.deepLink.DeepLinkResult
import com.ixmevel.callevel.navigation.NavDrawerItemProvider.NavDrawerItem
import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsGroupActivity

class DeepLinkDisplayRunningGroupHandler: DeepLinkHandler {
    override fun getResult(supported: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        var result: DeepLinkResult = DeepLinkResult.NotSupported("Link with no valid groupId")

        val navItem = NavDrawerItem.COMMUNITY_NAV_ITEM.name

        params[DeepLinkOption.RUNNING_GROUPUUID.toString()]?.let { groupUuid ->
            if (groupUuid.isNotEmpty()) {
                val args = Bundle()
                args.putString("rg_group_uuid", groupUuid)
                val intentWrapper = NavIntentWrapper(RunningGroupsGroupActivity::class.java, args)
                // These nav extras travel in the result alongside the intent, separately from the
                // activity's Bundle.
                val navExtras = mapOf("fragment_type" to "community_fragment")
                result = DeepLinkResult.NavItemAndIntentRedirect(navItem, intentWrapper, navExtras)
            }
        }

        return result
    }

    companion object {
        fun newInstance(): DeepLinkDisplayRunningGroupHandler {
            return DeepLinkDisplayRunningGroupHandler()
        }
    }
}
