/*
 * Turns a guided-workouts deep link into a navigation result. If the feature flag given at
 * construction is set, getResult redirects to the parent nav item named by GuidedWorkoutsFactory,
 * passing a "guided_workouts" flag plus the plan or coach name taken from the link parameters.
 * Otherwise it reports the link as not supported. newInstance reads the flag from
 * GuidedWorkoutsModule once, so the check stays fixed for the life of the handler.
 */
package com.ixmevel.callevel.guidedworkouts.navigation.deepLink

import android.content.Context
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsFactory
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult

class GuidedWorkoutsDeepLinkHandler(private val isGWSupported: Boolean) : DeepLinkHandler {
    override fun getResult(
        isUserLoggedIn: Boolean,
        link: String,
        params: Map<String, String>
    ): DeepLinkResult {
        if (isGWSupported) {
            val parentNavItemInternalName = GuidedWorkoutsFactory.getParentNavItemInternalName()
            val plan = params[PARAMS_PLAN]
            val coach = params[PARAMS_COACH]

            // Plan takes priority over coach: params {plan=x, coach=y} give only plan_name=x. With
            // neither key present, the redirect still happens with only the flag.
            return when {
                plan != null -> DeepLinkResult.NavItemRedirect(
                        parentNavItemInternalName,
                        mapOf("guided_workouts" to "true",
                            "plan_name" to plan)
                    )
                coach != null -> DeepLinkResult.NavItemRedirect(
                        parentNavItemInternalName,
                        mapOf("guided_workouts" to "true",
                            "coach_name" to coach)
                    )
                else -> DeepLinkResult.NavItemRedirect(
                              parentNavItemInternalName,
                              mapOf("guided_workouts" to "true"))
                }
        } else return DeepLinkResult.NotSupported("Feature not supported")
    }

    companion object {
        const val PARAMS_PLAN = "plan"
        const val PARAMS_COACH = "coach"

        @JvmStatic
        fun newInstance(context: Context): GuidedWorkoutsDeepLinkHandler =
            GuidedWorkoutsDeepLinkHandler(
                GuidedWorkoutsModule.isFeatureSupported(context)
            )
    }
}
