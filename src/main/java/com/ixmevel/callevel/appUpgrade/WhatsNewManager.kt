package com.ixmevel.callevel.appUpgrade

import android.content.Context
import com.ixmevel.callevel.preference.RKPreferenceManager

/**
 * The start screen's "what's new" interstitial after an app upgrade: due while the preferences
 * hold a pending what's-new, and shown once.
 */
object WhatsNewManager {
    @JvmStatic
    fun shouldShowInterstitial(context: Context): Boolean =
        RKPreferenceManager.getInstance(context).hasWhatsNewPending()

    @JvmStatic
    fun showInterstitial(context: Context) {
        RKPreferenceManager.getInstance(context).setHasWhatsNewPending(false)
    }
}
