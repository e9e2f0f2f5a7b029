/*
 * Immutable snapshot of the create-group form's inputs, whose defaults describe a blank form.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import com.ixmevel.callevel.runningGroups.domain.RunningGroupLocationInfo

/**
 * The level default of -1 differs from the activity default of 0.
 */
data class RunningGroupsCreateGroupViewState(
    val iconImgUrl: String = "",
    val name: String = "",
    val location: RunningGroupLocationInfo = RunningGroupLocationInfo(),
    val activitySelected: Int = 0,
    val levelSelected: Int = -1,
    val email: String = "",
    val description: String = ""
)
