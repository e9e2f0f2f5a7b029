/*
 * Wraps one group's details together with the response's integer result code.
 */
package com.ixmevel.callevel.runningGroups.data.dto

data class RunningGroupsGroupDetailsWrapperDTO(
    var data: RunningGroupsGroupDetailsDTO,
    var resultCode: Int,
)
