/*
 * Turns a guided workouts deep link into a redirect to the guided workouts tab. If the nav helper
 * reports the feature unavailable, it returns a not-supported result instead. An optional plan
 * parameter is passed on under the "plan_name" key.
 */
package com.ixmevel.callevel.deepLink.handlers

import android.content.Context
import com.ixmevel.callevel.deepLink.DeepLinkHandler
import com.ixmevel.callevel.deepLink.DeepLinkOption
import com.ixmevel.callevel.deepLink.DeepLinkResult
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsNavHelper
import com.ixmevel.callevel.navigation.NavDrawerItemProvider

class DeepLinkGuidedWorkoutsHandler(private val navHelper: GuidedWorkoutsNavHelper) : DeepLinkHandler {

    companion object {
        fun newInstance(appContext: Context) =
                DeepLinkGuidedWorkoutsHandler(GuidedWorkoutsModule.getNavHelper(appContext))
    }

    override fun getResult(fromMenu: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        // Starts as NotSupported so that an unsupported feature falls through to the final return
        // unchanged.
        var deepLinkResult: DeepLinkResult = DeepLinkResult.NotSupported("Feature not supported")
        if (navHelper.isFeatureSupported()) {
            val tabName: String = NavDrawerItemProvider.NavDrawerItem.GUIDED_WORKOUTS_NAV_ITEM.name
            val planName = params[DeepLinkOption.PLAN.toString()]

            // Without a plan parameter the redirect carries no extra params; an empty plan value
            // still counts as present, since only null is checked.
            deepLinkResult = if (planName != null) {
                DeepLinkResult.NavItemRedirect(tabName, mapOf("plan_name" to planName))
            } else {
                DeepLinkResult.NavItemRedirect(tabName)
            }
        }
        return deepLinkResult
    }
}
