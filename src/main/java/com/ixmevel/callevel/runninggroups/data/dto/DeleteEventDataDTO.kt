/*
 * Holds the event identifier and privacy level returned after deleting an event.
 */
package com.ixmevel.callevel.runningGroups.data.dto

data class DeleteEventDataDTO(
    val eventUuid: String,
    val privacyLevel: String
)
