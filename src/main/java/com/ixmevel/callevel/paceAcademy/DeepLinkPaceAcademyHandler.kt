/*
 * Turns a Pace Academy deep link into a redirect that first selects the Explore nav item on its
 * challenges sub-tab and then opens a Pace Academy screen. getResult reads the w and ref params. A
 * workout id leads to the workout details screen, and no id leads to the first screen. newInstance
 * takes the manager from PaceAcademyManager.getInstance.
 */
package com.ixmevel.callevel.paceAcademy

import android.content.Context

import com.ixmevel.callevel.core.intent.IntentWrapper
import com.ixmevel.callevel.explore.ExploreNavItem
import com.ixmevel.callevel.navigation.SubTabNav
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult
import com.ixmevel.callevel.paceAcademy.model.PaceAcademyWorkoutType

class DeepLinkPaceAcademyHandler(
    private val paceAcademyManager: PaceAcademyManager
) : DeepLinkHandler {

    companion object {
        fun newInstance(context: Context): DeepLinkPaceAcademyHandler {
            return DeepLinkPaceAcademyHandler(PaceAcademyManager.getInstance(context))
        }
    }

    override fun getResult(
        requiresNavigation: Boolean,
        link: String,
        params: Map<String, String>
    ): DeepLinkResult {
        // Parsing params
        val workoutUuid = params["w"]
        val refToSource: String? = params["ref"]

        val navItem = ExploreNavItem.internalName
        // The source tag is "deeplink", or "deeplink=x" when ref is x. A missing or empty ref
        // gives plain "deeplink".
        val fromDeepLinkRef =
            "deeplink" + if ((refToSource != null && refToSource.isNotEmpty())) "=$refToSource" else ""

        val destinationIntentWrapper: IntentWrapper =
            if (workoutUuid != null) {
                val workoutType = PaceAcademyWorkoutType.getType(workoutUuid)

                paceAcademyManager.intentWrapperWorkoutDetailsScreen(
                    workoutType,
                    fromDeepLinkRef,
                    link,
                    true
                )
            } else {
                // Default PA navigation if no workout provided.
                paceAcademyManager.intentWrapperNavigateToFirstScreen(
                    fromDeepLinkRef,
                    link
                )
            }

        // requiresNavigation is not read. The result is always a combined nav item and intent
        // redirect, with the sub-tab passed as an extra.
        return DeepLinkResult.NavItemAndIntentRedirect(
            navItem,
            destinationIntentWrapper,
            mapOf(
                "openSubTabExtraKey"
                        to SubTabNav.ExploreTab.ChallengesSubTab().intentValue,
            )
        )
    }
}
