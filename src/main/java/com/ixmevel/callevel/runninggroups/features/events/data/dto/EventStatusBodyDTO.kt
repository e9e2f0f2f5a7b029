package com.ixmevel.callevel.runninggroups.features.events.data.dto

/**
 * Object for updating a user's RSVP status towards an Event.
 */
data class EventStatusBodyDTO(
    val userId: Long,
    val rsvpStatus: String
)
