/*
 * Wraps a status update result with the response's numeric result code.
 */
package com.ixmevel.callevel.runningGroups.data.dto

data class RunningGroupsEventStatusUpdateDTO(
    val data: RunningGroupsEventStatusDTO,
    val resultCode: Int
)
