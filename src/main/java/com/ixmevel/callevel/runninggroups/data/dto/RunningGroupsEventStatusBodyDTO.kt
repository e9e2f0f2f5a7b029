/*
 * Pairs a user id with an RSVP status given as an unchecked string.
 */
package com.ixmevel.callevel.runningGroups.data.dto

data class RunningGroupsEventStatusBodyDTO(
    val userId: Long,
    val rsvpStatus: String
)
