/*
 * Exposes a readable and writable flag for bypassing the onboarding paywall.
 */
package com.ixmevel.callevel.onboarding.settings

interface BypassPaywallSettingWrapper {
    var bypassPaywall: Boolean
}
