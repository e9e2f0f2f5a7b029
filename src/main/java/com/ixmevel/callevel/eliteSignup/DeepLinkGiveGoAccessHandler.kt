/*
 * Turns an incoming deep link into a redirect: it first sets the bypass-paywall flag, then returns
 * a result that pairs the start navigation item with the celebration screen's intent. The
 * companion builds the handler from a context-based settings wrapper.
 */
package com.ixmevel.callevel.eliteSignup

import android.content.Context
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult
import com.ixmevel.callevel.onboarding.settings.BypassPaywallSettingWrapper
import com.ixmevel.callevel.onboarding.settings.BypassPaywallSettingWrapperImpl
import com.ixmevel.callevel.startscreen.StartNavItem

class DeepLinkGiveGoAccessHandler(private val bypassPaywallSettings: BypassPaywallSettingWrapper): DeepLinkHandler{
    companion object {
        fun newInstance(context: Context) = DeepLinkGiveGoAccessHandler(
            bypassPaywallSettings = BypassPaywallSettingWrapperImpl.newInstance(context)
        )
    }
    override fun getResult(isLoggedIn: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        // The flag is set on every call, whatever the login state, link or params, since none of
        // them are read.
        bypassPaywallSettings.bypassPaywall = true
        return DeepLinkResult.NavItemAndIntentRedirect(
            StartNavItem.internalName,
            GoAccessCelebrationActivity.intentWrapper()
        )
    }
}
