/*
 * Registers the paywall as a navigation item that opens its own activity instead of acting on
 * click. When the host starts it, createActivityIntent asks a new launcher factory for the generic
 * alternative paywall intent, tagged with the navigation drawer purchase channel.
 */
package com.ixmevel.callevel.billing.paywall.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixmevel.callevel.billing.paywall.PaywallLauncherFactory
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.navigation.NavItem
import com.ixmevel.callevel.navigation.NavItemHost

object PaywallNavItem : NavItem {
    override val subTitleTextResource: Int = 0
    override val internalName: String = "paywall"
    override val needsDrawableUpdate: Boolean = false

    override val resourceId: Int = com.ixmevel.callevel.billing.R.id.paywall
    override val titleTextResource: Int = com.ixmevel.callevel.billing.R.string.rkGoSignup_title
    override val iconDrawable: Int = com.ixmevel.callevel.billing.R.drawable.ic_rkgobadge

    override val host: NavItemHost = object : NavItemHost.ActivityHost {
        // A null request code is given for the paywall activity.
        override val requestCode: Int? = null

        override fun createActivityIntent(currentActivity: Activity, bundle: Bundle?): Intent {
            // The bundle argument is ignored, and the fixed "default" string is passed as the last
            // argument.
            return PaywallLauncherFactory.newInstance()
                .intentForGenericAlternativePaywall(
                    currentActivity,
                    PurchaseChannel.NAVIGATION_DRAWER,
                    "default"
                )
        }
    }

    /**
     * Both hooks are empty, so all behavior comes through the host intent.
     */
    override fun initialize(context: Context) {
        // No op
    }

    override fun onItemClicked() {
        // No op
    }
}
