/*
 * Answers the remote-enable check by reading the boolean stored under one fixed remote-value key
 * from a provider taken from RemoteValueFactory.
 */
package com.ixmevel.callevel.settings.customAppIcon.util

import com.ixmevel.callevel.core.remoteValue.RemoteValueFactory
import com.ixmevel.callevel.core.remoteValue.RemoteValueProvider

class CustomAppIconRemotelyEnabledCheckerImpl private constructor(
    private val remoteValueProvider: RemoteValueProvider
): CustomAppIconRemotelyEnabledChecker {
    companion object {
        private const val REMOTE_VALUE_KEY = "custom_app_icon"

        @JvmStatic
        fun newInstance(): CustomAppIconRemotelyEnabledChecker = CustomAppIconRemotelyEnabledCheckerImpl(
            RemoteValueFactory.getRemoteValueProvider()
        )
    }

    override suspend fun isEnabled(): Boolean {
        return remoteValueProvider.getBoolean(REMOTE_VALUE_KEY)
    }
}
