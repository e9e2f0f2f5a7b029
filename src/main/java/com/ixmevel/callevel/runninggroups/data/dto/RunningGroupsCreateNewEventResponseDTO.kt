/*
 * Wraps the event data returned after creating an event.
 */
package com.ixmevel.callevel.runningGroups.data.dto

data class RunningGroupsCreateNewEventResponseDTO(
    val data: RunningGroupsEventDTO
) {
    /**
     * Kotlin callers can read but not assign it, so it stays 0 unless set inside the class or by
     * reflection.
     */
    var resultCode: Int = 0
        private set
}
