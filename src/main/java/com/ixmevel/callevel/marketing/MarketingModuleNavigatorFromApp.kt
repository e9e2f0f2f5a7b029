package com.ixmevel.callevel.marketing

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixmevel.callevel.CalleVelActivity

/**
 * This class is an implementation of the [MarketingModuleNavigator] that opens the given link
 * in [CalleVelActivity] as a new task.
 */
class MarketingModuleNavigatorFromApp(
    private val applicationContext: Context
) : MarketingModuleNavigator {
    override fun openInApp(uri: Uri) {
        val intent = Intent(applicationContext, CalleVelActivity::class.java)
            .apply {
                data = uri
                // An application context is not an Activity, so Android requires
                // FLAG_ACTIVITY_NEW_TASK to start an activity from it. Assigning flags replaces
                // any flags already set.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

        applicationContext.startActivity(intent)
    }
}
