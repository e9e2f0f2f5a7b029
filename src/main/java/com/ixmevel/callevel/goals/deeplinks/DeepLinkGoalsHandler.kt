/*
 * Resolves a goals deep link into a redirect to the meNavItem tab plus the goals container
 * activity intent.
 */
package com.ixmevel.callevel.goals.deeplinks

import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.detailed.wrapper.GoalsContainerActivity
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult

class DeepLinkGoalsHandler : DeepLinkHandler {
    /**
     * Login state, link and params are ignored, so every call yields the same redirect.
     */
    override fun getResult(isUserLoggedIn: Boolean, link: String, params: Map<String, String>): DeepLinkResult = DeepLinkResult.NavItemAndIntentRedirect(
        GoalsModule.goalsModuleDependenciesProvider.meNavItem.internalName,
        GoalsContainerActivity.intentWrapper()
    )
}
