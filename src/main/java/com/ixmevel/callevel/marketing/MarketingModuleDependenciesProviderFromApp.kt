package com.ixmevel.callevel.marketing

import android.content.Context
import com.ixmevel.callevel.preference.RKPreferenceManager

/**
 * What the marketing module reads from the app: the signed-in user's email and the screen
 * navigator that marketing links open in.
 */
class MarketingModuleDependenciesProviderFromApp(private val applicationContext: Context) {

    /**
     * Empty while no user is signed in.
     */
    val userEmail: String
        get() = RKPreferenceManager.getInstance(applicationContext).email ?: ""

    val navigator: MarketingModuleNavigator
        get() = MarketingModuleNavigatorFromApp(applicationContext)
}
