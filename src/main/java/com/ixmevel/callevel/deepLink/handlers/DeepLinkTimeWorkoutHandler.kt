/*
 * Opens the workout editor in create mode for a time workout deep link, seeding it with a target
 * time when the link carries one. The result is always an intent redirect with no nav tab,
 * whatever the params hold.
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

class DeepLinkTimeWorkoutHandler() : DeepLinkHandler {
    override fun getResult(fromMenu: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        val targetTime = params[DeepLinkOption.TARGET_TIME.toString()]
        val bundle = Bundle()
        // A non-numeric value such as "10m" makes toInt throw; the error is logged and skipped, so
        // the editor opens with an empty bundle instead of failing.
        if (targetTime != null && !TextUtils.isEmpty(targetTime)) {
            try {
                bundle.putInt("targetTime", targetTime.toInt())
            } catch (nfe: NumberFormatException) {
                LogUtil.d(
                    TAG,
                    "Error getting targetTime in DeepLinkTimeWorkoutHandler"
                )
            }
        }
        val intentWrapper = NavIntentWrapper(
            EditWorkoutActivity::class.java,
            bundle,
            "com.ixmevel.callevel.coaching.EditWorkoutActivity.Action_CREATE"
        )
        return DeepLinkResult.IntentRedirect(intentWrapper)
    }

    companion object {
        private const val TAG = "DeepLinkTimeWorkoutHandler"
    }
}
