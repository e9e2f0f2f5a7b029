/*
 * Grants paywall bypass as a side effect of handling the link. It then redirects to the start
 * drawer item together with the intent from GoAccessCelebrationActivity.
 */
package com.ixmevel.callevel.deepLink.handlers

import android.content.Context

import com.ixmevel.callevel.deepLink.DeepLinkHandler
import com.ixmevel.callevel.deepLink.DeepLinkResult
import com.ixmevel.callevel.eliteSignup.GoAccessCelebrationActivity
import com.ixmevel.callevel.navigation.NavDrawerItemProvider
import com.ixmevel.callevel.onboarding.settings.BypassPaywallSettingWrapper
import com.ixmevel.callevel.onboarding.settings.BypassPaywallSettingWrapperImpl

class DeepLinkGiveGoAccessHandler(private val bypassPaywallSettings: BypassPaywallSettingWrapper) : DeepLinkHandler {

    override fun getResult(
        supported: Boolean,
        link: String,
        params: Map<String, String>
    ): DeepLinkResult {

        // The setting is written on every call, before the result is built and regardless of the
        // supported flag or any parameter, so handling this link always turns the bypass on.
        bypassPaywallSettings.bypassPaywall = true

        val navItem = NavDrawerItemProvider.NavDrawerItem.START_NAV_ITEM.name
        val intentWrapper = GoAccessCelebrationActivity.intentWrapper()

        return DeepLinkResult.NavItemAndIntentRedirect(navItem, intentWrapper)
    }

    companion object {
        fun newInstance(context: Context) : DeepLinkGiveGoAccessHandler {
            return DeepLinkGiveGoAccessHandler(BypassPaywallSettingWrapperImpl.newInstance(context))
        }
    }
}
