/*
 * Handles the virtual race registration deep link by handing all link parameters to a registration
 * processor and then sending the user to the races navigation item. Parsing runs before the
 * redirect result is built.
 */
package com.ixmevel.callevel.deepLink.handlers

import android.content.Context
import com.ixmevel.callevel.deepLink.DeepLinkHandler
import com.ixmevel.callevel.deepLink.DeepLinkResult
import com.ixmevel.callevel.navigation.NavDrawerItemProvider
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import com.ixmevel.callevel.virtualraces.registration.VirtualRaceRegistrationProcessor

class DeepLinkVirtualRaceRegistrationHandler(
    private val vrRegistrationProcessor: VirtualRaceRegistrationProcessor
) : DeepLinkHandler {
    override fun getResult(
        isQueryPrefixed: Boolean,
        link: String,
        params: Map<String, String>
    ): DeepLinkResult {
        // The same redirect is returned whatever the parse finds, so a malformed registration
        // still lands on the races item.
        vrRegistrationProcessor.parseRegistration(params)
        return DeepLinkResult.NavItemRedirect(NavDrawerItemProvider.NavDrawerItem.RACES_NAV_ITEM.name)
    }

    companion object {
        fun newInstance(context: Context): DeepLinkVirtualRaceRegistrationHandler {
            return DeepLinkVirtualRaceRegistrationHandler(
                VirtualRaceFactory.registrationProcessor(context)
            )
        }
    }
}
