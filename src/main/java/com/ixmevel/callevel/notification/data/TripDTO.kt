/*
 * Trip summary: UUID, distance in meters as Double, activity type string.
 */
package com.ixmevel.callevel.notification.data

data class TripDTO(val tripUuid: String, val distanceMeters: Double, val activityType: String)
