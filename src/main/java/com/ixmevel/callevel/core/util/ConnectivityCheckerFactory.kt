package com.ixmevel.callevel.core.util

import android.content.Context
import com.ixmevel.callevel.settings.ConnectivityChecker
import com.ixmevel.callevel.settings.ConnectivityUtilsWrapper

object ConnectivityCheckerFactory {
    /** Tells whether the device has an internet connection now. */
    @JvmStatic
    fun getConnectivityChecker(context: Context): ConnectivityChecker = ConnectivityUtilsWrapper(context.applicationContext)
}
