/*
 * Carries a pending creator-group navigation inside an Intent and replays it later.
 * addCreatorInfoToIntent writes the creator's internal name and an origin name as extras, and
 * shouldPerformCreatorNavigation only tests for the creator extra. performCreatorNavigation
 * selects the community nav item with the groups sub-tab, starts the welcome activity, then strips
 * both extras, so a second check on the same Intent returns false.
 */
package com.ixmevel.callevel.training.creator.welcome

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.navigation.NavMenuItemSelector
import com.ixmevel.callevel.navigation.SubTabNav
import com.ixmevel.callevel.respositories.creators.Creator
import com.ixmevel.callevel.training.TrainingModule

object JoinCreatorGroupNavigationHelper {
    private val tag = JoinCreatorGroupNavigationHelper::class.java.simpleName
    private const val INTENT_CREATOR_EXTRA = "creator"
    private const val INTENT_ORIGIN = "origin"

    fun addCreatorInfoToIntent(intent: Intent, creator: Creator, fromDeepLink: Boolean) {
        intent.apply {
            putExtra(INTENT_CREATOR_EXTRA, creator.internalName)
            // The origin is stored as the enum name so launchCreatorGroupWelcome can restore it
            // with valueOf; for example, fromDeepLink = true stores "DEEP_LINK".
            putExtra(INTENT_ORIGIN, if (fromDeepLink) JoinCreatorGroupOrigin.DEEP_LINK.name else JoinCreatorGroupOrigin.ORGANIC.name)
        }
    }

    @JvmStatic
    fun shouldPerformCreatorNavigation(intent: Intent): Boolean {
        return intent.hasExtra(INTENT_CREATOR_EXTRA)
    }

    @JvmStatic
    fun performCreatorNavigation(navMenuItemSelector: NavMenuItemSelector, context: Context, intent: Intent) {
        navigateToGroupsSubTab(navMenuItemSelector)
        launchCreatorGroupWelcome(context, intent)
        // Must run after the launch, which still reads these extras.
        removeNavigationExtrasFromIntent(intent)
    }

    private fun removeNavigationExtrasFromIntent(intent: Intent) {
        intent.removeExtra(INTENT_CREATOR_EXTRA)
        intent.removeExtra(INTENT_ORIGIN)
    }

    private fun launchCreatorGroupWelcome(context: Context, intent: Intent) {
        val creatorInternalName = intent.getStringExtra(INTENT_CREATOR_EXTRA)
        // When the name is absent, nothing starts, but the sub-tab selection has already happened
        // and the extras are still removed afterwards.
        if (creatorInternalName == null) {
            LogUtil.e(tag, "Can't navigate to creator welcome. No internal name in intent")
            return
        }

        // A missing origin extra falls back to ORGANIC, while a string matching no constant makes
        // valueOf throw IllegalArgumentException.
        val origin = intent.getStringExtra(INTENT_ORIGIN)?.let {
            JoinCreatorGroupOrigin.valueOf(it)
        } ?: JoinCreatorGroupOrigin.ORGANIC
        context.startActivity(JoinCreatorGroupActivity.callingIntent(context, creatorInternalName, origin))
    }

    private fun navigateToGroupsSubTab(navMenuItemSelector: NavMenuItemSelector) {
        val extras = Bundle().apply {
            putString("openSubTabExtraKey", SubTabNav.CommunityTab.GroupsSubTab().intentValue)
        }
        navMenuItemSelector.selectNavItemInList(TrainingModule.launchIntentsProvider.communityNavItem, extras)
    }
}
