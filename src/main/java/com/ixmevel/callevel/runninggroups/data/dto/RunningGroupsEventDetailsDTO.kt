/*
 * Wraps one event payload together with the response's numeric result code.
 */
package com.ixmevel.callevel.runningGroups.data.dto

data class RunningGroupsEventDetailsDTO(
    val data: RunningGroupsEventDTO,
    val resultCode: Int
)
