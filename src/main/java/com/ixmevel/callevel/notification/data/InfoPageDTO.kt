/*
 * Three strings for an info-page notification: an internal name, an icon URL and its text.
 */
package com.ixmevel.callevel.notification.data

data class InfoPageDTO(
    val internalName: String,
    val notificationIconUrl: String,
    val notificationText: String
)
