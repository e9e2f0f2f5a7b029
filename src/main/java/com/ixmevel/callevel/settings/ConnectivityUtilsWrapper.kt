/*
 * Answers ConnectivityChecker by passing the held Context to
 * ConnectivityUtils.hasInternetConnection.
 */
package com.ixmevel.callevel.settings

import android.content.Context
import com.ixmevel.callevel.util.ConnectivityUtils

/**
 * Implementation of ConnectivityChecker that delegates to ConnectivityUtils.
 */
class ConnectivityUtilsWrapper(private val context: Context) : ConnectivityChecker {
    /**
     * Recomputed on every read, never cached, so callers always get the current state.
     */
    override val hasInternet: Boolean
        get() = ConnectivityUtils.hasInternetConnection(context)
}
