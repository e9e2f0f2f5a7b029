/*
 * Turns a time-workout deep link into a redirect to EditWorkoutActivity with its create action,
 * carrying targetTime as an int extra when it parses. Login state and the link string are ignored,
 * and a missing, empty or non-numeric value still redirects, only without the extra.
 */
package com.ixmevel.callevel.training

import android.os.Bundle
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.core.util.TextUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult

class DeepLinkTimeWorkoutHandler: DeepLinkHandler {
    private val tagLog = DeepLinkTimeWorkoutHandler::class.java.simpleName
    companion object {
        private const val PARAMS_TARGET_TIME = "targetTime"
    }

    override fun getResult(
        isUserLoggedIn: Boolean,
        link: String,
        params: Map<String, String?>,
    ): DeepLinkResult {
        val targetTime = params[PARAMS_TARGET_TIME]

        // values to pass to EditWorkoutActivity
        val bundle = Bundle()
        if (targetTime != null) {
            if (!TextUtils.isEmpty(targetTime)) {
                try {
                    val time = targetTime.toInt()
                    bundle.putInt("targetTime", time)
                } catch (e: NumberFormatException) {
                    // Parse failures are logged at debug level, where the distance handler logs an
                    // error, and the redirect still goes ahead with an empty bundle.
                    LogUtil.d(tagLog, "Error getting targetTime in DeepLinkTimeWorkoutHandler")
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
