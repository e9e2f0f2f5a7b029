/*
 * Request body carrying a user id and a join status string, both private.
 */
package com.ixmevel.callevel.runningGroups.data.dto

data class RunningGroupsGroupStatusBodyDTO(
    private val userId: String,
    private val joinStatus: String
)
