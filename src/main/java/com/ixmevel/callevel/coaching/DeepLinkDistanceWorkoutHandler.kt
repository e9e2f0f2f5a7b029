/*
 * Turns a distance-workout deep link into a redirect to EditWorkoutActivity, carrying the create
 * action string. The optional "targetDistance" parameter is parsed as an integer and stored under
 * the same key in the bundle. A missing, empty or unparsable value only leaves that key out of the
 * bundle, so the redirect happens in every case.
 */
package com.ixmevel.callevel.coaching

import com.ixmevel.callevel.training.EditWorkoutActivity
import android.os.Bundle
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.core.util.TextUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult

class DeepLinkDistanceWorkoutHandler : DeepLinkHandler {
    companion object {}

    private val tagLog = DeepLinkDistanceWorkoutHandler::class.java.simpleName

    override fun getResult(isExternal: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        val targetDistance = params["targetDistance"]
        val bundle = Bundle()
        if (targetDistance != null && !TextUtils.isEmpty(targetDistance)) {
            try {
                // For "5000" the bundle holds targetDistance=5000, while a value past
                // Int.MAX_VALUE such as "3000000000" throws NumberFormatException and is only
                // logged.
                bundle.putInt("targetDistance", Integer.parseInt(targetDistance))
            } catch (e: NumberFormatException) {
                LogUtil.e(tagLog, "Bad parameters received")
            }
        }
        val intentWrapper =
            NavIntentWrapper(
                EditWorkoutActivity::class.java,
                bundle,
                "com.ixmevel.callevel.coaching.EditWorkoutActivity.Action_CREATE"
            )
        return DeepLinkResult.IntentRedirect(intentWrapper)
    }
}
