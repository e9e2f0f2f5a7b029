package com.ixmevel.callevel.navigation.deepLink

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.navigation.NavMenuItemSelector

/**
 * Function to launch components for a given [DeepLinkResult].
 */
object DeepLinkNavigationHandler {

    private const val TAG = "DeepLinkNavigationHandler"

    /**
     * Handle different actions from DeepLinkResult.
     */
    fun handleDeepLinkResult(
        activity: Activity,
        deepLinkResult: DeepLinkResult,
        navMenuItemSelector: NavMenuItemSelector
    ) {
        // Each result type maps to one action. A result of any other type matches no branch and
        // does nothing.
        if (deepLinkResult is DeepLinkResult.NavItemAndIntentRedirect) {
            redirectNavItemAndIntent(activity, deepLinkResult, navMenuItemSelector)
        } else if (deepLinkResult is DeepLinkResult.NavItemRedirect) {
            redirectNavItem(deepLinkResult.navItemName, deepLinkResult.navItemLoadExtras, navMenuItemSelector)
        } else if (deepLinkResult is DeepLinkResult.IntentRedirect) {
            redirectIntent(activity, deepLinkResult.intentWrapper.buildIntent(activity))
        } else if (deepLinkResult is DeepLinkResult.NavigationNotRequired) {
            LogUtil.d(TAG, "Navigation not required")
        } else if (deepLinkResult is DeepLinkResult.NotSupported) {
            LogUtil.d(TAG, deepLinkResult.message)
        }
    }

    /**
     * Navigate to the given nav-item with optional extra parameters.
     *
     * @param navItem String with the internal name of the navigation item to indicate where to redirect.
     * @param navigationExtras Optional extra parameters, passed on wrapped into a [Bundle]
     */
    private fun redirectNavItem(
        navItem: String,
        navigationExtras: Map<String, String>?,
        navMenuItemSelector: NavMenuItemSelector
    ) {
        // A null extras map still gives an empty Bundle, so selectNavItemInList always gets a
        // non-null bundle.
        val extras = Bundle().apply {
            navigationExtras?.forEach { entry -> putString(entry.key, entry.value) }
        }

        val navItemInList = navMenuItemSelector.getNavItemByInternalName(navItem)
        navMenuItemSelector.selectNavItemInList(navItemInList, extras)
    }

    /**
     * Start the given intent.
     *
     * @param intent [Intent] built from the redirect's [IntentWrapper]
     */
    private fun redirectIntent(activity: Activity, intent: Intent) {
        // No launch options are passed with the intent.
        ContextCompat.startActivity(activity, intent, null)
    }

    /**
     * Navigate to the nav-item and then start the intent of a combined nav-item & intent redirect.
     *
     * @param navIntentRedirect [DeepLinkResult.NavItemAndIntentRedirect] holding the nav-item and the [IntentWrapper]
     */
    private fun redirectNavItemAndIntent(
        activity: Activity,
        navIntentRedirect: DeepLinkResult.NavItemAndIntentRedirect,
        navMenuItemSelector: NavMenuItemSelector
    ) {
        // The nav item is selected before the intent's activity is started. Both steps always run,
        // in this order.
        redirectNavItem(
            navIntentRedirect.navItem,
            navIntentRedirect.extras,
            navMenuItemSelector
        )
        redirectIntent(
            activity,
            navIntentRedirect.intentWrapper.buildIntent(activity)
        )
    }
}
