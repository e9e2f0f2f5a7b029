package com.ixmevel.callevel.virtualraces.registration

import android.content.Context

import com.ixmevel.callevel.explore.ExploreNavItem
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory

/**
 * Deep link handler for virtual race registration. Shunts responsibility to [VirtualRaceRegistrationProcessor] and redirects to the explore tab.
 *
 * @param vrRegistrationProcessor the [VirtualRaceRegistrationProcessor] to be used
 */
class DeepLinkVirtualRaceRegistrationHandler(private val vrRegistrationProcessor: VirtualRaceRegistrationProcessor):
    DeepLinkHandler {

    /**
     * Only params are used. isChromeCustomTabFlow and link do not affect the result.
     */
    override fun getResult(
        isChromeCustomTabFlow: Boolean,
        link: String,
        params: Map<String, String>
    ): DeepLinkResult {
        // The registration is handed off before the redirect is returned. The result is always the
        // explore tab, whatever the params hold.
        vrRegistrationProcessor.parseRegistration(params)
        return DeepLinkResult.NavItemRedirect(ExploreNavItem.internalName)
    }

    companion object {
        fun newInstance(context: Context): DeepLinkVirtualRaceRegistrationHandler {
            return DeepLinkVirtualRaceRegistrationHandler(VirtualRaceFactory.registrationProcessor(context))
        }
    }
}
