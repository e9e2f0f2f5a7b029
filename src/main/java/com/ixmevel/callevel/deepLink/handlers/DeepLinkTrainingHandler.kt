/*
 * Answers every training deep link the same way, ignoring login state, the link text and its
 * parameters.
 */
package com.ixmevel.callevel.deepLink.handlers

import com.ixmevel.callevel.deepLink.DeepLinkHandler
import com.ixmevel.callevel.deepLink.DeepLinkResult
import com.ixmevel.callevel.navigation.NavDrawerItemProvider

/**
 * The training link opens the training tab.
 */
class DeepLinkTrainingHandler : DeepLinkHandler {
    /**
     * The target is the enum constant's name string, not the constant itself.
     */
    override fun getResult(isUserLoggedIn: Boolean, link: String, deepLinkMap: Map<String, String>): DeepLinkResult =
        DeepLinkResult.NavItemRedirect(NavDrawerItemProvider.NavDrawerItem.TRAINING_NAV_ITEM.name)
}
