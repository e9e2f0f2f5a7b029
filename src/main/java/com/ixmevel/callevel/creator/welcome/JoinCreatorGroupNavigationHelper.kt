/*
 * Carries a creator through an intent so that the join-creator-group welcome can be opened later.
 * addCreatorInfoToIntent stores the creator's internal name and origin as extras.
 * shouldPerformCreatorNavigation checks for the name. performCreatorNavigation then selects the
 * community groups sub-tab, starts the welcome activity and strips the extras.
 */
package com.ixmevel.callevel.creator.welcome

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ixmevel.callevel.friends.tab.CommunityNavItem
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.navigation.NavMenuItemSelector
import com.ixmevel.callevel.navigation.SubTabNav
import com.ixmevel.callevel.respositories.creators.Creator

object JoinCreatorGroupNavigationHelper {
    private const val CREATOR_INFO_INTERNAL_NAME = "creator"
    private const val CREATOR_INFO_ORIGIN = "origin"
    private const val INTENT_EXTRA_OPEN_SUB_TAB = "openSubTabExtraKey"

    private val tag = this::class.java.simpleName

    private fun navigateToGroupsSubTab(navMenuItemSelector: NavMenuItemSelector) {
        val bundle = Bundle()
        bundle.putString(
            INTENT_EXTRA_OPEN_SUB_TAB,
            SubTabNav.CommunityTab.GroupsSubTab().intentValue
        )
        navMenuItemSelector.selectNavItemInList(CommunityNavItem, bundle)
    }

    /**
     * When the name extra is missing, nothing is launched and an error is logged; a missing origin
     * falls back to ORGANIC.
     */
    private fun launchCreatorGroupWelcome(context: Context, intent: Intent) {
        val creatorInternalName = intent.getStringExtra(CREATOR_INFO_INTERNAL_NAME)
        creatorInternalName?.let {
            // addCreatorInfoToIntent writes the origin extra as an enum name, so valueOf maps it
            // back to the same constant.
            val origin = JoinCreatorGroupOrigin.valueOf(
                intent.getStringExtra(CREATOR_INFO_ORIGIN) ?: JoinCreatorGroupOrigin.ORGANIC.name
            )
            context.startActivity(
                JoinCreatorGroupActivity.callingIntent(
                    context,
                    it,
                    origin
                )
            )
        } ?: LogUtil.e(tag, "Can't navigate to creator welcome. No internal name in intent")
    }

    private fun removeNavigationExtrasFromIntent(intent: Intent) {
        intent.removeExtra(CREATOR_INFO_INTERNAL_NAME)
        intent.removeExtra(CREATOR_INFO_ORIGIN)
    }

    /**
     * The extras must stay until the launch step has read them; after removal,
     * shouldPerformCreatorNavigation reports false for the same intent.
     */
    @JvmStatic
    fun performCreatorNavigation(navMenuItemSelector: NavMenuItemSelector, context: Context, intent: Intent) {
        navigateToGroupsSubTab(navMenuItemSelector)
        launchCreatorGroupWelcome(context, intent)
        // Prevent from reopening group welcome page when intent is recycled
        removeNavigationExtrasFromIntent(intent)
    }

    /**
     * Only the name extra is checked, which is the one extra launchCreatorGroupWelcome needs in
     * order to launch.
     */
    @JvmStatic
    fun shouldPerformCreatorNavigation(intent: Intent): Boolean = intent.hasExtra(CREATOR_INFO_INTERNAL_NAME)

    fun addCreatorInfoToIntent(intent: Intent, creator: Creator, isDeepLink: Boolean) {
        intent.putExtra(CREATOR_INFO_INTERNAL_NAME, creator.internalName)

        // For example, isDeepLink=true stores "DEEP_LINK"; any other call stores "ORGANIC".
        val origin = if (isDeepLink) {
            JoinCreatorGroupOrigin.DEEP_LINK
        } else {
            JoinCreatorGroupOrigin.ORGANIC
        }
        intent.putExtra(CREATOR_INFO_ORIGIN, origin.name)
    }
}
