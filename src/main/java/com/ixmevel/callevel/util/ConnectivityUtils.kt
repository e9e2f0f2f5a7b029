/*
 * Checks network reachability through ConnectivityManager. A missing service gives false, and so
 * does a missing active network, because its capabilities then come back null. Otherwise the
 * active network's internet capability decides.
 */
package com.ixmevel.callevel.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object ConnectivityUtils {
    /** Whether the active network offers internet access. */
    @JvmStatic
    fun hasInternetConnection(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        // The internet capability is what the network declares, not a validated connection.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
