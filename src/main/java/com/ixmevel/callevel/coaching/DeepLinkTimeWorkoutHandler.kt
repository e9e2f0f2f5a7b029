/*
 * Turns a time-workout deep link into a redirect to EditWorkoutActivity with the create action
 * string, putting the parsed "targetTime" parameter into the bundle under the same key. A missing,
 * empty or unparsable value leaves the bundle without that key but still redirects, and a parse
 * failure is logged at debug level.
 */
package com.ixmevel.callevel.coaching

import com.ixmevel.callevel.training.EditWorkoutActivity
import android.os.Bundle
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.core.util.TextUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult

class DeepLinkTimeWorkoutHandler: DeepLinkHandler {
    companion object {}

    private val tagLog = DeepLinkTimeWorkoutHandler::class.java.simpleName

    override fun getResult(isExternal: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        val targetTime = params["targetTime"]
        val bundle = Bundle()
        if (targetTime != null && !TextUtils.isEmpty(targetTime)){
            try {
                // For "90" the bundle holds targetTime=90, and "1:30" throws NumberFormatException
                // and is skipped.
                bundle.putInt("targetTime", Integer.parseInt(targetTime))
            }
            catch(e: NumberFormatException){
                LogUtil.d(tagLog, "Error getting targetTime in DeepLinkTimeWorkoutHandler")
            }
        }
        // The target class and action string match the distance handler, so the two redirects
        // differ only in their bundle key.
        val wrapper= NavIntentWrapper(EditWorkoutActivity::class.java, bundle, "com.ixmevel.callevel.coaching.EditWorkoutActivity.Action_CREATE")
        return DeepLinkResult.IntentRedirect(wrapper)
    }
}
