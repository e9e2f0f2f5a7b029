package com.ixmevel.callevel.services

import android.content.Context
import com.ixmevel.callevel.navigation.deepLink.DefaultDeepLinkSettings

/**
 * Wrapper concrete implementation of RKAttributionPreferenceManager proxying the calls down the actual preference
 * manager in the Core module's preference package
 */
internal class RKAttributionPreferenceManagerWrapper(private var context: Context) : RKAttributionPreferenceManager {
    //region RKAttributionPreferenceManager
    override fun setDeferredDeeplink(value: String) {
        // Looks the settings up on every call. The wrapper holds no state besides the context.
        // The deep link managers read the deferred link from these settings.
        DefaultDeepLinkSettings.currentInstance(context).deferredDeepLink = value
    }
    //endregion
}
