package com.ixmevel.callevel.modals.modal.nps

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.ixmevel.callevel.web.RKURLCreator

/**
 * Where the NPS modal sends the user: the app's Play Store page (to rate it) or the support pages
 * of the web site.
 */
class NPSModalNavigator(private val activity: Activity) : NPSModalNavigatorType {

    override fun goToSupport() {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(RKURLCreator.getWebHost() + SUPPORT_PATH)))
    }

    override fun goToPlayStore() {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
        } catch (e: ActivityNotFoundException) {
            // No app on the device can open the store link.
        }
    }

    companion object {
        private const val SUPPORT_PATH = "support"

        @JvmStatic
        fun newInstance(activity: Activity): NPSModalNavigator = NPSModalNavigator(activity)
    }
}
