/*
 * Turns a distance-workout deep link into a redirect to EditWorkoutActivity with its create
 * action, passing targetDistance as an int extra when it parses. The login flag and link text are
 * never read, and a missing, empty or non-numeric value still redirects, just with an empty
 * bundle.
 */
package com.ixmevel.callevel.training

import android.os.Bundle
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.core.util.TextUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult

class DeepLinkDistanceWorkoutHandler: DeepLinkHandler {
    private val tagLog = DeepLinkDistanceWorkoutHandler::class.java.simpleName
    companion object {
        private const val PARAMS_TARGET_DISTANCE = "targetDistance"
    }

    override fun getResult(
        isUserLoggedIn: Boolean,
        link: String,
        params: Map<String, String?>,
    ): DeepLinkResult {
        val targetDistance = params[PARAMS_TARGET_DISTANCE]

        // values to pass to EditWorkoutActivity
        val bundle = Bundle()
        if (targetDistance != null) {
            if (!TextUtils.isEmpty(targetDistance)) {
                try {
                    // toInt accepts only a plain decimal within Int range: "5000" gives 5000,
                    // while "5.5" or "5k" throws and is logged.
                    val distance = targetDistance.toInt()
                    bundle.putInt("targetDistance", distance)
                } catch (e: NumberFormatException) {
                    LogUtil.e(tagLog, "Bad parameters received")
                }
            }
        }
        val intent = NavIntentWrapper(
            EditWorkoutActivity::class.java,
            bundle,
            "com.ixmevel.callevel.coaching.EditWorkoutActivity.Action_CREATE"
        )
        return DeepLinkResult.IntentRedirect(intent)
    }
}
