/*
 * Turns a link whose params carry a creator name into a redirect to the community groups sub-tab
 * plus the join-creator-group screen. Before building that redirect, it sets the paywall and
 * onboarding-questionnaire bypass flags and records the requested creator in the provider. These
 * side effects therefore happen only when the name is present. Without the name, it returns
 * NavigationNotRequired and changes nothing.
 */
package com.ixmevel.callevel.creator.welcome

import com.ixmevel.callevel.billing.go.BypassPaywallSettings
import com.ixmevel.callevel.friends.tab.CommunityNavItem
import com.ixmevel.callevel.navigation.SubTabNav
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult
import com.ixmevel.callevel.onboarding.questionnaire.deeplink.BypassOnboardingQuestionnaireSettings
import com.ixmevel.callevel.respositories.creators.CreatorsProvider

class DeepLinkJoinCreatorGroupHandler(
    private val bypassOnboardingQuestionnaireSettings: BypassOnboardingQuestionnaireSettings,
    private val bypassPaywallSettings: BypassPaywallSettings,
    private val creatorsProvider: CreatorsProvider
) : DeepLinkHandler {

    companion object {
        private const val CREATOR_NAME_KEY = "creator_name"
        private const val INTENT_EXTRA_OPEN_SUB_TAB = "openSubTabExtraKey"
    }

    override fun getResult(isDeepLink: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        // Any non-null creator_name value takes this branch; a missing key falls through to
        // NavigationNotRequired.
        return params[CREATOR_NAME_KEY]?.let { creatorName ->
            bypassPaywallSettings.bypassPaywall = true
            bypassOnboardingQuestionnaireSettings.bypassQuestionnaire = true
            creatorsProvider.setRequestedCreator(creatorName)
            // The redirect pairs the community nav item with the join-screen intent for this
            // creator. It adds an open-sub-tab extra naming the groups sub-tab, under the same key
            // and value JoinCreatorGroupNavigationHelper uses.
            DeepLinkResult
                .NavItemAndIntentRedirect(
                    CommunityNavItem.internalName,
                    JoinCreatorGroupActivity.deepLinkIntentWrapper(creatorName),
                    mapOf(INTENT_EXTRA_OPEN_SUB_TAB to SubTabNav.CommunityTab.GroupsSubTab().intentValue)
                )
        } ?: DeepLinkResult.NavigationNotRequired
    }
}
