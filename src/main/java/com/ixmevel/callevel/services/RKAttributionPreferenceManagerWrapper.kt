package com.ixmevel.callevel.services

import android.content.Context
import com.ixmevel.callevel.preference.RKPreferenceManager

/**
 * Wrapper concrete implementation of RKAttributionPreferenceManager proxying the calls down the actual preference
 * manager in the Core module's preference package
 */
internal class RKAttributionPreferenceManagerWrapper(private var context: Context) : RKAttributionPreferenceManager {
    //region RKAttributionPreferenceManager
    override fun setDeferredDeeplink(value: String) {
        // Looks the preference manager up on every call. The wrapper holds no state besides the
        // context.
        RKPreferenceManager.getInstance(context).setDeferredDeeplink(value)
    }
    //endregion
}
