/*
 * Opens EditWorkoutActivity with a create action for every link. It adds a target distance to the
 * arguments only when the link carries a distance that parses as an Int.
 */
package com.ixmevel.callevel.deepLink.handlers

import android.os.Bundle

import com.ixmevel.callevel.training.EditWorkoutActivity
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.core.util.TextUtils
import com.ixmevel.callevel.deepLink.DeepLinkHandler
import com.ixmevel.callevel.deepLink.DeepLinkOption
import com.ixmevel.callevel.deepLink.DeepLinkResult
import com.ixmevel.callevel.logging.log.LogUtil

class DeepLinkDistanceWorkoutHandler: DeepLinkHandler {
    override fun getResult(supported: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        val args = Bundle()

        params[DeepLinkOption.TARGET_DISTANCE.toString()]?.let { distance ->
            if (!TextUtils.isEmpty(distance)) {
                try {
                    args.putInt("targetDistance", distance.toInt())
                } catch (nfe: NumberFormatException) {
                    LogUtil.e(TAG, "Bad parameters received")
                }
            }
        }

        val newWorkoutAction = "com.ixmevel.callevel.coaching.EditWorkoutActivity.Action_CREATE"
        val intentWrapper = NavIntentWrapper(EditWorkoutActivity::class.java, args, newWorkoutAction)
        return DeepLinkResult.IntentRedirect(intentWrapper)
    }

    companion object {
        /**
         * The simple class name serves as the log tag for the parse failure above.
         */
        private val TAG = DeepLinkDistanceWorkoutHandler::class.java.simpleName
    }
}
