/*
 * Pairs a NotificationResponse payload with its integer resultCode.
 */
package com.ixmevel.callevel.notification.data

data class NotificationResponseDTO(val data: NotificationResponse, val resultCode: Int)
