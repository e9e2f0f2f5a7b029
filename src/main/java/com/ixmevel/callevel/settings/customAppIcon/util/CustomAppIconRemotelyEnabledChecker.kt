/*
 * Declares a suspending check for whether custom app icons are remotely enabled.
 */
package com.ixmevel.callevel.settings.customAppIcon.util

interface CustomAppIconRemotelyEnabledChecker {
    suspend fun isEnabled(): Boolean
}
