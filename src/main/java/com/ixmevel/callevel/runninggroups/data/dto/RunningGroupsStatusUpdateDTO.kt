package com.ixmevel.callevel.runningGroups.data.dto

/**
 * Only the result code of a status update is kept.
 */
data class RunningGroupsStatusUpdateDTO(
    var resultCode: Int
) {
    // The data payload is always null
    override fun toString(): String =
        "RunningGroupsStatusUpdateDTO(data=" + null + ", resultCode=" + resultCode + ")"
}
