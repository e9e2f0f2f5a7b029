/*
 * Carries event values for sending as one data class: dates are Long, level, activity type and
 * terrain are Int codes, and only headerImage is nullable.
 */
package com.ixmevel.callevel.runninggroups.features.events.data.dto

data class CreateEditEventDTO(
    val eventName: String,
    val startDate: Long,
    val endDate: Long,
    val addressName: String,
    val address1: String,
    val address2: String,
    val city: String,
    val state: String,
    val country: String,
    val postalZip: String,
    val latitude: Float,
    val longitude: Float,
    val maxCapacity: Int,
    val level: Int,
    val activityType: Int,
    val terrain: Int,
    val email: String,
    val description: String,
    val headerImage: String?,
)
