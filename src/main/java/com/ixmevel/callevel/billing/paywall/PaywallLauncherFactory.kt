package com.ixmevel.callevel.billing.paywall

/**
 * The older callers' way to get a [PaywallLauncher].
 */
object PaywallLauncherFactory {
    @JvmStatic
    fun newInstance(): PaywallLauncher = PaywallLauncher.newInstance()
}
