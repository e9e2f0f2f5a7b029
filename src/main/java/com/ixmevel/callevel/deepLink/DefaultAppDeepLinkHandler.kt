/*
 * Adapts the marketing AppDeepLinkHandler interface to RKDeepLinkManager. Whether a link is
 * accepted depends only on the manager's answer for the URI string. Handling a link starts
 * CalleVelActivity with the URI as its data. One instance is created on the first currentInstance
 * call and returned after that.
 */
package com.ixmevel.callevel.deepLink

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.marketing.deepLink.AppDeepLinkHandler

class DefaultAppDeepLinkHandler(
    private val applicationContext: Context,
    private val deepLinkManager: RKDeepLinkManager
) : AppDeepLinkHandler {

    companion object {
        /**
         * This field is not synchronized. The first call fixes both the context and the manager
         * that later calls get back.
         */
        private var instance: DefaultAppDeepLinkHandler? = null
        /**
         * After the first call, the applicationContext argument is ignored.
         */
        fun currentInstance(applicationContext: Context): DefaultAppDeepLinkHandler {
            if (instance == null) {
                instance = DefaultAppDeepLinkHandler(
                    applicationContext = applicationContext,
                    deepLinkManager = RKDeepLinkManager.currentInstance(
                        context = applicationContext
                    )
                )
            }
            // requireNotNull only unwraps the mutable property, which Kotlin cannot smart-cast.
            return requireNotNull(instance)
        }
    }

    /**
     * Accepts exactly the links RKDeepLinkManager accepts, judged on the URI's string form.
     */
    override fun canHandleUri(uri: Uri): Boolean {
        return deepLinkManager.canHandleDeepLink(uri.toString())
    }

    /**
     * Does not act on the link itself; it relaunches CalleVelActivity with the URI as intent
     * data.
     */
    override fun handleUri(uri: Uri) {
        val intent = Intent(applicationContext, CalleVelActivity::class.java)

        intent.data = uri
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context.
        // FLAG_ACTIVITY_CLEAR_TASK removes the existing task so the new CalleVelActivity becomes
        // its root.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        applicationContext.startActivity(intent)
    }
}
