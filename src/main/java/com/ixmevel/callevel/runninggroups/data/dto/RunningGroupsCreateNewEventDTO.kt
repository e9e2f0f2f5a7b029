/*
 * Carries the fields for a new running-group event; every property is private, so Kotlin callers
 * cannot read them back, though the generated equals, hashCode and toString still use them.
 */
package com.ixmevel.callevel.runningGroups.data.dto

/**
 * headerImage is the only nullable field.
 */
data class RunningGroupsCreateNewEventDTO(
    private val eventName: String,
    private val startDate: Long,
    private val endDate: Long,
    private val addressName: String,
    private val address1: String,
    private val address2: String,
    private val city: String,
    private val state: String,
    private val country: String,
    private val postalZip: String,
    private val latitude: Float,
    private val longitude: Float,
    private val maxCapacity: Int,
    private val level: Int,
    private val activityType: Int,
    private val terrain: Int,
    private val email: String,
    private val description: String,
    private val headerImage: String?
)
