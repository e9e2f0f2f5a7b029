/*
 * Defines the notifications entry in the app's navigation as a singleton NavItem. Its initialize
 * and click callbacks do nothing, so opening the screen depends entirely on the activity host's
 * intent factory.
 */
package com.ixmevel.callevel.notification.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ixmevel.callevel.navigation.NavItem
import com.ixmevel.callevel.navigation.NavItemHost
import com.ixmevel.callevel.navigation.NavItemToolbarAppearanceAttributes
import com.ixmevel.callevel.notification.NotificationActivity
import com.ixmevel.callevel.pro.R

object NotificationsNavItem : NavItem {
    override val internalName: String = "notifications"
    override val resourceId: Int = R.id.notifications
    override val titleTextResource: Int = R.string.notification_title
    /**
     * Zero stands in for a string resource id, so this item supplies no subtitle resource.
     */
    override val subTitleTextResource: Int = 0
    override val iconDrawable: Int = R.drawable.ic_notifications_none

    override fun initialize(context: Context) {
    }

    override fun onItemClicked() {

    }

    override val needsDrawableUpdate: Boolean = false

    /**
     * createActivityIntent ignores the extras bundle and builds a plain Intent for
     * NotificationActivity on every call.
     */
    override val host: NavItemHost = object : NavItemHost.ActivityHost {
        override val requestCode: Int = 9002
        override fun createActivityIntent(currentActivity: Activity, extras: Bundle?): Intent {
            return Intent(currentActivity, NotificationActivity::class.java)
        }
    }

    /**
     * Returns the NavItem default unchanged, since the getter only forwards to the inherited
     * implementation.
     */
    override val toolbarAttributes: NavItemToolbarAppearanceAttributes?
        get() = super.toolbarAttributes
}
