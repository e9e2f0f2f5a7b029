package com.ixmevel.callevel.coaching

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult

/**
 * The "training" link opens the training tab (as the older deepLink.handlers.DeepLinkTrainingHandler
 * did), whatever its parameters.
 */
class DeepLinkTrainingHandler : DeepLinkHandler {
    override fun getResult(isUserLoggedIn: Boolean, link: String, params: Map<String, String>): DeepLinkResult =
        DeepLinkResult.NavItemRedirect(TrainingNavItem.internalName)
}
