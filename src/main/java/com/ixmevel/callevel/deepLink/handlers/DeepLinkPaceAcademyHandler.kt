/*
 * Routes a pace academy deep link to the challenge tab together with a screen built by
 * PaceAcademyManager. With an encoded workout parameter it targets that workout's details screen;
 * otherwise it targets the first pace academy screen. Both carry a referral string and the raw
 * link.
 */
package com.ixmevel.callevel.deepLink.handlers

import android.content.Context
import com.ixmevel.callevel.deepLink.DeepLinkHandler
import com.ixmevel.callevel.deepLink.DeepLinkOption
import com.ixmevel.callevel.deepLink.DeepLinkResult
import com.ixmevel.callevel.navigation.NavDrawerItemProvider
import com.ixmevel.callevel.paceAcademy.PaceAcademyManager
import com.ixmevel.callevel.paceAcademy.model.PaceAcademyWorkoutType

class DeepLinkPaceAcademyHandler(private val paceAcademyManager: PaceAcademyManager) :
    DeepLinkHandler {
    override fun getResult(fromMenu: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        val workoutType = params[DeepLinkOption.ENCODED_WORKOUT.toString()]
        val ref = params[DeepLinkOption.REF.toString()]

        val tabName: String = NavDrawerItemProvider.NavDrawerItem.CHALLENGE_NAV_ITEM.name
        // A missing or empty ref gives "deeplink", while ref "promo" gives "deeplink=promo".
        val refString = if (ref.isNullOrEmpty())
            "deeplink" else "deeplink${'='}$ref"

        // An empty workout parameter still takes this branch, since only null is checked.
        val intentWrapper = if (workoutType != null) {
            val type = PaceAcademyWorkoutType.getType(workoutType)
            paceAcademyManager.intentWrapperWorkoutDetailsScreen(
                type,
                refString,
                link,
                true
            )
        } else {

            paceAcademyManager.intentWrapperNavigateToFirstScreen(refString, link)

        }
        return DeepLinkResult.NavItemAndIntentRedirect(tabName, intentWrapper)

    }

    companion object {
        fun newInstance(context: Context) = DeepLinkPaceAcademyHandler(PaceAcademyManager.getInstance(context))
    }
}
