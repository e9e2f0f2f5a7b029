/*
 * Groups app, user and device details as five non-null strings.
 */
package com.ixmevel.callevel.settings.contactSupport

data class DeviceInfoWrapper(
    val appVersion: String,
    val userName: String,
    val userEmailAddress: String,
    val androidVersion: String,
    val deviceName: String
)
