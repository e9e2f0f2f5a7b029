/*
 * Response holding only an integer resultCode, with no payload data.
 */
package com.ixmevel.callevel.notification.data

data class SetNotificationViewedTimeResponseDTO(val resultCode: Int)
